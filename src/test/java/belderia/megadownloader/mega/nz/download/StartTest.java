/*
 * Checks the main screen after start-up: its captions and the save folder when storage is granted,
 * that the banner sits between the title bar and the tabs with the tab captions drawn unclipped in
 * native graphics, and the explain-then-request flow when permission is missing.
 */
package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {
	@Test
	public void mainScreenOpens() throws Exception {
		grantStorage();
		serve(null);
		start(AppRun::started);
		List<String> shown = texts(activity.getWindow().getDecorView());
		assertEquals("Mega Downloader", activity._toptitlelabel.getText());
		// Each caption is an icon character, a space and the word; bannerLeavesTabsShowing checks
		// that the icon renders.
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.endsWith(" HOME")));
		assertTrue(shown.stream().anyMatch(s -> s.endsWith(" DOWNLOAD")));
		assertTrue(shown.stream().anyMatch(s -> s.endsWith(" Paste")));
		assertTrue(shown.stream().anyMatch(s -> s.endsWith(" Download")));
		assertTrue(saveFolder().isDirectory());
		// Start-up must not leave a progress dialog showing.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** The banner lies between the title bar and the tabs, each tab's shifted caption draws inside it, and each icon has a glyph. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerLeavesTabsShowing() throws Exception {
		grantStorage();
		serve(null);
		start(AppRun::started);
		// The title bar is taken as the title label's parent view.
		View bar = (View) activity._toptitlelabel.getObject().getParent(), banner = activity._unityadsbanner.getObject();
		ViewGroup tabs = activity._tabpager.getTabStrip();
		for (View label : new View[] { tabs.getChildAt(0), tabs.getChildAt(1), activity._pastebutton._xlbl.getObject(), activity._downloadbutton._xlbl.getObject() }) {
			Spanned caption = (Spanned) ((TextView) label).getText();
			Paint icon = new Paint();
			// Uses the typeface of the span over the first character, so hasGlyph tests the icon
			// font and not the default one.
			icon.setTypeface(caption.getSpans(0, 1, TypefaceSpan.class)[0].getTypeface());
			assertTrue(caption + "'s icon has no glyph", icon.hasGlyph(caption.subSequence(0, 1).toString()));
		}
		// Tops come from window coordinates: the bar's bottom must not pass the banner's top, and
		// the banner's bottom must not pass the tabs' top.
		assertTrue(top(bar) + bar.getHeight() <= top(banner));
		assertTrue(top(banner) + banner.getHeight() <= top(tabs));
		for (int i = 0; i < 2; i++) {
			View tab = tabs.getChildAt(i);
			// The bitmap starts transparent, so any non-zero pixel is caption ink; ink on the
			// first or last row means the caption reaches the edge and is cut.
			Bitmap drawn = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
			tab.draw(new Canvas(drawn));
			boolean inked = false;
			for (int y = 0; y < drawn.getHeight(); y++)
				for (int x = 0; x < drawn.getWidth(); x++)
					if (drawn.getPixel(x, y) != 0) {
						inked = true;
						assertTrue("tab " + i + "'s caption is cut at its edge", y > 0 && y < drawn.getHeight() - 1);
					}
			assertTrue(inked);
		}
	}

	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1];
	}

	@Test
	public void withoutPermissionExplainsThenRequests() {
		// Without grantStorage, start waits for the explanation dialog rather than
		// AppRun::started; the save folder must not exist before permission is given.
		start(() -> dialogWith("Please allow permission to save file") != null);
		AlertDialog explain = (AlertDialog) dialogWith("Please allow permission to save file");
		explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(saveFolder().exists());
	}
}
