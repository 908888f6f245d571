package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Bridges the Chartboost SDK to Lua: the nested NamedJavaFunction classes expose it to scripts,
 * and CustomDelegate forwards SDK events back to the registered Lua callbacks.
 */
public class TPNChartboost {

	/*********************************************************
	 ****** HELPER CLASSES ************************************
	 *********************************************************/
	
	// Forwards Chartboost events to the registered Lua callbacks
	public class CustomDelegate implements ChartboostDelegate{

		// Called before requesting an interstitial via the Chartboost API server.
		@Override public boolean shouldRequestInterstitial(String location) {
			return true;
		}
		
		// Called before requesting an interstitial in the first session.
		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}

		// Called before requesting the default More Apps page  via the 
		// Chartboost API server.
		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}

		// Called before displaying the More Apps page via the 
		// Chartboost API server.
		@Override
		public boolean shouldDisplayMoreApps() {
			return true;
		}

		// Called before displaying the loading indicator while a 
		// user is waiting to see a More Apps page. 
		// return false if you don't want the Loading indicator 
		// to show while the user waits for More Apps to load.
		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		// Clicks are never paused for the age gate.
		@Override
		public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation) {
			return false;
		}

		// Called after a user clicks on an interstitial.
		@Override
		public void didClickInterstitial(String location) {
			// Re-caches the last location shown so the next interstitial there is ready; nothing
			// is cached when showInterstitial was only ever called without a location.
			if(lastLocation != null)
				cb.cacheInterstitial(lastLocation);
			reportDidClickEvent();
		}

		// Called before an interstitial will be displayed on the 
		// screen. return false if you don't want
		//  this interstitial shown.
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			// Reports a successful load to Lua even when canShowInterstitial then blocks the
			// display, so "loaded" here means an ad was ready, not that it was seen.
			reportAdsLoaded(true);
			// canShowInterstitial starts false, so no interstitial is displayed until Lua calls
			// interstitialEnabled(true).
			return canShowInterstitial;
		}

		// Called after the user clicks out of an interstitial,
		//  either onto the home screen or the app store.
		@Override
		public void didCloseInterstitial(String location) {
			// didDismissInterstitial follows and re-caches and reports the close, once for each
			// interstitial.
		}

		// Called after a user clicks on a more apps page.
		@Override public void didClickMoreApps() { }

		// Called after the user clicks out of a more apps page, 
		// either onto the home screen or the app store.
		@Override
		public void didCloseMoreApps() {
			// Close, dismiss and load failure all go to the same Lua listener, so it can run more
			// than once per page and also when nothing was shown.
			reportMoreGamesCloseEvent();			
		}

		// Called when an interstitial has been displayed on the screen.
		@Override public void didShowInterstitial(String location) { }

		// Called when the More Apps page has been displayed.
		@Override public void didShowMoreApps() { }

		// Called when an interstitial has been received and cached.
		@Override public void didCacheInterstitial(String location) { }

		// Called when an interstitial fails to load.
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			reportAdsLoaded(false);
		}

		// Called when more apps page has been received and cached.
		@Override public void didCacheMoreApps() { }

		// Called when a more apps page fails to load.
		@Override public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
			// A failed More Apps load is reported as a close, so Lua resumes the same way whether
			// or not the page appeared.
			reportMoreGamesCloseEvent();
		}

		// Called when a click could not be recorded.
		@Override public void didFailToRecordClick(String location, CBError.CBClickError error) { }

		// Called right before an interstitial dismisses.
		@Override public void didDismissInterstitial(String location) {
			if(lastLocation != null)
				cb.cacheInterstitial(lastLocation);
			reportDidCloseEvent();
		}

		// Called right before a more apps page dismisses.
		@Override 
		public void didDismissMoreApps() {
			reportMoreGamesCloseEvent();
		}

	}

	/*********************************************************
	 ****** LUA CLASSES ***************************************
	 *********************************************************/
	public class initFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {

			// The flag is set once the arguments have passed their checks, so a call with bad
			// arguments leaves a later init free to run.
			if(!inited){
				try {
					String appId = L.checkString(1);
					String appSig = L.checkString(2);
					inited = true;
					// The SDK calls run on the UI thread; cb is also assigned there by the
					// constructor, and posting after it keeps it set before onCreate runs.
					ac.runOnUiThread(new initPoster(appId, appSig));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}//if(!inited){

			return 0;
		}//public int invoke(LuaState L) {

		private class initPoster implements Runnable {

			private String appId;
			private String appSig;

			private initPoster(String appId, String appSig) {
				this.appId = appId;
				this.appSig = appSig;
			}

			@Override
			public void run() {
				// Order matters: onCreate registers the delegate and keys, then onStart, then
				// startSession.
				cb.onCreate(ac, appId, appSig, new CustomDelegate());
				cb.onStart(ac);
				cb.startSession();
			}//public void run() {
		}//private class initPoster implements Runnable {

	}//public class initFunction implements NamedJavaFunction{

	public class interstitialEnabledFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "interstitialEnabled";
		}

		@Override
		public int invoke(LuaState L) {
			// Read when the SDK asks shouldDisplayInterstitial, so it affects later displays, not
			// ones already on screen.
			canShowInterstitial  = L.checkBoolean(1);
			return 0;
		}

	}//public class interstitialEnabledFunction implements NamedJavaFunction{


	public class showMoreGamesFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "showMoreGames";
		}

		@Override
		public int invoke(LuaState L) {
			ac.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cb.showMoreApps();
				}//public void run() {
			});//run

			return 0;
		}//public int invoke(LuaState L) {

	}//public class showMoreGamesFunction implements NamedJavaFunction{

	public class showInterstitialFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "showInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				if(L.isString(1)){

					final String screen;


					screen = L.checkString(1);
					ac.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cb.showInterstitial(screen);
						}//public void run() {
					});//run

					// Kept so the delegate can re-cache the same location after a click or close.
					lastLocation = screen;
				}
				else{
					// Like the named branch, this runs on the UI thread, after cb is assigned.
					ac.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cb.showInterstitial();
						}//public void run() {
					});//run
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}//public int invoke(LuaState L) {

	}//public class showInterstitialFunction implements NamedJavaFunction{

	public class cacheInterstitialFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "cacheInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				if(L.isString(1)){
					String screen;
					screen = L.checkString(1);

					// Runs on the calling thread, unlike showInterstitial with a location.
					cb.cacheInterstitial(screen);
				}
				else{
					cb.cacheInterstitial();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}//public int invoke(LuaState L) {

	}//public class cacheInterstitialFunction implements NamedJavaFunction{

	public class registerDidClickFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "registerDidClickCallback";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				// A type error is only printed, and the callback registered before stays.
				L.checkType(1, LuaType.FUNCTION);
				// The new registry reference replaces the old one, which is released.
				L.unref(LuaState.REGISTRYINDEX, didClickCallback);
				L.pushValue(1);
				didClickCallback = L.ref(LuaState.REGISTRYINDEX);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

	}//public class registerDidClickFunction implements NamedJavaFunction{

	public class registerDidCloseFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "registerDidCloseCallback";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				L.checkType(1, LuaType.FUNCTION);
				L.unref(LuaState.REGISTRYINDEX, didCloseCallback);
				L.pushValue(1);
				didCloseCallback = L.ref(LuaState.REGISTRYINDEX);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

	}//public class registerDidCloseFunction implements NamedJavaFunction{

	public class registerMoreGamesClosedFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "registerMoreGamesClosedListener";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				L.checkType(1, LuaType.FUNCTION);
				L.unref(LuaState.REGISTRYINDEX, moreGamesClosedCallback);
				L.pushValue(1);
				moreGamesClosedCallback = L.ref(LuaState.REGISTRYINDEX);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

	}//public class registerMoreGamesClosedFunction implements NamedJavaFunction{

	public class registerAdsLoadedFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "registerAdsLoadedCallback";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				L.checkType(1, LuaType.FUNCTION);
				L.unref(LuaState.REGISTRYINDEX, adsLoadedCallback);
				L.pushValue(1);
				adsLoadedCallback = L.ref(LuaState.REGISTRYINDEX);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

	}//public class registerAdsLoadedFunction implements NamedJavaFunction{

	public class hasOfferAvailableFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "hasOfferAvailable";
		}

		@Override
		public int invoke(LuaState L) {
			// Always false; offers are not supported here.
			L.pushBoolean(false);
			return 1;
		}

	}//public class hasOfferAvailableFunction implements NamedJavaFunction{

	public class setupIncentivizedVideoFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "setupIncentivizedVideo";
		}

		@Override
		public int invoke(LuaState L) {
			// No-op kept so Lua scripts calling it do not fail.
			return 0;
		}

	}//public class setupIncentivizedVideoFunction implements NamedJavaFunction{

	public class registerIncentivizedVideoCallbackFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "registerIncentivizedVideoCallback";
		}

		@Override
		public int invoke(LuaState L) {
			return 0;
		}

	}//public class registerIncentivizedVideoCallbackFunction implements NamedJavaFunction{

	public class showIncentivizedInterstitialFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "showIncentivizedInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			return 0;
		}

	}//public class showIncentivizedInterstitialFunction implements NamedJavaFunction{


	/*********************************************************
	 ****** LUA CLASSES ***************************************
	 *********************************************************/

	private Chartboost cb;
	private String lastLocation;

	private Activity ac;
	/**
	 * Registry references; 0 means "not registered", and the report methods skip callbacks whose
	 * reference is not positive.
	 */
	private int moreGamesClosedCallback = 0;
	private int didClickCallback = 0;
	private int didCloseCallback = 0;
	private int adsLoadedCallback = 0;
	private boolean canShowInterstitial = false;
	private boolean inited = false;

	public TPNChartboost(Activity ac){
		this.ac = ac;

		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// cb is null until this runnable runs, so callers on other threads must not use it
				// before that.
				cb = Chartboost.sharedChartboost();
			}
		});
	}

	private void reportAdsLoaded(final boolean successToStack){
		// Lua callbacks must run on the Corona runtime thread, not the SDK thread that fired the
		// event.
		CoronaApplication.dispatchTask( new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				if(adsLoadedCallback > 0){
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, adsLoadedCallback);
					// The callback receives one boolean: true when an ad was ready, false when
					// loading failed.
					L.pushBoolean(successToStack);							
					try {
						// Errors from Lua are logged and swallowed so a failing script does not
						// break SDK event handling.
						L.call(1, 0);
					} catch (Exception e) {
						Log.e("TPNChartboost", e.getMessage());
					}
				}					
			}
		});	
	}

	private void reportDidClickEvent(){
		CoronaApplication.dispatchTask( new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {
				if(didClickCallback > 0){
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, didClickCallback);
					try {
						L.call(0, 0);
					} catch (Exception e) {
						Log.e("TPNChartboost", e.getMessage());
					}
				}
			}
		});			
	}

	private void reportDidCloseEvent(){
		CoronaApplication.dispatchTask( new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {
				if(didCloseCallback > 0){
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, didCloseCallback);
					try {
						L.call(0, 0);
					} catch (Exception e) {
						Log.e("TPNChartboost", e.getMessage());
					}
				}					
			}
		});		
	}

	private void reportMoreGamesCloseEvent(){
		CoronaApplication.dispatchTask( new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {

				if(moreGamesClosedCallback > 0){
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, moreGamesClosedCallback);
					try {
						L.call(0, 0);
					} catch (Exception e) {
						Log.e("TPNChartboost", e.getMessage());
					}
				}
			}
		});		
	}

	/**
	 * Refreshes cb from the shared instance; the Context argument is not used.
	 */
	public void updateInstance(final Context activityOrService){
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cb = Chartboost.sharedChartboost();

			}
		});
	}

	public void onStop(){
		// Lifecycle calls are skipped until init has run.
		if(inited)
			cb.onStop(ac);
	}

	public void onDestroy(){
		if(inited)
			cb.onDestroy(ac);
	}
}
