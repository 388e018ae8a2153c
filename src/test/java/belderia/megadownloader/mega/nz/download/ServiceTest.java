/*
 * Tests the download service and main's Java helpers against a MockWebServer that answers queued
 * responses in the order requests arrive. Each test queues its responses, then calls startMain,
 * which starts the server and the app; stopWeb shuts the server down afterwards. The download test
 * first drives the error path and then a throttled download, sampling the progress text while it
 * runs. redirect turns the resumable _getredirecturl into a blocking call by parking a
 * ResumableSub on its complete event.
 */
package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.MegaCryptLib.MegaFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppRun {
	private final MockWebServer web = new MockWebServer();

	@After
	public void stopWeb() throws Exception {
		web.shutdown();
	}

	private void startMain() throws Exception {
		web.start();
		grantStorage();
		serve(null);
		start(AppRun::started);
	}

	/** The highest percent the progress view shows now. */
	private int percent() {
		// Keeps on-screen texts of the form digits plus %, so "37%" gives 37, and returns the
		// largest, or 0 when none is shown.
		return texts(activity.getWindow().getDecorView()).stream().filter(s -> s.matches("\\d+%"))
				.mapToInt(s -> Integer.parseInt(s.substring(0, s.length() - 1))).max().orElse(0);
	}

	private File saved(String ext) {
		// Gives the file only when exactly one file in the save folder has this extension; none or
		// several give null.
		File[] f = saveFolder().listFiles((d, n) -> n.endsWith(ext));
		return f.length == 1 ? f[0] : null;
	}

	@Test
	public void downloadServiceSavesBodyAndThumbnail() throws Exception {
		byte[] body = new byte[48000], thumb = "jpeg bytes".getBytes();
		// Seed 7 makes the body the same on every run.
		new Random(7).nextBytes(body);
		// 8000 bytes per 100 ms makes the 48000-byte body take about 600 ms, long enough for a
		// progress percent to be seen mid-download.
		web.enqueue(new MockResponse().setBody(new Buffer().write(body)).throttleBody(8000, 100, TimeUnit.MILLISECONDS));
		// Responses are matched by order, not by path, so the video must be requested before the
		// thumbnail.
		web.enqueue(new MockResponse().setBody(new Buffer().write(thumb)));
		startMain();

		// A padded non-link must fail with the error toast and open a prefilled mail.
		main._downloadparams.Put("url", "  abc  ");
		main._startdownloadservice();
		assertEquals("Error when get link!Please email to me to fix it!", ShadowToast.getTextOfLatestToast());
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("Error when use app Mega Downloader", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		main._downloadparams.Put("url", web.url("/video").toString());
		main._downloadparams.Put("thumbnails", web.url("/thumb").toString());
		main._startdownloadservice();
		int[] seen = { 0 };
		// seen is an array so the lambda can update it; the loop keeps the largest percent until
		// the .jpg file exists.
		waitUntil(() -> {
			seen[0] = Math.max(seen[0], percent());
			return saved(".jpg") != null;
		});
		assertTrue(seen[0] > 0 && seen[0] <= 100);
		// The saved .mp4 shares the .jpg's six-character base name.
		String name = saved(".jpg").getName().replace(".jpg", "");
		assertEquals(6, name.length());
		assertArrayEquals(body, Files.readAllBytes(new File(saveFolder(), name + ".mp4").toPath()));
		assertArrayEquals(thumb, Files.readAllBytes(saved(".jpg").toPath()));
	}

	private static Object redirect(String url) throws Exception {
		// out[1] marks completion apart from out[0], because the resolved URL could itself be
		// null.
		Object[] out = { null, null };
		BA.ResumableSub caller = new BA.ResumableSub() {
			@Override
			public void resume(BA ba, Object[] result) {
				out[0] = result[0];
				out[1] = true;
			}
		};
		Common.WaitFor("complete", main.processBA, caller, main._getredirecturl(url));
		waitUntil(() -> out[1] != null);
		return out[0];
	}

	@Test
	public void getRedirectUrlGivesLocationOrPendingUrl() throws Exception {
		// A 302 gives its Location. A plain 200 page gives main._pendingurl instead, which is set
		// just before that call.
		web.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "https://mega.nz/file/abc#key"));
		web.enqueue(new MockResponse().setBody("page"));
		startMain();
		assertEquals("https://mega.nz/file/abc#key", redirect(web.url("/short").toString()));
		main._pendingurl = "https://mega.nz/#!pending!key";
		assertEquals("https://mega.nz/#!pending!key", redirect(web.url("/page").toString()));
	}

	@Test
	public void javaPartRules() throws Exception {
		startMain();
		// The cases show that an optional leading [ and then an optional minus may precede the
		// digits; a plus sign, spaces, trailing characters or no digits are rejected.
		for (String s : new String[] { "42", "-7", "[-12", "[3" })
			assertTrue(s, main.isInteger(s));
		for (String s : new String[] { null, "", "[", "-", "[-", "12]", "4a", "+1", " 1" })
			assertFalse(s, main.isInteger(s));
		// Each of : \ / * " ? | < > ' becomes a space, and _fixfilename does the same for
		// "a/b?.mp4", giving "a b .mp4".
		assertEquals("a b c d e f g h i j k", main.toValidFileName("a:b\\c/d*e\"f?g|h<i>j'k"));
		assertEquals("a b .mp4", main._fixfilename("a/b?.mp4"));
		// An empty MegaFile gives Error; once it has a handle and a key, it gives the shared-file
		// text.
		MegaFile file = new MegaFile();
		assertEquals("Error", activity.get_url(file));
		file.setHandle("h4ndle");
		file.setKey(new long[] { 1, 2, 3, 4 });
		assertEquals("Shared file, no public url", activity.get_url(file));
		assertNull(activity.get_files());
	}
}
