/*
 * Tests the file-list tab under Robolectric. openTab starts the app, writes a video and a text
 * file with fixed modification times, gives the video metadata and a frame, then taps the second
 * tab caption and waits for two rows and for the reading dialog to close. The tests check
 * newest-first order, row texts and thumbnails, opening by tap, sharing and deleting through the
 * row menu, and the messages shown when no app can take the file. The private helpers reach into
 * _filelist's view tree and read content URIs as another app would.
 */
package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import anywheresoftware.b4a.keywords.DateTime;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest extends AppRun {
	/**
	 * A 64x48 frame given to the metadata retriever for a.mp4, so the video row's thumbnail can be
	 * told apart from the default image by its width.
	 */
	static final Bitmap FRAME = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
	/**
	 * Two fixed millisecond times, OLD before NEW, so the row order and the printed time and date
	 * are predictable.
	 */
	static final long OLD = 1600000000000L, NEW = 1700000000000L;

	/** Starts with a.mp4 (older) and b.txt (newer) in the save folder, then taps the DOWNLOAD tab's caption. */
	private ViewGroup openTab() throws Exception {
		grantStorage();
		serve(null);
		start(AppRun::started);
		// The files are written after start returns, so it is the tab's listing, not startup, that
		// has to pick them up.
		write("a.mp4", "not a real video", OLD);
		write("b.txt", "hello", NEW);
		String video = new File(saveFolder(), "a.mp4").getPath();
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
		ShadowMediaMetadataRetriever.addFrame(video, 1000, FRAME);
		View tab = activity._tabpager.getTabStrip().getChildAt(1);
		int[] at = new int[2];
		tab.getLocationInWindow(at);
		// A real touch down and up at the caption's centre, in window coordinates, goes through
		// the tab strip's own touch handling instead of a direct selection call.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + tab.getWidth() / 2f, at[1] + tab.getHeight() / 2f, 0));
		// Both conditions are needed, because the rows can appear before the reading dialog is
		// dismissed.
		waitUntil(() -> rows().getChildCount() == 2 && dialogWith("Reading files..\nPlease wait...") == null);
		return rows();
	}

	private static void write(String name, String text, long time) throws Exception {
		File f = new File(saveFolder(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		f.setLastModified(time);
	}

	/** The list's rows, as shown. */
	private ViewGroup rows() {
		try {
			// The row views sit two levels below the list's base view, in its first child's first
			// child.
			return (ViewGroup) ((ViewGroup) ((ViewGroup) activity._filelist._asview().getObject()).getChildAt(0)).getChildAt(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private Intent nextIntent() {
		// Activities are started asynchronously, so the helper polls with peek and only then takes
		// the intent off the queue.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Bitmap thumbnail(ViewGroup rows, int row) {
		return ((BitmapDrawable) ((ImageView) rows.getChildAt(row).findViewById(R.id.itemthumbnail)).getDrawable()).getBitmap();
	}

	private PopupMenu menuOf(int row) throws Exception {
		((ViewGroup) rows().getChildAt(row)).findViewById(R.id.itemmenubutton).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	private static void choose(PopupMenu menu, int id) {
		// Calls the menu's listener directly with the item of that id, as a tap would. In these
		// tests, ids 3, 4 and 5 are Open, Share and Delete.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
	}

	/** Reads the URI as a receiving app would (the descriptor is closed by java.io, not by Android's close). */
	private static String read(Uri uri) throws Exception {
		// Opens the URI through the content resolver in read mode and reads the whole descriptor.
		try (InputStream in = new FileInputStream(main.mostCurrent.getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor())) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Presses OK on the modal box showing text once it comes; the flag says it came. */
	private static boolean[] pressOkOn(String text) {
		// A one-element array, so the Runnable can set the flag and the test can poll it through
		// waitUntil.
		boolean[] came = { false };
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				AlertDialog d = (AlertDialog) dialogWith(text);
				if (d == null) {
					// Re-posts itself every 20 ms on the main looper until the box shows. It must
					// therefore be posted before the action that opens the box.
					h.postDelayed(this, 20);
					return;
				}
				came[0] = true;
				d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		});
		return came;
	}

	@Test
	public void tabListsFilesAndTapOpens() throws Exception {
		ViewGroup rows = openTab();
		// Row 0 is b.txt because the list is newest first. Each row yields the name, a newline,
		// the time, " - ", the date, and then the menu button's text.
		assertEquals(Arrays.asList("b.txt\n" + DateTime.Time(NEW) + " - " + DateTime.Date(NEW), "Menu"), texts(rows.getChildAt(0)));
		assertEquals(Arrays.asList("a.mp4\n" + DateTime.Time(OLD) + " - " + DateTime.Date(OLD), "Menu"), texts(rows.getChildAt(1)));
		// The video row's thumbnail comes from the 64-pixel frame, while the text row gets the
		// asset image; the two are compared by width.
		assertEquals(64, thumbnail(rows, 1).getWidth());
		assertEquals(BitmapFactory.decodeStream(activity.getAssets().open("iwkjufa665.png")).getWidth(), thumbnail(rows, 0).getWidth());
		rows.getChildAt(0).performClick();
		Intent in = nextIntent();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		// The file goes out as a content URI, not a file path, with a type that matches the .txt
		// name.
		assertEquals("content", in.getData().getScheme());
		assertEquals("text/plain", in.getType());
		assertEquals("hello", read(in.getData()));
	}

	@Test
	public void rowMenuSharesAndDeletes() throws Exception {
		openTab();
		// Row 1 is a.mp4. Id 4 is Share, which sends the URI as EXTRA_STREAM with read permission
		// granted and a video type.
		choose(menuOf(1), 4);
		Intent in = nextIntent();
		assertEquals(Intent.ACTION_SEND, in.getAction());
		assertEquals("video/*", in.getType());
		assertTrue((in.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("not a real video", read((Uri) in.getParcelableExtra(Intent.EXTRA_STREAM)));

		choose(menuOf(0), 5);
		waitUntil(() -> dialogWith("Do you want to delete?") != null);
		((AlertDialog) dialogWith("Do you want to delete?")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> dialogWith("Do you want to delete?") == null);
		assertTrue(new File(saveFolder(), "b.txt").exists());
		assertEquals(2, activity._filelist._getsize());

		choose(menuOf(0), 5);
		waitUntil(() -> dialogWith("Do you want to delete?") != null);
		((AlertDialog) dialogWith("Do you want to delete?")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> rows().getChildCount() == 1 && dialogWith("Reading files..\nPlease wait...") == null);
		assertFalse(new File(saveFolder(), "b.txt").exists());
		List<String> left = texts(rows());
		assertTrue(left.toString(), left.get(0).startsWith("a.mp4\n"));
	}

	@Test
	public void withoutAppsOpenAndShareSaySorry() throws Exception {
		openTab();
		// checkActivities(true) makes a start fail when no activity matches the intent, and that
		// failure is what brings up the sorry boxes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Posted before the menu choice, so it is already polling when the modal box appears and
		// can dismiss it.
		boolean[] open = pressOkOn("Sorry! No app to open file");
		choose(menuOf(0), 3);
		waitUntil(() -> open[0]);
		boolean[] share = pressOkOn("Sorry! No app to share file");
		choose(menuOf(0), 4);
		waitUntil(() -> share[0]);
		// Neither attempt left a started intent behind.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
