/*
 * Exposes Google Analytics to Lua as a module of named functions that share one GoogleAnalytics
 * instance and at most one current tracker. registerModule registers the fourteen functions under
 * the given module name. newTracker has to be called first: it creates the tracker that the screen
 * and hit functions use, and until then those functions do nothing. Global settings (dry run,
 * dispatch period, opt-out, manual dispatch) go straight to the shared instance and work without a
 * tracker. newTracker also installs an exception reporter as the process-wide default uncaught
 * exception handler.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class TPNGoogleAnalytics {	

	public TPNGoogleAnalytics(){
		// ga is assigned only here, so all the Lua functions act on the instance obtained for the
		// Corona activity at construction time.
		ga = GoogleAnalytics.getInstance(CoronaEnvironment.getCoronaActivity());
	}

	public void registerModule(String moduleName, LuaState L){
		final NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new newTrackerFunction(),
				new setScreenNameFunction(),
				new sendViewHitFunction(),
				new dispatchLocalHitsFunction(),
				new isDryRunEnabledFunction(),
				new setDryRunFunction(),
				new setLocalDispatchPeriodFunction(),
				new setAppOptOutFunction(),
				new setSampleRateFunction(),
				new sendSocialHitFunction(),
				new sendTimingHitFunction(),
				new sendEventHitFunction(),
				new sendPurchaseHitFunction(),
				new sendErrorHitFunction()
		};

		L.register(moduleName, luaFunctions);
		// JNLua's register leaves the module table on the stack, and this pop removes it so the
		// caller's stack is unchanged.
		L.pop(1);
	}

	//Members
	private GoogleAnalytics ga;
	private Tracker         tracker;
	/**
	 * Null until the first newTracker call and never reset after that, so every reporter wraps the
	 * same pre-tracker handler instead of stacking on an earlier reporter.
	 */
	private Thread.UncaughtExceptionHandler originalHandler;

	//Lua functions
	private class newTrackerFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "newTracker";
		}

		@Override
		public int invoke(LuaState L) {
			String trackingID;
			trackingID = L.checkString(1);

			// Each newTracker call sets the period to 10, which overrides any earlier
			// setLocalDispatchPeriod call. To keep a different period, call setLocalDispatchPeriod
			// after newTracker.
			ga.setLocalDispatchPeriod(10);
			// This replaces any earlier tracker. Values set on the old one, such as the screen
			// name or the sample rate, don't carry over to the new tracker.
			tracker = ga.newTracker(trackingID);

			// Provide unhandled exceptions reports through the new tracker. It wraps the handler
			// found before the first tracker, so a later tracker replaces the earlier reporter.
			if (originalHandler == null)
				originalHandler = Thread.getDefaultUncaughtExceptionHandler();
			// The reporter sends the exception through the tracker current at this moment, then
			// hands it on to originalHandler.
			Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
					tracker, 
					originalHandler, 
					CoronaEnvironment.getCoronaActivity());      
			Thread.setDefaultUncaughtExceptionHandler(myHandler);

			return 0;
		}//public int invoke(LuaState L) {

	}//private class newTrackerFunction implements NamedJavaFunction{

	private class setScreenNameFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "setScreenName";
		}

		@Override
		public int invoke(LuaState L) {
			String screenName;
			screenName = L.checkString(1);

			// A screen name set before newTracker is dropped, not kept for later.
			if(tracker != null)
				tracker.setScreenName(screenName);

			return 0;
		}//public int invoke(LuaState L) {

	}//private class setScreenNameFunction implements NamedJavaFunction{

	private class sendViewHitFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "sendViewHit";
		}

		@Override
		public int invoke(LuaState L) {

			if(tracker != null)
				tracker.send(new HitBuilders.AppViewBuilder().build());

			return 0;
		}//public int invoke(LuaState L) {

	}//private class sendViewHitFunction implements NamedJavaFunction{

	private class dispatchLocalHitsFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "dispatchLocalHits";
		}

		@Override
		public int invoke(LuaState L) {

			ga.dispatchLocalHits();

			return 0;
		}//public int invoke(LuaState L) {

	}//private class dispatchLocalHitsFunction implements NamedJavaFunction{

	private class isDryRunEnabledFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "isDryRunEnabled";
		}

		@Override
		public int invoke(LuaState L) {

			// The result is returned to Lua as one boolean, hence the return count of 1.
			L.pushBoolean(ga.isDryRunEnabled());

			return 1;
		}//public int invoke(LuaState L) {

	}//private class isDryRunEnabledFunction implements NamedJavaFunction{

	private class setDryRunFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "setDryRun";
		}

		@Override
		public int invoke(LuaState L) {

			boolean enabled = L.checkBoolean(1);
			ga.setDryRun(enabled);

			return 0;
		}//public int invoke(LuaState L) {

	}//private class setDryRunFunction implements NamedJavaFunction{

	private class setLocalDispatchPeriodFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "setLocalDispatchPeriod";
		}

		@Override
		public int invoke(LuaState L) {

			int period = L.checkInteger(1);
			ga.setLocalDispatchPeriod(period);

			return 0;
		}//public int invoke(LuaState L) {

	}//private class setLocalDispatchPeriodFunction implements NamedJavaFunction{

	private class setAppOptOutFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "setAppOptOut";
		}

		@Override
		public int invoke(LuaState L) {

			boolean optOut = L.checkBoolean(1);
			ga.setAppOptOut(optOut);

			return 0;
		}//public int invoke(LuaState L) {

	}//private class setAppOptOutFunction implements NamedJavaFunction{

	private class setSampleRateFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "setSampleRate";
		}

		@Override
		public int invoke(LuaState L) {

			double sample = L.checkNumber(1);

			// As with the other tracker settings, a sample rate given before newTracker is
			// discarded.
			if(tracker != null)
				tracker.setSampleRate(sample);

			return 0;
		}//public int invoke(LuaState L) {

	}//private class setSampleRateFunction implements NamedJavaFunction{

	private class sendSocialHitFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "sendSocialHit";
		}

		@Override
		public int invoke(LuaState L) {

			HitBuilders.SocialBuilder socialHitBuilder = new HitBuilders.SocialBuilder();

			// Each argument is optional and sets its field only when it is a string. Because Lua
			// treats numbers as strings here, sendSocialHit(nil, 5) sets only the action, to "5".
			if(L.isString(1)){
				String text;
				text = L.checkString(1);
				socialHitBuilder.setNetwork(text);
			}

			if(L.isString(2)){
				String text;
				text = L.checkString(2);
				socialHitBuilder.setAction(text);
			}

			if(L.isString(3)){
				String text;
				text = L.checkString(3);
				socialHitBuilder.setTarget(text);
			}

			if(tracker != null)
				tracker.send(socialHitBuilder.build());

			return 0;
		}//public int invoke(LuaState L) {

	}//private class sendSocialHitFunction implements NamedJavaFunction{

	private class sendTimingHitFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "sendTimingHit";
		}

		@Override
		public int invoke(LuaState L) {

			HitBuilders.TimingBuilder timingHitBuilder = new HitBuilders.TimingBuilder();

			if(L.isString(1)){
				String text;
				text = L.checkString(1);
				timingHitBuilder.setCategory(text);
			}

			if(L.isNumber(2)){
				long value;
				// The cast truncates toward zero, so 12.9 gives 12 and -1.5 gives -1. A string
				// argument fails isNumber and leaves the value unset.
				value = (long)L.checkNumber(2);
				timingHitBuilder.setValue(value);
			}

			if(L.isString(3)){
				String text;
				text = L.checkString(3);
				timingHitBuilder.setVariable(text);
			}

			if(L.isString(4)){
				String text;
				text = L.checkString(4);
				timingHitBuilder.setLabel(text);
			}

			if(tracker != null)
				tracker.send(timingHitBuilder.build());

			return 0;
		}//public int invoke(LuaState L) {

	}//private class sendTimingHitFunction implements NamedJavaFunction{

	private class sendEventHitFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "sendEventHit";
		}

		@Override
		public int invoke(LuaState L) {

			HitBuilders.EventBuilder eventHitBuilder = new HitBuilders.EventBuilder();

			if(L.isString(1)){
				String text;
				text = L.checkString(1);
				eventHitBuilder.setCategory(text);
			}

			if(L.isString(2)){
				String text;
				text = L.checkString(2);
				eventHitBuilder.setAction(text);
			}

			if(L.isString(3)){
				String text;
				text = L.checkString(3);
				eventHitBuilder.setLabel(text);
			}

			if(L.isNumber(4)){
				long value;
				// The cast truncates the same way as in sendTimingHit, so 3.7 becomes 3.
				value = (long)L.checkNumber(4);

				eventHitBuilder.setValue(value);
			}

			if(tracker != null)
				tracker.send(eventHitBuilder.build());

			return 0;
		}//public int invoke(LuaState L) {

	}//private class sendEventHitFunction implements NamedJavaFunction{

	private class sendErrorHitFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "sendErrorHit";
		}

		@Override
		public int invoke(LuaState L) {

			HitBuilders.ExceptionBuilder errorHitBuilder = new HitBuilders.ExceptionBuilder();


			if(L.isString(1)){
				String text;
				text = L.checkString(1);
				errorHitBuilder.setDescription(text);
			}

			// Every error hit is marked fatal, whatever the caller passes.
			errorHitBuilder.setFatal(true);

			if(tracker != null)
				tracker.send(errorHitBuilder.build());

			return 0;
		}//public int invoke(LuaState L) {
	}

	private class sendPurchaseHitFunction implements NamedJavaFunction{

		@Override
		public String getName() {
			return "sendPurchaseHit";
		}

		@Override
		public int invoke(LuaState L) {

			return 0;
		}//public int invoke(LuaState L) {

	}//private class sendPurchaseHitFunction implements NamedJavaFunction{
}
