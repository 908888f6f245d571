/*
 * Bridges Lua to PlayHaven full-screen placements. Lua functions post placement preloads to the UI
 * thread, and a shared listener stores each loaded placement in a map keyed by its tag.
 * showInterstitial then starts a full-screen activity for a stored placement, or it preloads one
 * and lets the listener show it when it arrives. Load results and dismissals reach Lua through
 * registered callbacks run as Corona runtime tasks. stop resets the flags and drops stored
 * placements but keeps the callback references.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.os.Bundle;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TPNPlayhaven2 {
	private Activity ac;
	// Lua calls and the placement listener run on different threads.
	private volatile boolean canShowInterstitial = false;
	/**
	 * Set by a showInterstitial cache miss and cleared by the next load result of any tag, because
	 * one flag serves all screens.
	 */
	private volatile boolean requestedInterstitial = false;

	/**
	 * Maps a placement tag to its preloaded placement; each entry is removed when shown, so a
	 * stored placement is shown at most once.
	 */
	private Map<String, Placement> requests;
    private int didClickCallback = 0;
    private int didCloseCallback = 0;
    private int adsLoadedCallback = 0;
    /**
     * Turned on by the first cacheInterstitial call; from then on, each dismissed placement is
     * preloaded again.
     */
    private volatile boolean caching = false;

	public TPNPlayhaven2(Activity ac) {
		this.ac = ac;
		requests = new ConcurrentHashMap<String, Placement>();
	}

	public void stop()
	{
		canShowInterstitial = false;
		requestedInterstitial = false;
		caching = false;
		requests.clear();
	}
    
    /**
     * Calls the load callback with one boolean, and only loads that showInterstitial asked for
     * reach here.
     */
    private void reportAdsLoaded(final boolean success) {
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                if (adsLoadedCallback > 0) {
                    LuaState L = runtime.getLuaState();
                    L.rawGet(LuaState.REGISTRYINDEX, adsLoadedCallback);
                    L.pushBoolean(success);
                    L.call(1, 0);
                }
            }
        });
    }
    
    /**
     * The close reporter runs on each dismissal. The click callback can be registered, but the
     * PlayHaven listener has no click event, so nothing calls its reporter.
     */
    private void reportDidClickEvent() {
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                if (didClickCallback > 0) {
                    LuaState L = runtime.getLuaState();
                    L.rawGet(LuaState.REGISTRYINDEX, didClickCallback);
                    L.call(0, 0);
                }
            }
        });
    }

    private void reportDidCloseEvent() {
        CoronaApplication.dispatchTask(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                if (didCloseCallback > 0) {
                    LuaState L = runtime.getLuaState();
                    L.rawGet(LuaState.REGISTRYINDEX, didCloseCallback);
                    L.call(0, 0);
                }
            }
        });
    }

	private class ShowPoster implements Runnable {
		private String screen;

		public ShowPoster(String screen) {
			this.screen = screen;
		}

		@Override
		public void run() {
			// The entry is removed rather than read, so a second show posted for the same tag
			// finds nothing and starts no activity.
			Placement req = requests.remove(screen);
			if (req != null) {
				ac.startActivity(FullScreen.createIntent(CoronaEnvironment.getApplicationContext(), req));
			}
		}
	}

	private class CachePoster implements Runnable {
		private String screen;

		public CachePoster(String screen) {
			this.screen = screen;
		}

		@Override
		public void run() {
			Placement placement = new Placement(this.screen);
			placement.setListener(new InterstitialListener());
			// The result arrives later through InterstitialListener, which fills the map.
			placement.preload(CoronaEnvironment.getApplicationContext());
		}
	}

	private class InterstitialListener implements PlacementListener {

		@Override
		public void contentLoaded(Placement placement) {
			// The placement is stored even when it is shown right away; ShowPoster removes it
			// again before starting the activity.
			requests.put(placement.getPlacementTag(), placement);
            
            if(requestedInterstitial) {
                reportAdsLoaded(true);
            }
            
			if (requestedInterstitial && canShowInterstitial) {
				// The show is posted by tag, so it goes through the map just as a cached show
				// does.
				ac.runOnUiThread(new ShowPoster(placement.getPlacementTag()));
			}
            
            requestedInterstitial = false;
		}

		@Override
		public void contentFailed(Placement placement, PlayHavenException e) {
            if(requestedInterstitial) {
                reportAdsLoaded(false);
            }
            
            requestedInterstitial = false;
		}

		@Override
		public void contentDismissed(Placement placement, PlayHavenView.DismissType dismiss, Bundle extras) {
			if (caching) {
				// A new placement with the same tag and this listener refills the cache, so the
				// next showInterstitial for this screen finds it. requestedInterstitial is left
				// untouched, so this reload reports nothing unless a show is pending.
				Placement cached = new Placement(placement.getPlacementTag());
				cached.setListener(this);
				cached.preload(CoronaEnvironment.getApplicationContext());
			}

			reportDidCloseEvent();
		}
	}

	public class cacheInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "cacheInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				// Caching turns on even when no screen name is given.
				caching = true;

				if (L.isString(1)) {
					String screen = L.checkString(1);
					ac.runOnUiThread(new CachePoster(screen));
				}
			} catch (Exception e) {
				e.printStackTrace();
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
			try {
				// A non-string screen name makes this throw; the error is only printed, and
				// nothing is cached or shown.
				String screen = L.checkString(1);
				Placement req = requests.get(screen);
				if (req != null) {
					// A cached placement is shown only once Lua has enabled interstitials.
					if (canShowInterstitial) {
						ac.runOnUiThread(new ShowPoster(screen));
					}
				} else {
					// Set only on a cache miss, so the listener reports the result and shows the ad
					// once it has loaded; left set by a cached show, the next load would show unasked.
					requestedInterstitial = true;
					ac.runOnUiThread(new CachePoster(screen));
				}

			} catch (Exception e) {
				e.printStackTrace();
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
				String token = null;
				String secret = null;
				boolean has_id = false;

				if (lua.isString(1)) { 
                    token = lua.checkString(1); 
                    has_id = true; 
                }
                
				if (lua.isString(2)) {
					secret = lua.checkString(2);
				} else {
					has_id = false;
				}

				// Only configure when both the token and the secret were given
				if (has_id) {
					PlayHaven.configure(CoronaEnvironment.getCoronaActivity(), token,	secret);

					OpenRequest open = new OpenRequest();

					open.send(CoronaEnvironment.getCoronaActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}
	}

	public class interstitialEnabledFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "interstitialEnabled";
		}

		@Override
		public int invoke(LuaState L) {
			// Not inside a try, so an error from checkBoolean on a non-boolean argument is not
			// caught here. A placement that is still loading is read against this flag only when
			// it arrives, so it is shown only if the flag is true by then.
			canShowInterstitial = L.checkBoolean(1);
			return 0;
		}
	}
    
    /**
     * A non-function is only reported, and the callback registered before stays. A function gets
     * a new registry reference, and the one it replaces is released.
     */
    public class registerDidClickFunction implements NamedJavaFunction {
        @Override
        public String getName() {
            return "registerDidClickCallback";
        }
        
        @Override
        public int invoke(LuaState L) {
            try {
                L.checkType(1, LuaType.FUNCTION);
                L.unref(LuaState.REGISTRYINDEX, didClickCallback);
                L.pushValue(1);
                didClickCallback = L.ref(LuaState.REGISTRYINDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return 0;
        }
    }
    
    public class registerDidCloseFunction implements NamedJavaFunction {
        @Override
        public String getName() {
            return "registerDidCloseCallback";
        }
        
        @Override
        public int invoke(LuaState L) {
            try {
                // Uses the same registration rule as the click callback; the reference kept here
                // is called with no arguments on every dismissal.
                L.checkType(1, LuaType.FUNCTION);
                L.unref(LuaState.REGISTRYINDEX, didCloseCallback);
                L.pushValue(1);
                didCloseCallback = L.ref(LuaState.REGISTRYINDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return 0;
        }
    }

    public class registerAdsLoadedFunction implements NamedJavaFunction {
        @Override
        public String getName() {
            return "registerAdsLoadedCallback";
        }
    
        @Override
        public int invoke(LuaState L) {
            try {
                // Only a function replaces the stored reference, and that callback then gets one
                // boolean for each requested load.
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
