/*
 * Wraps the AppLovin SDK so a Corona Lua script can show banners, full-screen interstitials and
 * incentivized (rewarded) videos, reporting results back to Lua callbacks. init must run first
 * because it sets the activity and SDK instance that every later call uses. An interstitial is
 * loaded ahead of time into cachedInterstitial, shown from there, and reloaded once it is hidden.
 * The incentivized video object is only created when an interstitial is displayed; its load
 * results drive hasOffer, which gates showIncentivizedInterstitial. Banner views are built and
 * removed on the UI thread, and Lua callbacks run inside CoronaRuntimeTask objects given to
 * CoronaApplication.dispatchTask.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Map;

public class TPNAppLovin extends TPBannerInterstitialAdNetwork{
    
    private Activity activity;
    private AppLovinAdView bannerView;
    private RelativeLayout bannerLayout;
    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog interstitialDialog;
    /**
     * The interstitial loaded ahead of time; null means none is ready, and showInterstitial then
     * starts a load instead of showing.
     */
    private AppLovinAd cachedInterstitial;
    
    /**
     * Registry reference for the reward-result callback; 0 means none, so reportIncentivizedClosed
     * calls nothing.
     */
    private int incentivizedClosedCallback = 0;
    
    /**
     * True only between a successful incentivized preload and the next
     * showIncentivizedInterstitial or failed preload.
     */
    private boolean hasOffer = false;
    
    /**
     * Null until the first interstitial is displayed; the incentivized paths only use it after
     * hasOffer is set, which needs that creation and a successful preload.
     */
    private AppLovinIncentivizedInterstitial incentivized;
    /**
     * Registry references for the video start and stop callbacks, 0 until registerVideoCallbacks
     * sets them.
     */
    private int videoStartedCallback;
    private int videoStoppedCallback;
    
    public TPNAppLovin() {
        
    }
    
    @Override
    protected void init(LuaState L) {
        // The activity and SDK stored here are used by every show, load and banner method.
        activity = CoronaEnvironment.getCoronaActivity();
        AppLovinSdk.initializeSdk(activity);
        sdk = AppLovinSdk.getInstance(activity);
    }
    
    @Override
    protected void showInterstitial(LuaState L) {
        // With an ad cached, it is shown at once and reported as loaded; otherwise a load starts
        // and this call reports not loaded, so a later call can show the ad.
        if (shouldDisplayInterstitial()){
            if (cachedInterstitial != null) {
                
                interstitialDialog = AppLovinInterstitialAd.create(sdk, activity);
                interstitialDialog.setAdLoadListener(new InterstitialLoadListener());
                interstitialDialog.setAdDisplayListener(new InterstitialShowListener());
                interstitialDialog.setAdVideoPlaybackListener(new InterstitialVideoPlaybackListener());
                interstitialDialog.showAndRender(cachedInterstitial);
                reportAdsLoaded(true,"interstitial");
            }else{
                cacheInterstitial(L);
                reportAdsLoaded(false,"interstitial");
            }
        }
    }

    /**
     * Loads one interstitial in the background; the LuaState is not used, which is why adHidden
     * can pass null.
     */
    @Override
    protected void cacheInterstitial(LuaState L) {
        // A failed load leaves cachedInterstitial as it was, so a later show attempt starts a new
        // load.
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			@Override
			public void failedToReceiveAd(int errorCode) {
				
			}
			
			@Override
			public void adReceived(AppLovinAd ad) {
				cachedInterstitial = ad;
			}
		});
        
    }
    
    @Override
    protected void showBanner(LuaState L) {
        // Lua passes x, y, width and height as integers in arguments 1 to 4; the view work is
        // posted to the UI thread.
        int x = L.checkInteger(1);
        int y = L.checkInteger(2);
        int width = L.checkInteger(3);
        int height = L.checkInteger(4);
        
        Activity currentActivity = CoronaEnvironment.getCoronaActivity();
        
        currentActivity.runOnUiThread(new ShowBannerPoster(x,y,width,height));
    }
    
    @Override
    protected void hideBanner() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread( new HideBannerPoster());
    }
    
    /**
     * Passes one boolean to the Lua callback: true only from userRewardVerified, false from every
     * other outcome of AdRewardListener.
     */
    private void reportIncentivizedClosed(final boolean giveReward){
        
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {	
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState state = runtime.getLuaState();
				if (incentivizedClosedCallback > 0) {
					state.rawGet(LuaState.REGISTRYINDEX, incentivizedClosedCallback);
					state.pushBoolean(giveReward);
					state.call(1, 0);
				}
			}
		});
    }
    
    @Override
    public void registerModule(String moduleName, LuaState luaState) {
        // The base module is registered first; these functions are then added to the same module
        // table.
        super.registerModule(moduleName, luaState);
        
        NamedJavaFunction[] luaFunctions = {
                new hasOfferAvailableFunction(),
                new registerIncentivizedClosedCallbackFunction(),
                new showIncentivizedInterstitialFunction(),
                new registerVideoCallbacksFunction(),
                new preloadVideoFunction()
        };

		luaState.register(moduleName, luaFunctions);
		// register leaves the module table on the Lua stack, so one pop restores it.
		luaState.pop(1);
    }
    
    /**
     * Both video notifications skip the call when no callback reference is stored.
     */
    private void notifyVideoStart(){
        
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {	
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState state = runtime.getLuaState();
				if (videoStartedCallback > 0){
					state.rawGet(LuaState.REGISTRYINDEX, videoStartedCallback);
					state.call(0, 0);
				}
			}
		});
    }
    
    private void notifyVideoStopped(){
        
    	
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {	
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState state = runtime.getLuaState();
				if (videoStoppedCallback > 0){
					state.rawGet(LuaState.REGISTRYINDEX, videoStoppedCallback);
					state.call(0, 0);
				}
			}
		});
    }
    
    
    
    
    /**
     * Maps each reward outcome to reportIncentivizedClosed; only a verified reward passes true.
     */
    private class AdRewardListener implements AppLovinAdRewardListener {

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            // Declining starts a new preload so another offer can become available.
            incentivized.preload(new IncentivizedVideoLoadListener());
            reportIncentivizedClosed(false);
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map response) {
            reportIncentivizedClosed(false);
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map response) {
            reportIncentivizedClosed(false);
        }

        @Override
        public void userRewardVerified(AppLovinAd ad, Map response) {
            reportIncentivizedClosed(true);
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            reportIncentivizedClosed(false);
        }
        
    }
    
    private class InterstitialVideoPlaybackListener implements AppLovinAdVideoPlaybackListener {
        
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            notifyVideoStart();
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            notifyVideoStopped();
            
            
        }
        
    }
    
/**
 * Drives the video start and stop callbacks for incentivized videos and preloads the next video
 * once one is hidden.
 */
private class VideoDisplayListener implements AppLovinAdDisplayListener {
        
        @Override
        public void adDisplayed(AppLovinAd ad) {
            
            notifyVideoStart();
        }

        @Override
        public void adHidden(AppLovinAd ad) {   
            
            incentivized.preload(new IncentivizedVideoLoadListener());
            
            notifyVideoStopped();
        }
        
    }
    
    /**
     * Each interstitial display creates a fresh incentivized object and preloads it; this is the
     * only place incentivized is created.
     */
    private class InterstitialShowListener implements AppLovinAdDisplayListener {

        @Override
        public void adDisplayed(AppLovinAd ad) {
            incentivized = AppLovinIncentivizedInterstitial.create(activity);
            incentivized.preload(new IncentivizedVideoLoadListener());
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            reportDidCloseEvent();
            // Clearing the cache before reloading means a show attempt during the load takes the
            // load-and-report-false path.
            cachedInterstitial = null;
            cacheInterstitial(null); 
        }
        
    }
    
    private class InterstitialLoadListener implements AppLovinAdLoadListener {

        @Override
        public void adReceived(AppLovinAd ad) {
            reportAdsLoaded(true, "interstitial");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            reportAdsLoaded(false, "interstitial");
        }
        
    }
    
    
    /**
     * Sets hasOffer from the incentivized load result, so a failed preload hides an earlier offer.
     */
    private class IncentivizedVideoLoadListener implements AppLovinAdLoadListener {

        @Override
        public void adReceived(AppLovinAd ad) {
            hasOffer = true;
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            hasOffer = false;
        }
        
    }
    
    private class BannerLoadListener implements AppLovinAdLoadListener {

        @Override
        public void adReceived(AppLovinAd ad) {
            reportAdsLoaded(true, "banner");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            reportAdsLoaded(false, "banner");
        }
        
    }
    
    private class hasOfferAvailableFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "hasOfferAvailable";
		}

		@Override
		public int invoke(LuaState L) {
			
			// Returns one boolean to Lua.
			L.pushBoolean(hasOffer);
			
			return 1;
		}
    	
    }
    
	private class registerIncentivizedClosedCallbackFunction implements NamedJavaFunction {
    	@Override
    	public String getName() {
    		return "registerIncentivizedClosedCallback";
    	}
    	
    	@Override
    	public int invoke(LuaState L) {
    		
    		try {
    			// If the type check fails, the callback registered before stays.
    			L.checkType(1, LuaType.FUNCTION);
    			L.unref(LuaState.REGISTRYINDEX, incentivizedClosedCallback);
    			L.pushValue(1);
    			incentivizedClosedCallback = L.ref(LuaState.REGISTRYINDEX);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		
    		return 0;
    	}
    }
    
    private class showIncentivizedInterstitialFunction implements NamedJavaFunction {

        @Override
        public String getName() {
            return "showIncentivizedInterstitial";
        }

        @Override
        public int invoke(LuaState L) {
            // hasOffer is cleared right after showing, so a second call before the next preload
            // succeeds does nothing.
            if (hasOffer){
                incentivized.show(activity, new AdRewardListener(), null, new VideoDisplayListener());
                hasOffer = false;
            }
            
            return 0;
        }
        
    }
    
    public class registerVideoCallbacksFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "registerVideoCallbacks";
		}

		@Override
		public int invoke(LuaState L) {
			// Argument 2 is the stop callback and argument 1 the start callback; each is checked
			// and pushed before ref pops it, and the reference it replaces is released.
			if (L.isFunction(2)){
				L.unref(LuaState.REGISTRYINDEX, videoStoppedCallback);
				L.pushValue(2);
				videoStoppedCallback = L.ref(LuaState.REGISTRYINDEX);
			}
			
			// Example: registerVideoCallbacks(nil, f) replaces only the stop callback and leaves
			// the start callback unchanged.
			if (L.isFunction(1)){
				L.unref(LuaState.REGISTRYINDEX, videoStartedCallback);
				L.pushValue(1);
				videoStartedCallback = L.ref(LuaState.REGISTRYINDEX);
			}
			
			return 0;
		}
    	
    }
    
    private class preloadVideoFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "preloadVideo";
		}

		@Override
		public int invoke(LuaState L) {
			return 0;
		}
    	
    }
    
    private class ShowBannerPoster implements Runnable{

        private int x,y,height,width;
        
        /**
         * Parameters come in x, y, width, height order, matching the Lua arguments.
         */
        public ShowBannerPoster(int x,int y, int width,int height){
            this.x = x;
            this.y = y;
            this.height = height;
            this.width = width;
        }
        
        @Override
        public void run() {
            // A banner shown before is hidden and released first.
            new HideBannerPoster().run();
            bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
            bannerLayout = new RelativeLayout(activity);
            
            
            // Width and height are taken as dp and converted to pixels, truncated by the cast; at
            // a density of 2.0, a width of 320 becomes 640 px.
            int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, activity.getResources().getDisplayMetrics());
            int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics());
            
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthInPixels,heightInPixels);
            // x and y are used as pixel margins with no dp conversion.
            params.leftMargin = x;
            params.topMargin = y;
            
            bannerLayout.addView(bannerView, params);
            
            FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();
            coronaView.addView(bannerLayout);
            
            bannerView.setAdLoadListener(new BannerLoadListener());
            bannerView.loadNextAd();
            
            
                    
        }
                
    }
    
    /**
     * Runs on the UI thread, either posted by hideBanner or called directly at the start of
     * ShowBannerPoster.run.
     */
    private class HideBannerPoster implements Runnable{

        @Override
        public void run() {           
            FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();
            // The layout referenced now is removed, and its ad view released.
            coronaView.removeView(bannerLayout);
            bannerLayout = null;
            if (bannerView != null)
                bannerView.destroy();
            bannerView = null;
        }
        
    }
    
}
