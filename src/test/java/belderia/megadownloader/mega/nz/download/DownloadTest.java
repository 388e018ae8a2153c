/*
 * End-to-end download tests. Each test grants storage, runs MegaStandIn through serve, starts
 * main, then types a link into _urlinput and presses the download button. They check that a
 * finished download matches the served bytes, sets the size label, is handed to the media scanner
 * and switches the screen to the list. They check that a missing file or a write that fails midway
 * ends with the error toast and no file. They also check how links are normalised or refused with
 * toasts.
 */
package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppRun {
	/**
	 * Full text of the toast shown for a file link that has no key after the '#'.
	 */
	private static final String WRONG = "Wrong Mega url. Please check your link is correct (Ex:https://mega.nz/file/AbCdEfGh#ExampleKeyExampleKeyExampleKeyExampleKey00)!";

	private void press(String url) {
		activity._urlinput.setText(url);
		activity._downloadbutton._mbase.getObject().performClick();
		// Idling runs what the click posted to the main looper, so toasts raised synchronously can
		// be read right after the press.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typedLinkEndsAsTheSameFileInTheSaveFolder() throws Exception {
		// 300 000 seeded random bytes, so any reordering or truncation fails the comparison. The
		// label shows 300000/1024 = 292.97 KB.
		byte[] body = new byte[300_000];
		new Random(7).nextBytes(body);
		Files.write(new File(served, "clip.mp4").toPath(), body);
		grantStorage();
		serve(null);
		start(AppRun::started);
		press(server.link("clip.mp4"));
		waitUntil(() -> ShadowToast.showedToast("Successfull download !!"));
		File saved = new File(saveFolder(), "clip.mp4");
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
		assertEquals("clip.mp4\nSize: 292.97 KB", activity._sizelabel.getText());
		// The saved path must have been passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		assertTrue(activity._filelist._asview().getObject().isShown());
		assertFalse(activity._urlinput.getObject().isShown());
	}

	/** A link to no file, and storage that runs full during the transfer, end with the error toast and keep no file. */
	@Test
	public void failedDownloadIsNotReportedAsSuccess() throws Exception {
		Files.write(new File(served, "big.mp4").toPath(), new byte[300_000]);
		grantStorage();
		serve(null);
		start(AppRun::started);
		File saved = new File(saveFolder(), "big.mp4");
		// A symbolic link to /dev/full makes every write through it fail for lack of space, so the
		// transfer breaks midway.
		Files.createSymbolicLink(saved.toPath(), new File("/dev/full").toPath());
		String link = server.link("big.mp4");
		// First a link to a name that is not served, then the real link, whose data cannot be
		// written.
		for (String url : new String[] { link.replace("/file/", "/file/x"), link }) {
			press(url);
			waitUntil(() -> ShadowToast.showedToast("An error occurred, please try again"));
			assertFalse(url, ShadowToast.showedToast("Successfull download !!"));
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
			// Clears the toast history so the second pass checks only its own toasts.
			ShadowToast.reset();
		}
		// NOFOLLOW_LINKS tests the link itself, so the app must have removed it, not merely failed
		// to write through it.
		assertFalse(Files.exists(saved.toPath(), LinkOption.NOFOLLOW_LINKS));
	}

	@Test
	public void linkRules() throws Exception {
		grantStorage();
		serve(null);
		start(AppRun::started);
		// A 44-character key that includes '-' and '_' along with digits and both letter cases.
		String key = "k_-0123456789abcdefghijklmnopqrstuvwxyzABCDE";
		for (String form : new String[] { "https://mega.nz/file/Ab-_1234#", "https://mega.nz/#!Ab-_1234!", "https://mega.co.nz/#!Ab-_1234!" }) {
			main.ResumableSub_getIdVideotoSave sub = (main.ResumableSub_getIdVideotoSave) main._getidvideotosave(form + key).getObject();
			// All three link forms must map to the same #! form, stored under the "uniqueurl"
			// entry of _maptrave.
			assertEquals(form, "https://mega.co.nz/#!Ab-_1234!" + key, sub._maptrave.Get("uniqueurl"));
		}
		// Folder links are refused with a toast before any download starts.
		press("https://mega.nz/folder/Ab-_1234#" + key);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry download for folder"));
		press("https://example.com/video.mp4");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can not detect Mega url"));
		// A link from another host also opens an email intent whose body is the typed link.
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("https://example.com/video.mp4", email.getStringExtra(Intent.EXTRA_TEXT));
		press("");
		assertEquals("Sorry url link must be not empty!", ShadowToast.getTextOfLatestToast());
		press("https://mega.nz/file/Ab-_1234");
		assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
		// After the wrong-link toast, the input field is cleared.
		assertEquals("", activity._urlinput.getText());
	}
}
