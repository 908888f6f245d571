/*
 * Bridges Lua to MoPub banner and interstitial ads for a Corona app. Each NamedJavaFunction inner
 * class is one Lua-callable function. It reads its arguments on the calling thread and posts any
 * view or ad work to the activity's UI thread. Ad results come back to Lua through a dispatched
 * runtime task that calls the registered callback. The fields are the state these functions share,
 * so order matters: init must have run with a token before the interstitial functions can load or
 * show anything, and setAutorefresh and interstitialEnabled change what later showBanner and
 * showInterstitial calls do.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class TPNMoPub {

	/**
	 * Banner container added to the Corona overlay view; it is null whenever no banner is on
	 * screen, and it is replaced or cleared only on the UI thread.
	 */
	private RelativeLayout banner_layout;
	private MoPubView banner_view;
	private Activity ac;
	private MoPubInterstitial interstitial;
	/**
	 * Ad unit id given to init, which init's UI-thread task reads when it creates the
	 * interstitial.
	 */
	private String interstitialToken;
	private boolean autorefresh = false;
    /**
     * Set from Lua by interstitialEnabled; it stays false until then, so showInterstitial reports
     * a failure and only reloads.
     */
    private boolean canShowInterstitial = false;
    /**
     * Registry reference of the Lua load callback; 0 means none is registered, and reportAdLoaded
     * then calls nothing.
     */
    private int adsLoadedCallback = 0;
	
	/**
	 * The runtime argument is not kept; callbacks reach Lua through CoronaApplication.dispatchTask
	 * instead.
	 */
	public TPNMoPub(Activity ac, CoronaRuntime rt)
	{
		this.ac = ac;
	}
    
    /**
     * Queues a task on the Corona runtime, because banner listeners and Lua functions can call
     * this from other threads. The task pushes the callback, then success and type, and calls it
     * with two arguments and no results, for example (false, "banner").
     */
    private void reportAdLoaded(final boolean success, final String type) {
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                if (adsLoadedCallback > 0) {
                    LuaState L = runtime.getLuaState();
                    L.rawGet(LuaState.REGISTRYINDEX, adsLoadedCallback);
                    L.pushBoolean(success);
                    L.pushString(type);
                    L.call(2, 0);
                }
            }
        });
    }
    
    private boolean shouldDisplayInterstitial() {
        return this.canShowInterstitial;
    }
    
    /**
     * Destroys the interstitial and the banner view, each only if it was created.
     */
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        
        if (banner_view != null) {
            banner_view.destroy();
        }
    }

	public class hideBannerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hideBanner";
		}

		@Override
		public int invoke(LuaState L) {
			// Checked here first so that no UI task is posted when no banner exists.
			if (banner_layout != null) {
				ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        // This runs later on the UI thread, so banner_layout is checked again: a
                        // hide posted before this one ran may have cleared it already.
                        if (banner_layout == null)
                            return;
                        FrameLayout group = CoronaEnvironment.getCoronaActivity().getOverlayView();
						banner_view.destroy();
						group.removeView(banner_layout);
						banner_layout = null;
						banner_view = null;
					}
				});
			}
			
			return 0;
		}
	}

	public class showInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showInterstitial";
		}

		@Override
		public int invoke(LuaState L) {            
            // A load success is reported only when the ad is ready and Lua has enabled
            // interstitials. Otherwise a failure is reported and a new load is posted for the
            // next call, as cacheInterstitial does.
            if (interstitial != null && interstitial.isReady() && shouldDisplayInterstitial()) {
                reportAdLoaded(true, "interstitial");
                postShowInterstitial();
            } else {
                reportAdLoaded(false, "interstitial");
                new cacheInterstitialFunction().invoke(L);
            }
            
            return 0;
		}
	}

	private void postShowInterstitial() {
		ac.runOnUiThread(new Runnable() {
			public void run() {
				// interstitial was checked non-null before this task was posted, and no code here
				// sets it back to null.
				interstitial.show();
			}
		});
	}

	public class showBannerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showBanner";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				// The arguments are x and y in pixels, the ad unit id, and whether to use the
				// phone size. A wrong type makes a check throw; the error is only printed, and no
				// banner is posted.
				int left = L.checkInteger(1);
				int top = L.checkInteger(2);
				String token = L.checkString(3);
                boolean onPhone = L.checkBoolean(4);

				ac.runOnUiThread(new ShowBannerPoster(left, top, token, onPhone));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}
	}

	private class ShowBannerPoster implements Runnable {
        private int width;
        private int height;
		private int x, y;
		private String id;
		FrameLayout group;
		
		/**
		 * The overlay group is fetched here, on the Lua thread, and reused later in run.
		 */
		private ShowBannerPoster(int left, int top, String unitId, boolean onPhone) {
			this.x = left;
			this.y = top;
			this.id = unitId;
			
			this.group = CoronaEnvironment.getCoronaActivity().getOverlayView();
            // Phone banners are 320 by 50 dp and other devices get 728 by 90 dp. applyDimension
            // scales these by display density, so at a density of 2.0 a phone banner becomes 640
            // by 100 pixels.
            int h = 50;
            int w = 320;
            
            if(!onPhone)
            {
                h = 90;
                w = 728;
            }
			
			if (this.height == 0) {
				this.height = (int) TypedValue.applyDimension(
				        TypedValue.COMPLEX_UNIT_DIP, h, 
				        ac.getResources().getDisplayMetrics());
			}

			if (this.width == 0) {
				this.width = (int) TypedValue.applyDimension(
				        TypedValue.COMPLEX_UNIT_DIP, w, 
				        ac.getResources().getDisplayMetrics());
			}
		}

		@Override
		public void run() {
			// Every call creates a new view and layout, and the fields point only to the newest
			// one, so a banner already on screen is destroyed and removed first.
			if (banner_layout != null) {
				banner_view.destroy();
				group.removeView(banner_layout);
			}
			banner_view = new MoPubView(group.getContext());
			banner_layout = new RelativeLayout(group.getContext());

			banner_view.setOnAdFailedListener(new bannerFailedListener());
			banner_view.setOnAdLoadedListener(new bannerLoadedListener());
            
            // The size is in pixels from the constructor, offset by the left and top margins that
            // came from Lua.
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(width, height);
            layout_params.leftMargin = x;
            layout_params.topMargin = y;
            
			banner_layout.addView(banner_view, layout_params);
			banner_layout.setBackgroundResource(android.R.color.transparent);
			
			group.addView(banner_layout);
			banner_view.setAdUnitId(id);
            // autorefresh is read when the banner is created, so setAutorefresh affects only
            // banners shown after it.
            banner_view.setAutorefreshEnabled(autorefresh);
			// Loading starts only after both listeners are set, so the first load's result reaches
			// reportAdLoaded.
			banner_view.loadAd();
		}
	}

	public class cacheInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "cacheInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			ac.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Null until init's task has run with a token; nothing is loaded then.
					if (interstitial != null)
						interstitial.load();
				}
			});

			return 0;
		}
	}

	public class setAutorefreshFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "setAutorefresh";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				// Any non-boolean argument turns autorefresh off instead of raising an error.
				autorefresh = L.checkBoolean(1);
			} catch (Exception e) {
				autorefresh = false;
			}
			
			return 0;
		}
	}

	public class initFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState lua) {
			try {
				boolean has_token = false;

				// Without a string token, no interstitial is created, and the interstitial
				// functions then report a failure and load nothing.
				if (lua.isString(1)) { 
                    interstitialToken = lua.checkString(1);
    				has_token = true;
                }

				if (has_token) {
					// The interstitial is created on the UI thread, and a later cacheInterstitial
					// posts its load to the same queue, so that load finds it.
					ac.runOnUiThread(new Runnable() {
						public void run() {
							interstitial = new MoPubInterstitial(ac, interstitialToken);
							MoPubConversionTracker tracker = new MoPubConversionTracker();
							tracker.reportAppOpen(CoronaEnvironment.getCoronaActivity());
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

	}
    
    private class interstitialListener implements MoPubInterstitial.MoPubInterstitialListener {
        @Override
        public void OnInterstitialLoaded() {
            
        }
        
        @Override
        public void OnInterstitialFailed() {
            
        }
    }

	/**
	 * Both banner listeners report through reportAdLoaded with the type "banner", one for each
	 * failed load and one for each successful load.
	 */
	private class bannerFailedListener implements MoPubView.OnAdFailedListener {
		@Override
		public void OnAdFailed(MoPubView view) {
            reportAdLoaded(false, "banner");
		}
	}

	private class bannerLoadedListener implements MoPubView.OnAdLoadedListener {
		@Override
		public void OnAdLoaded(MoPubView view) {
            reportAdLoaded(true, "banner");
		}
	}
    
    public class interstitialEnabledFunction implements NamedJavaFunction {
        @Override
        public String getName() {
            return "interstitialEnabled";
        }
        
        @Override
        public int invoke(LuaState L) {
            // No try block here, so an error from checkBoolean on a non-boolean argument is not
            // caught in invoke.
            canShowInterstitial = L.checkBoolean(1);
            return 0;
        }
    }
    
    public class registerAdsLoadedFunction implements NamedJavaFunction {
        @Override
        public String getName() {
            return "registerAdsLoadedCallback";
        }
        
        /**
         * The check's failure is only printed, and the callback registered before stays. A new
         * function replaces it, and its old reference is released.
         */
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
    }
}
