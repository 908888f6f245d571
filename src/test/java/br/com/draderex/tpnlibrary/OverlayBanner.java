package br.com.draderex.tpnlibrary;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaHost;

/**
 * Shows a module's banner from Lua and tells its layout params, "WxH@left,top", then hides it; or
 * clicks a shown banner.
 */
public class OverlayBanner {
	public static String show(CoronaHost h, String module, String args) {
		h.run(module + ".showBanner(" + args + ")");
		FrameLayout overlay = h.activity.getOverlayView();
		// The last child is the layout the show just added; its first child is the banner view.
		ViewGroup layout = (ViewGroup) overlay.getChildAt(overlay.getChildCount() - 1);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
		h.run(module + ".hideBanner()");
		// ' kept' is appended when the overlay still has children after hideBanner.
		return p.width + "x" + p.height + "@" + p.leftMargin + "," + p.topMargin + (overlay.getChildCount() > 0 ? " kept" : "");
	}

	/** Clicks the banner view last shown in the overlay, then runs what the click posted. */
	public static void click(CoronaHost h) {
		FrameLayout overlay = h.activity.getOverlayView();
		((ViewGroup) overlay.getChildAt(overlay.getChildCount() - 1)).getChildAt(0).performClick();
		h.idle();
	}
}
