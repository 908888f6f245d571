/*
 * Adapts InMobi banners and interstitials to a Corona app through its base ad-network class, and
 * adds a registerFakeSuspend Lua function. Given a string id, init initializes the SDK and builds
 * the interstitial on the UI thread. showInterstitial marks a show as pending and either shows a
 * ready ad or starts a load, after which onInterstitialLoaded retries the show. cacheInterstitial
 * loads without marking a show and turns on reloading after each dismissal. showBanner posts a
 * runnable that replaces any banner in the overlay view with a new one sized by banner type, and a
 * banner's full-screen view runs the Lua callback stored by registerFakeSuspend.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Map;

@SuppressWarnings( "unused")
public class TPNInMobi extends TPBannerInterstitialAdNetwork implements IMBannerListener, IMInterstitialListener
{
	private String propertyId;
	/**
	 * Registry reference to the Lua callback; it is 0 until registerFakeSuspend stores one, and
	 * only a positive value makes dispatchFakeSuspend call it.
	 */
	private int fakeSuspendIndex;
	private IMBanner bannerView;
	private IMInterstitial interstitial;
	private RelativeLayout bannerLayout;
	/**
	 * True while a show request is waiting for a ready ad, so a load started only for caching
	 * never shows the ad.
	 */
	private boolean calledDisplayInterstitial = false;
        /**
         * Once set it stays true, and every dismissal then starts loading the next interstitial.
         */
        private boolean interstitialCacheEnabled = false;

	protected void init( LuaState state )
	{
		// Without a string id nothing is created, and interstitial stays null, so later cache or
		// show calls load and show nothing.
		if( state.isString( 1 ) )
		{
			propertyId = state.checkString(1);

			CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					InMobi.initialize(CoronaEnvironment.getCoronaActivity(), propertyId );
					interstitial = new IMInterstitial( CoronaEnvironment.getCoronaActivity(), propertyId );
					interstitial.setIMInterstitialListener( TPNInMobi.this );
				}
			});
		}
	}
	
	protected void showInterstitial( LuaState state )
	{
		calledDisplayInterstitial = true;
		CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable()
		{                                  
			@Override
			public void run()
			{
                                tryDisplayInterstitial( true );
			}
		});
	}

	protected void cacheInterstitial( LuaState state )
	{
                interstitialCacheEnabled = true;
		CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				if( interstitial != null )
					interstitial.loadInterstitial();
			}
		});
	}

        private void tryDisplayInterstitial( boolean orLoad )
        {
                if( interstitial == null )
                        return;
        	// Shows only when the ad is READY and a show is pending, and the flag is cleared first
        	// so one request shows at most one ad. Otherwise orLoad decides: true from
        	// showInterstitial starts a load, and false from onInterstitialLoaded does not, so an
        	// unwanted load result never triggers another load.
        	if( interstitial.getState() == IMInterstitial.State.READY && calledDisplayInterstitial )
                {
                        calledDisplayInterstitial = false;
                        reportAdsLoaded( true, "interstitial" );

                        // The load is reported as successful even when shouldDisplayInterstitial
                        // declines the show.
                        if( shouldDisplayInterstitial() )
                                interstitial.show();
                } 
                else if( orLoad )
                {
                        interstitial.loadInterstitial();
                }
        }

	protected void showBanner( LuaState state )
	{
		final int x = state.checkInteger(1);
		final int y = state.checkInteger(2);
		final String bannerType = state.checkString( 3 );
		Activity coronaActivity = CoronaEnvironment.getCoronaActivity();
		coronaActivity.runOnUiThread( new ShowBannerPoster( x, y, bannerType ) );
	}

	protected void hideBanner()
	{
		CoronaEnvironment.getCoronaActivity().runOnUiThread( new HideBannerPoster() );
	}
	
	private class ShowBannerPoster implements Runnable
	{
		private int x;
		private int y;
		private int inmobi_size;
		private int width;
		private int height;

		public ShowBannerPoster( int x, int y, String bannerType )
		{
			this.x = x;
			this.y = y;

			// Each type maps to an SDK size code and a dp size: largeBanner 728x90, smallBanner
			// 468x60, anything else 320x50. The match ignores case.
			if( bannerType.equalsIgnoreCase( "largeBanner" ) )
			{
				inmobi_size = 11;
				width = 728;
				height = 90;
			}

			else if( bannerType.equalsIgnoreCase( "smallBanner" ) )
			{
				inmobi_size = 12;
				width = 468;
				height = 60;
			}

			else
			{
				inmobi_size = 15;
				width = 320;
				height = 50;
			}		
		}

		@Override
		public void run()
		{
			Context appContext = CoronaEnvironment.getApplicationContext();

			// The dp size becomes pixels by the display density; at density 2.0 a smallBanner is
			// 936x120 pixels, truncated to int below.
			float widthInPixels = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, width, appContext.getResources().getDisplayMetrics() );
			float heightInPixels = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, height, appContext.getResources().getDisplayMetrics() );

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)widthInPixels,(int)heightInPixels);
			// x and y come straight from Lua and are used as pixel margins without Corona point
			// conversion.
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;

			bannerView = new IMBanner( CoronaEnvironment.getCoronaActivity(), propertyId, inmobi_size );
			bannerView.setIMBannerListener( TPNInMobi.this );
			// The refresh interval is picked from the base class's autorefresh setting.
			bannerView.setRefreshInterval( TPNInMobi.this.isAutorefreshEnabled() ? 0 : -1 );

			// A banner shown before is removed first, so hide always reaches the one on screen.
			new HideBannerPoster().run();
			bannerLayout = new RelativeLayout( appContext );
			bannerLayout.addView( bannerView, layoutParams );

			CoronaEnvironment.getCoronaActivity().getOverlayView().addView(bannerLayout);
			bannerView.loadBanner();
		}
	}
	
	private class HideBannerPoster implements Runnable
	{
		public HideBannerPoster() { }

		@Override
		public void run()
		{
			FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();
			coronaView.removeView( bannerLayout );
			bannerLayout = null;
		}
	}

	private void dispatchFakeSuspend()
	{
		// Runs on the Corona runtime, where the Lua state may be used; the stored function is
		// fetched from the registry and called with no arguments and no results.
		CoronaApplication.dispatchTask( new CoronaRuntimeTask()
		{
			@Override
			public void executeUsing( CoronaRuntime runtime )
			{
				if( fakeSuspendIndex > 0 )
				{
					LuaState L = runtime.getLuaState();
					L.rawGet( LuaState.REGISTRYINDEX, fakeSuspendIndex );
					L.call( 0, 0 );
				}
			}
		});
	}

	/*lua plugin stuff*/
	public void registerModule( String libName, LuaState L )
	{
		// The base class registers its functions first. Registering again under the same library
		// name adds registerFakeSuspend to that table, and the pop drops the table that register
		// leaves on the stack.
		super.registerModule( libName, L );
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new registerFakeSuspendFunction(),
		};
		        
		L.register( libName, luaFunctions );
		L.pop( 1 );
	}

        /*Interstitial Listener*/
	public void onDismissInterstitialScreen(IMInterstitial interstitial)
	{
		// The reload is posted to the UI thread, where all other interstitial calls are made.
		reportDidCloseEvent();
                if (interstitialCacheEnabled) {
                  CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
                    public void run() {
                      TPNInMobi.this.interstitial.loadInterstitial();
                    }
                  });
                }
	}
	
//Called when interstitial request fails
	public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode)
	{
		// Failure is reported only while a show is pending; the flag stays set, so a later
		// successful load still shows the ad.
		if( this.calledDisplayInterstitial )
			reportAdsLoaded( false, "interstitial" );
	}
	
	public void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params)
	{ }
	
	//Called when interstitial request is successful
	public void onInterstitialLoaded(IMInterstitial interstitial)
	{ 
            // Hops to the UI thread and passes false, so a pending show is served but no new load
            // is started from here.
            CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable()
            {
                    public void run()
                    {
                            tryDisplayInterstitial( false );
                    }
            });
	}
	
//Called when the interstitial is about to present a landing page that would lead to the application getting suspended
	public void onLeaveApplication(IMInterstitial interstitial)
	{ }
	
//Called when interstitial screen is displayed
	public void onShowInterstitialScreen(IMInterstitial interstitial)
	{ }

        /*Banner Listener*/
        public void onBannerRequestFailed(IMBanner banner,IMErrorCode errorCode)
	{ 
            reportAdsLoaded( false, "banner" );
        }

        public void onBannerRequestSucceeded(IMBanner banner)
	{ 
            reportAdsLoaded( true, "banner" );
        }
	
	
	public void onBannerInteraction(IMBanner banner, Map<String, String> params)
	{ }
	
	//Called when the full screen view is dismiss and control is returned to the application
	public void onDismissBannerScreen(IMBanner banner)
	{ }
	
	//Called when the banner screen is about to present a landing page that would lead to the application getting suspended
	public void onLeaveApplication(IMBanner banner)
	{ }
	
	//Called when the banner screen is displayed modally over the app.
	public void onShowBannerScreen(IMBanner banner)
	{ 
		// Only the banner's full-screen view triggers the Lua callback; the interstitial's screen
		// callbacks do nothing.
		dispatchFakeSuspend();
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

				// The new ref replaces the old one, which is released.
				L.unref( LuaState.REGISTRYINDEX, fakeSuspendIndex );
				// The argument is copied to the top because ref pops the top value and returns its
				// registry key.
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
