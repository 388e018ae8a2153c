/*
 * Tests the start-up update check, which reads a served update.txt: the update prompt, the
 * new-apps prompt answered both ways, and an unreachable host. serveLines writes the fixture next
 * to served and serves it, and answer is posted before start so that its retrying runnable presses
 * the dialog's button once the dialog appears. The test then inspects the started intent, whether
 * the activity is finishing, the ad banner and main._developerid.
 */
package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AppRun {
	/**
	 * Set by the posted runnable on the main thread and reset by each answer, so a false value
	 * means the dialog never came.
	 */
	private final boolean[] answered = new boolean[1];

	/** Serves an update file with these lines in place of the kept one. */
	private void serveLines(String... lines) throws Exception {
		File f = new File(served.getParentFile(), "update.txt");
		Files.write(f.toPath(), String.join("\n", lines).getBytes("UTF-8"));
		serve(f);
	}

	/** Posts, before the modal dialog showing text comes, the press of its button (tries for 20 s). */
	private void answer(String text, int button) {
		answered[0] = false;
		// A wall-clock deadline; the runnable reposts itself on every pass until it finds the
		// dialog or the deadline passes.
		long end = System.currentTimeMillis() + 20000;
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				Dialog d = dialogWith(text);
				if (d == null) {
					if (System.currentTimeMillis() < end)
						h.post(this);
				} else {
					((AlertDialog) d).getButton(button).performClick();
					answered[0] = true;
				}
			}
		});
	}

	private void assertOpened(String uri) {
		// Takes the next started intent, which must view uri, and requires that the app is
		// closing.
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(uri, i.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updatePromptShowsMessageOpensStoreAndFinishes() throws Exception {
		grantStorage();
		serveLines("Dev", "1", "market://details?id=new.version", "Version 2 is out", "0", "", "", "a1", "a2");
		answer("Version 2 is out", AlertDialog.BUTTON_POSITIVE);
		start(AppRun::started);
		assertTrue(answered[0]);
		assertOpened("market://details?id=new.version");
	}

	@Test
	public void newAppsPromptOkOpensStoreCancelLoadsAds() throws Exception {
		grantStorage();
		String[] lines = { "DevOne", "0", "", "", "1", "See our apps?", "market://search?q=pub:DevOne", "a1", "a2" };
		serveLines(lines);
		answer("See our apps?", AlertDialog.BUTTON_POSITIVE);
		start(AppRun::started);
		assertTrue(answered[0]);
		assertOpened("market://search?q=pub:DevOne");

		controller.destroy();
		stopServer();
		newProcess();
		serveLines(lines);
		answer("See our apps?", AlertDialog.BUTTON_NEUTRAL);
		start(AppRun::started);
		assertTrue(answered[0]);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity._unityadsbanner.getObject().isShown());
		assertEquals("DevOne", main._developerid);
	}

	@Test
	public void hostUnreachableUsesFallbackAds() {
		grantStorage();
		// No serve call is made, so the check cannot reach a host; the banner still shows and the
		// developer id stays empty.
		start(AppRun::started);
		assertTrue(activity._unityadsbanner.getObject().isShown());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", main._developerid);
	}
}
