/*
 * Connects the ad, purchase and utility modules to Lua once the Corona runtime has loaded.
 * onCreate only installs a runtime listener. Its onLoaded creates the static task dispatcher,
 * builds each module object and publishes that module's Java functions into a Lua table, either by
 * registering an array of NamedJavaFunction instances directly or by calling the module's
 * registerModule. Other classes reach the Lua side through dispatchTask and the UI thread through
 * runOnUiThread, so both need the runtime to have loaded and the Corona activity to exist. Resume
 * and exit events are passed on to some of the modules kept in the fields.
 */
package br.com.draderex.tpnlibrary;

import android.app.Application;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CoronaApplication extends Application {

	/**
	 * Set in onLoaded and shared by every module through dispatchTask; it is null until the
	 * runtime has loaded.
	 */
	private static CoronaRuntimeTaskDispatcher taskDispatcher;

	/**
	 * The module objects are kept in fields so the resume and exit callbacks can reach the
	 * instances that onLoaded created.
	 */
	private TPNChartboost tpcc;
	private TPNPlayhaven2 tpph;
	private TPNMoPub tpmp;
	private TPNAmazonIAP tpaiap;
	private TPNNativeInfo tpni;
	private TPNVungle tpvg;
	private TPNSmaato tpnsm;
	private TPNMMedia tpnmm;
	private TPNGooglePlus tpgp1;
	private TPNAmazonAds tpnaa;
	private TPNAppLovin tpnal;
	private TPNInMobi tpinmobi;
	private TPNRootCheck tprc;
	private TPNGoogleAnalytics tpnga;
	private TPNAdX tpnadx;
	private TPNTagsManager tpntm;

	@Override
	public void onCreate() {
		// Only a listener is added here; no Lua state exists yet, so all module setup waits for
		// onLoaded.
		CoronaEnvironment
				.addRuntimeListener(new CoronaRuntimeEventHandler());	
	}

	public static void dispatchTask(CoronaRuntimeTask task) {
		// A task sent before onLoaded is dropped with an error log, not queued for later.
		if (taskDispatcher != null)
			taskDispatcher.send(task);
		else
			Log.e("TPLibrary", "Calling dispatch task before initializing");
	}

	public static void runOnUiThread(Runnable run) {
		// Modules post all view and ad SDK work through this onto the Corona activity's UI thread.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(run);
	}

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

		public void onLoaded(CoronaRuntime runtime) {
			// Assigned before any module is built, so the modules created below can already use
			// dispatchTask.
			taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime);

			LuaState L = runtime.getLuaState();

			tpcc = new TPNChartboost(CoronaEnvironment.getCoronaActivity());

			// These are inner-class instances bound to tpcc, so every Lua function in this table
			// calls into that one Chartboost object.
			NamedJavaFunction[] tpnchartboost = {
					tpcc.new initFunction(),
					tpcc.new showInterstitialFunction(),
					tpcc.new registerDidClickFunction(),
					tpcc.new registerDidCloseFunction(),
					tpcc.new registerAdsLoadedFunction(),
					tpcc.new cacheInterstitialFunction(),
					tpcc.new showMoreGamesFunction(),
					tpcc.new interstitialEnabledFunction(),
					tpcc.new registerMoreGamesClosedFunction(),
					tpcc.new setupIncentivizedVideoFunction(),
					tpcc.new registerIncentivizedVideoCallbackFunction(),
					tpcc.new hasOfferAvailableFunction(),
					tpcc.new showIncentivizedInterstitialFunction() };
			L.register("TPNChartboost", tpnchartboost);
			// register leaves the module table on the Lua stack, and popping it keeps the stack
			// balanced for the next module.
			L.pop(1);

			tpph = new TPNPlayhaven2(CoronaEnvironment.getCoronaActivity());

			NamedJavaFunction[] tpnplayhaven = {
					tpph.new initFunction(),
					tpph.new showInterstitialFunction(),
					tpph.new registerDidClickFunction(),
					tpph.new registerDidCloseFunction(),
					tpph.new registerAdsLoadedFunction(),
					tpph.new cacheInterstitialFunction(),
					tpph.new interstitialEnabledFunction() };
			// The Lua table is named TPNPlayhaven although the class is TPNPlayhaven2, so Lua code
			// uses the shorter name.
			L.register("TPNPlayhaven", tpnplayhaven);
			L.pop(1);

			// MoPub is the only module registered from an array here that also receives the
			// runtime.
			tpmp = new TPNMoPub(CoronaEnvironment.getCoronaActivity(), runtime);

			NamedJavaFunction[] tpnmopub = {
					tpmp.new initFunction(),
					tpmp.new registerAdsLoadedFunction(),
					tpmp.new showBannerFunction(),
					tpmp.new hideBannerFunction(),
					tpmp.new showInterstitialFunction(),
					tpmp.new cacheInterstitialFunction(),
					tpmp.new setAutorefreshFunction(),
					tpmp.new interstitialEnabledFunction() };
			L.register("TPNMoPub", tpnmopub);
			L.pop(1);
			
			tpaiap = new TPNAmazonIAP(CoronaEnvironment.getCoronaActivity());

			NamedJavaFunction[] tpnamazoniap = {
					tpaiap.new initFunction(),
					tpaiap.new purchaseFunction(),
					tpaiap.new restoreFunction(),
					tpaiap.new loadItemsFunction()};
			L.register("TPNAmazonIAP", tpnamazoniap);
			L.pop(1);
			
			tpni = new TPNNativeInfo();

			NamedJavaFunction[] tpnnativeinfo = {
					tpni.new getUserAgentFunction() };
			L.register("TPNNativeInfo", tpnnativeinfo);
			L.pop(1);
			
			// From here on, each module registers its own functions under the table name it is
			// given; Vungle also keeps the Lua state.
			tpvg = new TPNVungle(CoronaEnvironment.getCoronaActivity(), L);
			tpvg.registerModule("TPNVungle", L);
			
			tpnsm = new TPNSmaato();
			tpnsm.registerModule("TPNSmaato", L);
			
			tpnmm = new TPNMMedia();
			tpnmm.registerModule("TPNMMedia", L);

			tpgp1 = new TPNGooglePlus();
			tpgp1.registerModule("TPNGooglePlus", L);
			
			tpnaa = new TPNAmazonAds();
			tpnaa.registerModule("TPNAmazonAds", L);
			
			tpnal = new TPNAppLovin();
			tpnal.registerModule("TPNAppLovin", L);
			
			tpinmobi = new TPNInMobi();
			tpinmobi.registerModule("TPNInMobi", L);
			
			tprc = new TPNRootCheck();
			tprc.registerModule("TPNRootCheck", L);
			
			tpnga = new TPNGoogleAnalytics();
			tpnga.registerModule("TPNGoogleAnalytics", L);
			
			tpnadx = new TPNAdX();
			tpnadx.registerModule("TPNAdX", L);
			
			tpntm = new TPNTagsManager();
			tpntm.registerModule("TPNTagsManager", L);
			
		}

		public void onStarted(CoronaRuntime runtime) {
			
		}

		public void onSuspended(CoronaRuntime runtime) {
			
		}

		public void onResumed(CoronaRuntime runtime) {
			// Chartboost is handed the current Corona activity again, and the Google+ button is
			// refreshed.
			tpcc.updateInstance(CoronaEnvironment.getCoronaActivity());
			tpgp1.updatePlusOneButton();
		}

		public void onExiting(CoronaRuntime runtime) {
			// The null checks cover an exit before onLoaded ran; Chartboost is stopped before it
			// is destroyed.
			if (tpmp != null) {
				tpmp.destroy();
			}
			if (tpcc != null) {
				tpcc.onStop();
				tpcc.onDestroy();
			}
			if (tpph != null) {
				tpph.stop();
			}
		}
	}
}
