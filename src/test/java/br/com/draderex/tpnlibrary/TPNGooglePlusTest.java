/*
 * Creates the +1 button from Lua and checks its label and margins in the overlay, that a second
 * create replaces it rather than adding one, and that remove empties the overlay.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;

import com.ansca.corona.CoronaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPNGooglePlusTest {
	@Test
	public void plusOneButtonIsAddedAtItsPointAndRemoved() {
		CoronaHost h = CoronaHost.boot();
		ViewGroup overlay = h.activity.getOverlayView();
		h.run("TPNGooglePlus.init('com.example.game') TPNGooglePlus.createPlusOneButton(10, 20, 1, 0)");
		assertEquals(1, overlay.getChildCount());
		// The overlay child is a layout and the button is its first child.
		Button button = (Button) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
		assertEquals("+1 10 20", button.getText() + " " + params.leftMargin + " " + params.topMargin);

		h.run("TPNGooglePlus.createPlusOneButton(10, 20, 1, 0)");
		// Creating again replaces the button, so the count stays 1.
		assertEquals(1, overlay.getChildCount());
		h.run("TPNGooglePlus.removePlusOneButton()");
		assertEquals(0, overlay.getChildCount());
	}
}
