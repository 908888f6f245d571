/*
 * Bridges Lua scripts to the NativeX ad calls in NativeXCore. When the plugin is required, invoke
 * registers a "nativex" table whose init, fetch, show and hide entries forward through wrapper
 * classes to this instance's methods. Those methods read arguments and an options table from the
 * Lua stack, keep Lua listener references in static fields, and post the banner or non-banner
 * NativeXCore call to the UI thread. Events come back through the static dispatchEvent, which
 * needs the dispatcher that invoke creates and runs the matching listener on the Lua side.
 * onExiting clears the shared listener state when the runtime ends.
 */
package RalbeVia.ads.nativex;

import android.widget.AbsoluteLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * 
 * A Corona Plugin to allow Corona to Be able to interact with NativeX
 *
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{	
	
	/**
	 * Lua registry reference from CoronaLua.newRef; 0 means no listener, and dispatchEvent tests
	 * each listener field against 0 before calling it. The other int listener fields below follow
	 * the same rule.
	 */
	private static int fSDKListener = 0;
	
	private static int fAdLoadedListener = 0;
	
	private static int fRedeemCurrencyListener = 0;
	
	private static int fAdShownListener = 0;
	
	private static int fAdDismissListener = 0;
	
	private static int fExpireListener = 0;
	
	private static int fExpandListener = 0;
	
	private static int fResizeListener = 0;
	
	private static int fCollapseListener = 0;

	private static int fAudioListener = 0;

	private static int fAdInfoListener = 0;
	

	/**
	 * Starts at -1 in the constructor and goes back to -1 after onExiting deletes its reference;
	 * no other method assigns it.
	 */
	private static int fListener;
	
	/**
	 * Null until invoke runs, so dispatchEvent must not be called before the plugin has been
	 * required from Lua.
	 */
	private static CoronaRuntimeTaskDispatcher fDispatcher = null;
	
	/**
	 * Selects which stored listener reference dispatchEvent hands the event to.
	 */
	public enum EventType{
		SDK, LOADED, REDEEM, SHOWN, DISMISSED, EXPIRE, EXPAND, RESIZE, COLLAPSED, WILLPLAYAUDIO, ADINFO
	}

	private String fApplicationId;

	/**
	 * Stays null unless an init options table carries a string "publisheruserid", and is passed to
	 * NativeXCore.init either way.
	 */
	private String publisherUserId;

	/**
	 * Created on first use by the runnables' getParent helpers and added to the activity's overlay
	 * view; onExiting drops it so a later runtime builds a new one.
	 */
	private AbsoluteLayout fAbsoluteLayout;

	/**
	 * Static and sticky: show overwrites it only when its options give a string "position", so a
	 * later show without one reuses the last value.
	 */
	private static String position = "TOP";

	/**
	 * Like enableLogging, keeps the value from an earlier init when a later options table omits
	 * the boolean.
	 */
	private boolean showAlert = false;

	private boolean enableLogging = false;
	
	/**
	 * Constructor
	 */
	public LuaLoader() 
	{
		fDispatcher = null;
		fListener = -1;
		
		// Set up this plugin to listen for Corona runtime events.
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Called when this plugin is being loaded via the Lua require() function.
	 * 
	 * @param L Reference to the Lua state that the require() function was called from.
	 * @return Returns the number of values that the require() function will return.
	 */
	@Override
	public int invoke(LuaState L) 
	{
		fDispatcher = new CoronaRuntimeTaskDispatcher(L);
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new InitWrapper(),
			new FetchWrapper(),
			new ShowWrapper(),
			new HideWrapper()		
		};
		// register leaves the library table on the stack, so after the test id string is pushed
		// the table sits at -2 for setField, and the return of 1 hands that table back to
		// require().
		L.register("nativex", luaFunctions);
		
		// Exposed to Lua as nativex.testAppId, a value a script can pass to init.
		String testAppId = "11103";
		
		L.pushString(testAppId);
		L.setField(-2, "testAppId");


		// Returning 1 indicates that the Lua require() function will return the above Lua library
		return 1;
	}

	/**
	 * Called after the Corona runtime has been loaded.
	 * 
	 * @param runtime Reference to the CoronaRuntime object that has been loaded.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) 
	{
	}

	/**
	 * Called after the Corona runtime has been started.
	 * 
	 * @param runtime Reference to the CoronaRuntime object that has been started.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) 
	{
	}

	/**
	 * Called after the Corona runtime has been suspended.
	 * 
	 * @param runtime Reference to the CoronaRuntime object that has just been suspended.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) 
	{
	}

	/**
	 * Called just after the Corona runtime has been resumed after a suspend.
	 * 
	 * @param runtime Reference to the CoronaRuntime object that has just been resumed.
	 */
	@Override
	public void onResumed(CoronaRuntime runtime) 
	{
	}

	/**
	 * Called just before the Corona runtime terminates.
	 * 
	 * @param runtime Reference to the CoronaRuntime object that is being terminated.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) 
	{
		// Remove the Lua listener reference.
		CoronaLua.deleteRef( runtime.getLuaState(), fListener );
		// The listener reference was deleted just above, so -1 stops the field from pointing at a
		// freed registry slot.
		fListener = -1;
		fAbsoluteLayout = null;
		// The listener references belong to the Lua state that ends here; a later runtime's
		// events reach only the listeners that its own calls register.
		fSDKListener = fAdLoadedListener = fRedeemCurrencyListener = fAdShownListener = fAdDismissListener = 0;
		fExpireListener = fExpandListener = fResizeListener = fCollapseListener = fAudioListener = fAdInfoListener = 0;
	}
	
	/**
	 * Unlike fetch, show and hide, which read the ad unit from argument 1, init takes the app id
	 * from argument 2 and the options table from argument 3. It pushes one boolean: true once
	 * NativeXCore.init has been called, false when argument 2 is not a string, in which case
	 * nothing else runs.
	 */
	public int init(LuaState L)
	{
		boolean success = false;
		String appId = null;
		
		if(L.isString(2)){
			appId = L.toString(2);
		}else{
			System.out.println("ERROR: AppId provided was not a string");
		}

		if(null != appId)
		{
			fApplicationId = appId;
			
			// Read the listeners and preferences from the options table
			int index = 3;

			// Each getField pushes one value and the matching pop(1) removes it, so the stack does
			// not grow while the table is walked. A field counts as a listener only if it passes
			// both isFunction and CoronaLua.isListener; other fields leave the earlier reference
			// untouched. Example: an options table holding only adloaded = f sets
			// fAdLoadedListener and leaves the other ten listener fields as they were.
			if(L.isTable(index)) {
				L.getField(index, "sdkinitialized");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "sdkinitialized" )){
					fSDKListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adloaded");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adloaded" )){
					fAdLoadedListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "redeemcurrency");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "redeemcurrency" )){
					
					fRedeemCurrencyListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adshown");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adshown" )){
					fAdShownListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "addismissed");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "addismissed" )){
					fAdDismissListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adexpired");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adexpired" )){
					fExpireListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adexpand");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adexpand" )){
					fExpandListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adresize");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adresize")){
					fResizeListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adcollapsed");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adcollapsed" )){
					fCollapseListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "willplayaudio");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "willplayaudio" )){
					fAudioListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adinfo");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adinfo" )){
					fAdInfoListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "redemptionalert");
				if(L.isBoolean(-1)){
					showAlert = L.toBoolean(-1);
				}
				
				L.pop( 1 );
				
				L.getField(index, "enablelogging");
				if(L.isBoolean(-1)){
					enableLogging = L.toBoolean(-1);
				}
				
				L.pop( 1 );
				
				L.getField(index, "publisheruserid");
				if(L.isString(-1))
				{
					publisherUserId = L.toString(-1);
				}
				
				L.pop( 1 );
			}
			
			// Called even when no options table was given, in which case publisherUserId,
			// enableLogging and showAlert keep their earlier values (null and false at first).
			NativeXCore.init(fApplicationId, publisherUserId,enableLogging,showAlert);
			success = true;
		}
		
		L.pushBoolean(success);
		
		return 1;
	}
	
	/**
	 * Pushes no values and does nothing when there is no Corona activity. Listeners given here
	 * replace those stored by init for the same event, so the newest call decides which function
	 * later receives that event.
	 */
	public int fetch(LuaState L)
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(null != activity){
			// Stays "" when argument 1 is not a string; "" does not match "banner", so the
			// non-banner fetch runs with the placement.
			String adUnitType = "";
			String myPlacement = "";
			
			if(L.isString(1)){
				adUnitType = L.toString(1);
			}else{
				System.out.println("AdUnit was not specified");
			}
			
			int index = 2;
			
			if(L.isTable(index)) {
				L.getField(index, "placement");
				if(L.isString(-1)){
					myPlacement = L.toString(-1);
					System.out.println("myPlacement: "+myPlacement);
				}
				L.pop( 1 );
				
				L.getField(index, "adloaded");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adloaded" )){
					fAdLoadedListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adexpired");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adexpired" )){
					fExpireListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "willplayaudio");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "willplayaudio" )){
					fAudioListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adinfo");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adinfo" )){
					fAdInfoListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
			}
			
			if(null != adUnitType){			
				fetchAd(adUnitType,myPlacement);
			}else{
				System.out.println("AdUnit was not specified");
			}
		}
		
		return 0;
	}
	
	/**
	 * Reads the same arguments as fetch plus an optional "position" string, and may replace any of
	 * the listeners passed to init except sdkinitialized and redeemcurrency.
	 */
	public int show(LuaState L)
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(null != activity){
			String adUnitType = "";
			
			String myPlacement = "";
			
			if(L.isString(1)){
				adUnitType = L.toString(1);
			}else{
				System.out.println("AdUnit was not specified");
			}
			
			int index = 2;
			
			if(L.isTable(index)) {
				L.getField(index, "placement");
				if(L.isString(-1)){
					myPlacement = L.toString(-1);
					System.out.println("myPlacement: "+myPlacement);
				}
				L.pop( 1 );
				
				// Stored before showAd posts its runnable, and the runnable reads the static field
				// only when it runs on the UI thread, so a later show that changes position first
				// would affect a banner still waiting to be shown.
				L.getField(index, "position");
				if(L.isString(-1)){
					position = L.toString(-1);
				}
				L.pop( 1 );
				
				L.getField(index, "adloaded");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adloaded" )){
					fAdLoadedListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adshown");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adshown" )){
					fAdShownListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "addismissed");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "addismissed" )){
					fAdDismissListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adexpired");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adexpired" )){
					fExpireListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adexpand");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adexpand" )){
					fExpandListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adresize");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adresize")){
					fResizeListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adcollapsed");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adcollapsed" )){
					fCollapseListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "willplayaudio");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "willplayaudio" )){
					fAudioListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
				
				L.getField(index, "adinfo");
				if(L.isFunction(-1) && CoronaLua.isListener( L, -1, "adinfo" )){
					fAdInfoListener = CoronaLua.newRef( L, -1 );
				}
				L.pop( 1 );
			}
			
			if(null != adUnitType){
				showAd(adUnitType,myPlacement);
			}else{
				System.out.println("AdUnit was not specified");
			}
		}
		
		return 0;
	}
	
	/**
	 * Unlike fetch and show, reads only the placement from the options table and registers no
	 * listeners; the activity check happens inside hideAd.
	 */
	public int hide(LuaState L)
	{
		String adUnitType = "";
		String myPlacement = "";
		
		if(L.isString(1)){
			adUnitType = L.toString(1);
		}else{
			System.out.println("AdUnit was not specified");
		}
		
		int index = 2;
		
		if(L.isTable(index)) {
			L.getField(index, "placement");
			if(L.isString(-1)){
				myPlacement = L.toString(-1);
				System.out.println("myPlacement: "+myPlacement);
			}
			L.pop( 1 );
		}
		
		if(null != adUnitType){
			hideAd(adUnitType,myPlacement);
		}else{
			System.out.println("AdUnit was not specified");
		}
		
		return 0;
	}
	
	/**
	 * Returns as soon as the runnable is posted, so the Lua call ends before NativeXCore is
	 * reached; adUnitType and placement are captured as finals for the UI thread.
	 */
	public void fetchAd(final String adUnitType, final String placement){
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(null != activity)
		{   
		    Runnable runnableNatX = new Runnable() {
		    	
		    	// Builds the layout once and attaches it to the overlay view; later calls return
		    	// the same layout until onExiting nulls the field.
		    	protected AbsoluteLayout getParent(){
		    		if(null == fAbsoluteLayout){
		    			fAbsoluteLayout = new AbsoluteLayout(CoronaEnvironment.getCoronaActivity());
		    			CoronaEnvironment.getCoronaActivity().getOverlayView().addView(fAbsoluteLayout);
		    		}
		    		return fAbsoluteLayout;
		    	}
		    	
		        public void run() {
		        	System.out.println("Placement: "+placement);
		        	// trim plus equalsIgnoreCase means " Banner " selects fetchBanner; any other
		        	// string, including "", goes to fetchAd.
		        	if(adUnitType.trim().equalsIgnoreCase("banner"))
		        	{
		        		NativeXCore.fetchBanner(placement);
		        	}else{
		        		NativeXCore.fetchAd(placement);
		        	}
		        }
		    };

		    activity.runOnUiThread(runnableNatX);
		}
	}
	
	public void showAd(final String adUnitType, final String placement){
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(null != activity)
		{   
		    Runnable runnableNatX = new Runnable() {
		    	
		    	protected AbsoluteLayout getParent(){
		    		if(null == fAbsoluteLayout){
		    			fAbsoluteLayout = new AbsoluteLayout(CoronaEnvironment.getCoronaActivity());
		    			CoronaEnvironment.getCoronaActivity().getOverlayView().addView(fAbsoluteLayout);
		    		}
		    		return fAbsoluteLayout;
		    	}
		    	
		        public void run() {
		        	System.out.println("Placement: "+placement);
		        	if(adUnitType.trim().equalsIgnoreCase("banner"))
		        	{
		        		// Passes the static position as it stands when this runs, "TOP" unless a
		        		// show call changed it.
		        		NativeXCore.showBanner(placement,position);
		        	}else{
		        		NativeXCore.showAd(placement);
		        	}
		        }
		    };

		    activity.runOnUiThread(runnableNatX);
		}
	}
	
	/**
	 * Same type test as fetchAd: "banner" in any case, with surrounding spaces ignored, hides the
	 * banner, anything else hides the other ad kind for that placement.
	 */
	public void hideAd(final String adUnitType, final String placement){
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(null != activity)
		{   
		    Runnable runnableNatX = new Runnable() {
		    	
		        public void run() {
		        	System.out.println("Placement: "+placement);
		        	if(adUnitType.trim().equalsIgnoreCase("banner"))
		        	{
		        		NativeXCore.hideBannerAd(placement);
		        	}else{
		        		NativeXCore.hideAd(placement);
		        	}
		        }
		    };

		    activity.runOnUiThread(runnableNatX);
		}
	}
	
	/**
	 * Static, so it can be called without a LuaLoader instance; send queues the task, and
	 * executeUsing later builds the event table on the runtime's Lua state. Each event carries
	 * provider "nativex", the response string and the isError flag.
	 */
	public static void dispatchEvent( final boolean isError, final String response, final EventType event ) {
		fDispatcher.send( new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState L = runtime.getLuaState();
				CoronaLua.newEvent(L, "event");
	
				L.pushString("nativex");
				L.setField(-2, "provider");
				
				L.pushString(response);
				L.setField(-2, "response");

				L.pushBoolean(isError);
				L.setField(-2, "isError");

				// Stays 0 when no matching function is registered, which skips the dispatch below.
				// SDK and LOADED copy their field directly without a log line; the other cases
				// print a notice when their field is 0.
				int listener = 0; 
				
				switch(event){
				case SDK:
					listener = fSDKListener;
					break;
				case LOADED:
					listener = fAdLoadedListener;
					break;
				case REDEEM:
					if(LuaLoader.fRedeemCurrencyListener != 0){
						listener = fRedeemCurrencyListener;
						break;
					}else{
						System.out.println("redeemcurrency has been called, but no function has been registered");
					}
					
					break;
				case SHOWN:
					if(LuaLoader.fAdShownListener != 0){
						listener = fAdShownListener;
						break;
					}else{
						System.out.println("adshown has been called, but no function has been registered");
					}
					
					break;
				case DISMISSED:
					if(LuaLoader.fAdDismissListener != 0){
						listener = fAdDismissListener;
						break;
					}else{
						System.out.println("addismissed has been called, but no function has been registered");
					}
				
					break;
				case EXPIRE:
					if(LuaLoader.fExpireListener != 0){
						listener = fExpireListener;
						break;
					}else{
						System.out.println("adexpired has been called, but no function has been registered");
					}
				
					break;
				case EXPAND:
					if(LuaLoader.fExpandListener != 0){
						listener = fExpandListener;
						break;
					}else{
						System.out.println("adexpanded has been called, but no function has been registered");
					}
	
					break;
				case RESIZE:
					if(LuaLoader.fResizeListener != 0){
						listener = fResizeListener;
						break;
					}else{
						System.out.println("adresized has been called, but no function has been registered");
					}
				
					break;
				case COLLAPSED:
					if(LuaLoader.fCollapseListener != 0){
						listener = fCollapseListener;
						break;
					}else{
						System.out.println("adcollapsed has been called, but no function has been registered");
					}
					
					break;
				case WILLPLAYAUDIO:
					if(LuaLoader.fAudioListener != 0){
						listener = fAudioListener;
						break;
					}else{
						System.out.println("willplayaudio has been called, but no function has been registered");
					}
					
					break;
				case ADINFO:
					if(LuaLoader.fAdInfoListener != 0){
						listener = fAdInfoListener;
						break;
					}else{
						System.out.println("adinfo has been called, but no function has been registered");
					}
					
					break;
				}
				// Exceptions thrown while the Lua listener runs are caught and printed here, so
				// they do not escape executeUsing.
				if(0 != listener ){
					try{
						CoronaLua.dispatchEvent(L, listener, 0);
					}catch(Exception e){
						System.out.println("Error When Attempting to DispatchEvent");
						e.printStackTrace();
					}
				}

			}
		} );
	}
	
	/**
	 * Gives register the name "init" for the nativex table and forwards each Lua call to the outer
	 * instance's init, so all four wrappers share that instance's fields and the static listener
	 * state.
	 */
	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			return init(L);
		}
	}
	
	/**
	 * Exposes fetch under the Lua name "fetch", forwarding the whole Lua state unchanged.
	 */
	private class FetchWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "fetch";
		}

		@Override
		public int invoke(LuaState L) {
			return fetch(L);
		}
	}
	
	/**
	 * Exposes show under the Lua name "show"; the pushed result count comes straight from show,
	 * which is 0.
	 */
	private class ShowWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "show";
		}

		@Override
		public int invoke(LuaState L) {
			return show(L);
		}
	}
	
	/**
	 * Exposes hide under the Lua name "hide"; like the others it adds no argument checks of its
	 * own.
	 */
	private class HideWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "hide";
		}

		@Override
		public int invoke(LuaState L) {
			return hide(L);
		}
	}

}
