/*
 * Adapts Millennial Media banners and interstitials to a Corona app through its base ad-network
 * class, and adds a registerFakeSuspend Lua function. init takes a banner id as the first Lua
 * argument and an interstitial id as the second, and creates the interstitial only for a non-empty
 * second id. showInterstitial displays an ad that is already available; otherwise it reports a
 * failure and fetches one for a later call. cacheInterstitial only fetches. showBanner posts a
 * runnable that replaces any banner in the overlay view, and this class listens to the banner's
 * requests and overlay, reporting loads and running the registered Lua callback when an overlay
 * opens.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

@SuppressWarnings("unused")
public class TPNMMedia extends TPBannerInterstitialAdNetwork implements RequestListener
{
	/*Constants*/
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;

	private static final int MED_TABLET_BANNER_WIDTH = 480;
	private static final int MED_TABLET_BANNER_HEIGHT = 60;
	private static final int LARGE_TABLET_BANNER_WIDTH = 728;
	private static final int LARGE_TABLET_BANNER_HEIGHT = 90;

	private String bannerId;
	private String interstitialId;
	private MMAdView bannerView;
	private MMInterstitial interstitial;
	private int fakeSuspendIndex;
	private RelativeLayout bannerLayout;
	/**
	 * While true, hideBanner leaves the banner in place and only logs.
	 */
	private boolean delayHideBanner = false;

	protected void init( LuaState state )
	{
		// A non-string first argument keeps the earlier bannerId.
		if( state.isString( 1 ) )
		{
			String id = state.checkString(1);

			// Empty ids are ignored. With an empty or missing interstitial id, interstitial stays
			// null: show reports a failure and neither show nor cache fetches.
			if( !"".equals( id ) )
				this.bannerId = id;
		}

		if( state.isString( 2 ) )
		{
			String id = state.checkString(2);

			if( !"".equals( id ) )
			{
				interstitialId = id;
				interstitial = new MMInterstitial( CoronaEnvironment.getApplicationContext() );
				interstitial.setApid( interstitialId );
			}
		}
	}
	
	protected void showInterstitial( LuaState state )
	{                    		
		CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable() {
			public void run() {
				// Nothing here shows the ad later: a missed show is reported as a failure at once,
				// and the fetch only prepares the next call.
				if( interstitial != null && interstitial.isAdAvailable() )
				{
					reportAdsLoaded( true, "interstitial" );
					interstitial.display();
				}

				else
				{
					reportAdsLoaded( false, "interstitial" );
					if( interstitial != null )
						interstitial.fetch();
				}
			}
		});
		
	}

	protected void cacheInterstitial( LuaState state )
	{                    		
		CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable() {
			public void run() {
				if( interstitial != null )
					interstitial.fetch();
			}
		});
		
	}

	protected void showBanner( LuaState state )
	{
		final int x = state.checkInteger(1);
		final int y = state.checkInteger(2);
		final boolean onPhone = state.checkBoolean(3);
		final String bannerType = state.checkString( 4 );

		Activity coronaActivity = CoronaEnvironment.getCoronaActivity();

		// Phones always get 320x50 dp, whatever bannerType says; tablets get 728x90 dp for
		// largeBanner, ignoring case, and 480x60 dp otherwise.
		if( onPhone == true )
			coronaActivity.runOnUiThread( new ShowBannerPoster( x, y, BANNER_AD_WIDTH, BANNER_AD_HEIGHT ) );

		else
		{
			if( bannerType.equalsIgnoreCase( "largeBanner" ) )
				coronaActivity.runOnUiThread( new ShowBannerPoster( x, y, LARGE_TABLET_BANNER_WIDTH, LARGE_TABLET_BANNER_HEIGHT ) );

			else
				coronaActivity.runOnUiThread( new ShowBannerPoster( x, y, MED_TABLET_BANNER_WIDTH, MED_TABLET_BANNER_HEIGHT ) );
		}
	}

	protected void hideBanner()
	{
		if( !this.delayHideBanner )
			CoronaEnvironment.getCoronaActivity().runOnUiThread( new HideBannerPoster() );

		else
			Log.i( "TPNMMedia", "Overlay open, wont hide" );
	}

	private class ShowBannerPoster implements Runnable
	{
		private int x;
		private int y;
		private int width;
		private int height;

		public ShowBannerPoster( int x, int y, int width, int height )
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		@Override
		public void run()
		{
			Context appContext = CoronaEnvironment.getApplicationContext();

			bannerView = new MMAdView( appContext );
			bannerView.setApid( bannerId );
			bannerView.setId( MMSDK.getDefaultAdId() );
			// The ad view is given the dp size, while its layout params below use the same size
			// converted to pixels; at density 1.5 a tablet 480x60 banner takes 720x90 pixels.
			bannerView.setWidth( this.width );
			bannerView.setHeight( this.height );

			float widthInPixels = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, width, appContext.getResources().getDisplayMetrics() );
			float heightInPixels = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, height, appContext.getResources().getDisplayMetrics() );

			// A banner shown before is removed first, so hide always reaches the one on screen.
			new HideBannerPoster().run();
			bannerLayout = new RelativeLayout( appContext );

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)widthInPixels,(int)heightInPixels);
			// x and y are used as pixel margins exactly as Lua passed them.
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;

			bannerLayout.addView( bannerView, layoutParams );

			// The listener is set before getAd so the request's result reaches requestCompleted or
			// requestFailed.
			bannerView .setListener( TPNMMedia.this );

			FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();
			coronaView.addView( bannerLayout );

			bannerView.getAd();
		}
	}

	private class HideBannerPoster implements Runnable
	{
		public HideBannerPoster() { }

		@Override
		public void run()
		{
			// With no banner shown this does nothing, so ShowBannerPoster can call it every time.
			if( bannerLayout != null )
			{
				FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();
				coronaView.removeView( bannerLayout );
				bannerLayout = null;
			}
		}
	}

	private void dispatchFakeSuspend()
	{
		CoronaApplication.dispatchTask( new CoronaRuntimeTask()
		{
			@Override
			public void executeUsing( CoronaRuntime runtime )
			{
				// 0 is the field's initial value, so nothing runs until registerFakeSuspend has
				// stored a positive registry reference; the call takes no arguments and expects no
				// results.
				if( fakeSuspendIndex > 0 )
				{
					LuaState L = runtime.getLuaState();
					L.rawGet( LuaState.REGISTRYINDEX, fakeSuspendIndex );
					L.call( 0, 0 );
				}
			}
		});
	}

	/* Overlay Listener */
	public void MMAdOverlayLaunched( MMAd ad )
	{
		// An overlay launch is the only event here that runs the Lua callback; the close callback
		// does nothing.
		dispatchFakeSuspend();
	}

	public void MMAdOverlayClosed( MMAd ad )
       	{ }

	public void MMAdRequestIsCaching( MMAd ad )
	{ }
	
	public void requestCompleted( MMAd ad )
	{
		// Both request results are reported as banner loads.
		reportAdsLoaded( true, "banner" );
	}

	public void requestFailed( MMAd ad, MMException exception )
	{
		reportAdsLoaded( false, "banner" );
	}
	
	public void onSingleTap( MMAd ad )
	{ }

	/*lua plugin stuff*/
	public void registerModule( String libName, LuaState L )
	{
		// Registering again under the library name adds registerFakeSuspend beside the base
		// class's functions, and the pop drops the table that register leaves on the stack.
		super.registerModule( libName, L );

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new registerFakeSuspendFunction(),
		};

		L.register( libName, luaFunctions );
		L.pop( 1 );
	}

	private class registerFakeSuspendFunction implements NamedJavaFunction
	{
		@Override
		public int invoke( LuaState L )
		{
			try
			{
				// A type error is only logged, and the callback registered before stays.
				L.checkType( 1, LuaType.FUNCTION );

				// Releases the previous reference before the argument is copied to the top and
				// stored as a new one, since ref pops the value it stores.
				L.unref( LuaState.REGISTRYINDEX, fakeSuspendIndex );
				L.pushValue( 1 );
				fakeSuspendIndex = L.ref( LuaState.REGISTRYINDEX );
			}

			catch( Exception ex )
			{
				ex.printStackTrace();
			}

			return 0;
		}

		@Override
		public String getName()
		{
			return "registerFakeSuspend";
		}
	}
}
