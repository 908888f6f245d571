/*
 * Connects a Corona Lua plugin to the NativeX monetization SDK. Each static entry point moves onto
 * the Corona activity's UI thread, calls a MonetizationManager method, and turns the SDK's AdEvent
 * callbacks into LuaLoader.dispatchEvent calls carrying an error flag, a payload string and an
 * event type. init is meant to run first: it opens the session, registers the singleton instance
 * as the currency listener, and stores the showAlerts flag that onRedeem reads. Dispatches whose
 * payload is the placement are skipped when the placement is null or blank, while the session,
 * ad-info, audio and redeem events do not depend on it.
 */
package RalbeVia.ads.nativex;

import com.ansca.corona.CoronaEnvironment;
import com.google.gson.Gson;
import com.nativex.common.SharedPreferenceManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.BannerPosition;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.MRAIDManager;

import org.json.JSONException;

/**
 * Static methods do all the ad work; an instance exists only to receive currency redemptions
 * through CurrencyListenerV2.
 */
public class NativeXCore implements CurrencyListenerV2 {
	
	/**
	 * Written inside init's UI-thread runnable and read in onRedeem. It stays false until that
	 * runnable has run, so redemptions before then never show the alert.
	 */
	static boolean showAlerts;
	

	/**
	 * Created lazily by getInstance and handed to the SDK in init as the one currency listener.
	 */
	private static NativeXCore instance;

	/**
	 * appId and pubName go straight to createSession, enableLogging toggles SDK logging, and show
	 * becomes showAlerts. Results reach Lua only as an SDK-type event from the session callback,
	 * not as a return value.
	 */
	public static void init(final String appId, final String pubName, final boolean enableLogging, final boolean show) {
		
		 // Android runs the runnable at once if init is already on the UI thread; otherwise it is
		 // queued and the SDK setup happens after init returns.
		 CoronaEnvironment.getCoronaActivity().runOnUiThread(
	        		new Runnable() {
	        			@Override
	        			public void run() {
	        				SharedPreferenceManager.setBuildType("Corona");
	        				showAlerts = show;
	                        MonetizationManager.createSession(CoronaEnvironment.getCoronaActivity(), appId, pubName, new SessionListener() {
	                            @Override
	                            public void createSessionCompleted(boolean success,boolean offerWallEnabled, String message) {
	                                // Success needs both the flag and a non-blank message. For
	                                // example, success=true with message "  " trims to length 0
	                                // and is still reported as a failure.
	                                if (!success || message == null || message.trim().length() <= 0) {
	                                	// Failure is signalled with error=true and the fixed
	                                	// payload "SDKDidNotInititalize", so Lua code has to match
	                                	// that exact spelling.
	                                	LuaLoader.dispatchEvent(true, "SDKDidNotInititalize", LuaLoader.EventType.SDK);
	                                } else {
	                                	// On success the SDK's own message is the payload, with
	                                	// error=false.
	                                	LuaLoader.dispatchEvent(false, message, LuaLoader.EventType.SDK);
	                                }
	                            }
	                        });

	                        // Redemptions from the SDK reach onRedeem on this shared instance, so
	                        // it must not be replaced later or redemptions would go to the old
	                        // object.
	                        MonetizationManager.setCurrencyListener(NativeXCore.getInstance());
	                        MonetizationManager.enableLogging(enableLogging);
	                        MRAIDManager.setRunningOnUnity(true);
	                        
	        			}
	        		});
	        
	        
	}

	/**
	 * Returns the same object on every later call. The null check runs without synchronization and
	 * here is called only from init's UI-thread runnable.
	 */
	public static NativeXCore getInstance() {
		if (instance == null) {
			instance = new NativeXCore();
	    }
	    return instance;
	}


	/**
	 * Only pre-loads the ad. Lua learns the outcome through a LOADED event whose error flag is
	 * false for FETCHED and true for NO_AD or ERROR, and it must call showAd later with the same
	 * placement.
	 */
	public static void fetchAd(final String placement){
		System.out.println("Enter Fetch Ad");
		 CoronaEnvironment.getCoronaActivity().runOnUiThread(
	        		new Runnable() {
	        			@Override
	        			public void run() {
	        				MonetizationManager.fetchAd(CoronaEnvironment.getCoronaActivity(), placement, new OnAdEvent() {
		                        @Override
		                        public void onEvent(AdEvent event, String message) {
		                            switch (event) {
		                                case FETCHED:
		                                    // The placement is echoed back as the payload so Lua
		                                    // can tell which placement the event refers to. A null
		                                    // or blank placement gets no events at all.
		                                    if (placement != null && !placement.trim().isEmpty()) {
		                                    	LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.LOADED);
		                                    }
		                                    break;
		                                case NO_AD:
		                                    if (placement != null && !placement.trim().isEmpty()) {
		                                    	LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
		                                    }
		                                    break;
		                                case DISMISSED:
		                                	if (placement != null && !placement.trim().isEmpty()) {
		                                    	LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.DISMISSED);
		                                    }
		                                    break;
		                                // No event is dispatched for this case, whatever the
		                                // placement.
		                                case USER_NAVIGATES_OUT_OF_APP:
		                                    if (placement != null && !placement.trim().isEmpty()) {
		                                    }
		                                    break;
		                                // An SDK error is reported in the same way as NO_AD, as a
		                                // failed LOADED event, so Lua cannot tell the two apart
		                                // from the event type alone.
		                                case ERROR:
		                                	if (placement != null && !placement.trim().isEmpty()) {
		                                    	LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
		                                    }
		                                    break;
		                                // EXPIRE carries error=false, so Lua has to check the
		                                // event type, not the flag, to know the fetched ad is
		                                // gone.
		                                case EXPIRED:
		                                	if (placement != null && !placement.trim().isEmpty()) {
		                                    	LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.EXPIRE);
		                                    }
		                                    break;
		                            }
		                        }
		                    });
	        			}
	        		});
		    
        
	
	}
	
	/**
	 * Uses the V2 listener, which also passes an AdInfo, so besides the placement events it can
	 * report audio and ad details before the ad appears. DISPLAYED maps to SHOWN and DISMISSED to
	 * DISMISSED.
	 */
	public static void showAd(final String placement){
		System.out.println("Enter Show Ad");
		CoronaEnvironment.getCoronaActivity().runOnUiThread(
        		new Runnable() {
        			@Override
        			public void run() {
        				MonetizationManager.showAd(CoronaEnvironment.getCoronaActivity(), placement, new OnAdEventV2() {
        					@Override
        					public void onEvent(AdEvent event, com.nativex.monetization.mraid.AdInfo adInfo, String message) {
        						switch (event) {
        						case FETCHED:
        							if (placement != null && !placement.trim().isEmpty()) {
        								LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.LOADED);
        							}
        							break;
        						case NO_AD:
        							if (placement != null && !placement.trim().isEmpty()) {
        								LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
        							}
        							break;
        						// Both dispatches in this case depend only on adInfo, not on the
        						// placement, and WILLPLAYAUDIO is always sent before ADINFO when
        						// both apply.
        						case BEFORE_DISPLAY:
        							if (adInfo != null && adInfo.willPlayAudio()) {
        								LuaLoader.dispatchEvent(false, "audio", LuaLoader.EventType.WILLPLAYAUDIO);
        							}
        							if (adInfo != null) {
        								// Starts empty so that, if serialization throws, ADINFO is
        								// still dispatched, but with an empty payload in place of
        								// the JSON.
        								String json = "";
        								try {
        									// The argument 0 is passed to AdInfo's toString, which
        									// is declared to throw JSONException; the resulting
        									// text becomes the ADINFO payload.
        									json = adInfo.toString(0);
        								} catch (JSONException e) {
        									System.out.println("Failed to parse the AdInfo JSON Object");
        									e.printStackTrace();
        								}
        								
        								LuaLoader.dispatchEvent(false, json, LuaLoader.EventType.ADINFO);
        							}
        							break;
        						case DISPLAYED:
        							if (placement != null && !placement.trim().isEmpty()) {
        								LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.SHOWN);
        							}
        							break;
        						case DISMISSED:
        							if (placement != null && !placement.trim().isEmpty()) {
        								LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.DISMISSED);
        							}
        							break;
        						case USER_NAVIGATES_OUT_OF_APP:
        							if (placement != null && !placement.trim().isEmpty()) {
        							}
        							break;
        						case ERROR:
        							if (placement != null && !placement.trim().isEmpty()) {
        								LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
        							}
        							break;
        						case EXPIRED:
        							if (placement != null && !placement.trim().isEmpty()) {
        								LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.EXPIRE);
        							}
        							break;
        						}
        					}
        				}); 
        			}
        		});
	
	
	}
	
	/**
	 * Same event mapping as fetchAd, plus the banner resize events EXPANDED to EXPAND, COLLAPSED
	 * to COLLAPSED and RESIZED to RESIZE. The default branch drops any other AdEvent value without
	 * dispatching.
	 */
	public static void fetchBanner(final String placement){
		System.out.println("Enter Fetch Banner");
		 CoronaEnvironment.getCoronaActivity().runOnUiThread(
	        		new Runnable() {
	        			@Override
	        			public void run() {
	        				MonetizationManager.fetchBannerAd(CoronaEnvironment.getCoronaActivity(), placement, new OnAdEvent() {
	    						@Override
	    						public void onEvent(AdEvent event, String message) {
	    							switch (event) {
	    							case FETCHED:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.LOADED);
	    								}
	    								break;
	    							case NO_AD:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
	    								}
	    								break;
	    							case DISMISSED:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.DISMISSED);
	    								}
	    								break;
	    							case USER_NAVIGATES_OUT_OF_APP:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    								}
	    								break;
	    							case ERROR:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
	    								}
	    								break;
	    							case EXPIRED:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.EXPIRE);
	    								}
	    								break;
	    							case EXPANDED:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.EXPAND);
	    								}
	    								break;
	    							case COLLAPSED:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.COLLAPSED);
	    								}
	    								break;
	    							case RESIZED:
	    								if (placement != null && !placement.trim().isEmpty()) {
	    									LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.RESIZE);
	    								}
	    								break;
	    						    default:
	    						    	break;
	    							}
	    						}
	    					});
	        			}
	        		});
		    
        
	
	}
	
	/**
	 * position must be non-null, because equalsIgnoreCase is called on it inside the runnable. A
	 * null would throw on the UI thread instead of in the caller.
	 */
	public static void showBanner(final String placement, final String position){
		System.out.println("Enter Fetch Banner");
		CoronaEnvironment.getCoronaActivity().runOnUiThread(
        		new Runnable() {
        			@Override
        			public void run() {
        				// TOP is the fallback. For example, "bottom" or "Bottom" selects BOTTOM,
        				// while "center" or an empty string leaves TOP.
        				BannerPosition pos = BannerPosition.TOP;
        				System.out.println("Banner Position in Java:"+position);
        				if(position.equalsIgnoreCase("BOTTOM")) {
        				    pos = BannerPosition.BOTTOM;
        				}
        				// The event handling matches showAd's, plus the three banner resize events
        				// mapped as in fetchBanner.
        				MonetizationManager.showBannerAd(CoronaEnvironment.getCoronaActivity(), placement, pos, new OnAdEventV2(){
        				    @Override
        				    public void onEvent(AdEvent event, com.nativex.monetization.mraid.AdInfo adInfo, String message) {
        				        switch (event) {
        				            case FETCHED:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.LOADED);
        		    					}
        				                //Ad has been fetched successfully
        				                break;
        				            case NO_AD:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        				            		LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
        		    					}
        		
        				                break;
        				            case BEFORE_DISPLAY:
        				                //The Ad Info object includes information about the ad that is about to be shown
        				                //This could potentially be used to pause/resume a background song if the Ad being displayed
        				                //includes audio.
        				                if (adInfo != null && adInfo.willPlayAudio()) {
        				                	
        				            		LuaLoader.dispatchEvent(false, "audio", LuaLoader.EventType.WILLPLAYAUDIO);
        				                	
        				                }
        				                
        				                if(adInfo != null) {
        				                	String json ="";
        				                	try {
        										json = adInfo.toString(0);
        									} catch (JSONException e) {
        										System.out.println("Failed to parse the AdInfo JSON Object");
        										e.printStackTrace();
        									}
        				                	
        				                	LuaLoader.dispatchEvent(false, json, LuaLoader.EventType.ADINFO);
        				                }
        				                break;
        				            // SHOWN is sent only for non-blank placements, so a banner
        				            // shown under a blank placement gives Lua no display notice.
        				            case DISPLAYED:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.SHOWN);
        		    					}
        				                break;
        				            case DISMISSED:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.DISMISSED);
        		    					}
        				                break;
        				            // As in the other listeners, leaving the app produces no Lua
        				            // event.
        				            case USER_NAVIGATES_OUT_OF_APP:
        				                if (placement != null && !placement.trim().isEmpty()) {
        				                }
        				                break;
        				            case ERROR:
        				                //The ad failed to be fetched or displayed properly
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(true, placement, LuaLoader.EventType.LOADED);
        		    					}
        				                break;
        				            case EXPIRED:
        				                //The fetched ad has expired
        				            	if (placement != null && !placement.trim().isEmpty()) {
        				            		LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.EXPIRE);
        		    					}
        				                break;
        				            case EXPANDED:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.EXPAND);
        		    					}
        				                break;
        				            case COLLAPSED:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.COLLAPSED);
        		    					}
        				            	break;
        				            case RESIZED:
        				            	if (placement != null && !placement.trim().isEmpty()) {
        		    						LuaLoader.dispatchEvent(false, placement, LuaLoader.EventType.RESIZE);
        		    					}
        				            	break;
        				        }
        				    }
        				});
        			}
        		});
		    
        
	
	}
	
	/**
	 * Unlike the fetch and show methods, this calls the SDK on the caller's thread rather than
	 * through runOnUiThread. A null or blank placement makes it a no-op, and no Lua event is
	 * dispatched either way.
	 */
	public static void hideAd(final String placement) {
		if (placement != null && !placement.trim().isEmpty()) {
            MonetizationManager.dismissAd(placement);
            
        }
	}
	
	/**
	 * Same guard and threading as hideAd, but it dismisses through the banner-specific SDK call.
	 * The placement is logged even when it is then skipped as blank.
	 */
	public static void hideBannerAd(final String placement) {
		
		System.out.println("Hiding Banner with Placement:"+placement);
	    if (placement != null && !placement.trim().isEmpty()) {
            MonetizationManager.dismissBannerAd(placement);
        }
	}
	
	/**
	 * Called by the SDK through the listener registered in init. The whole RedeemCurrencyData
	 * object is serialized with Gson and sent to Lua as a REDEEM event with error=false.
	 */
	@Override
	public void onRedeem(RedeemCurrencyData redeemCurrencyInfo) {
		Gson gson = new Gson();
		System.out.println("RedeemCurrencyData: \n Amount:");
		// The object is serialized twice, once here for the log and again for the dispatch, so
		// both strings come from separate toJson calls.
		System.out.println("Json for RedeemCurrencyInfo:"+ gson.toJson(redeemCurrencyInfo));
		// Lua is notified before any alert is shown, so the event does not wait for the dialog.
		LuaLoader.dispatchEvent(false, gson.toJson(redeemCurrencyInfo), LuaLoader.EventType.REDEEM);
		// Shows a system alert on redeem when alerts are enabled.
		if (showAlerts) {
			System.out.println("Showing Redemption Dialog");
	        // Needs the Corona activity as the dialog's context. This runs on whatever thread the
	        // SDK uses to call onRedeem, because no runOnUiThread wrapper is applied here.
	        redeemCurrencyInfo.showAlert(CoronaEnvironment.getCoronaActivity());
	    }
		
	}
}
