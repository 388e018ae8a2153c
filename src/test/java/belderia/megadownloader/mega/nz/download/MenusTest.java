/*
 * Robolectric tests of the main screen's controls: the paste button and the clipboard check on
 * resume, the five popup-menu items, the rating dialog's three answers, the gift and header
 * images, and the double back press. Before each test, startApp grants storage, calls serve and
 * starts the app until AppRun::started holds. The helpers drive the UI the same way each time:
 * click waits for a dialog and presses one of its buttons, and then idle runs the posted work.
 * next and box read the started intents and the URL box only after that work has run.
 */
package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupMenu;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends AppRun {
	/**
	 * The package the header-image test expects to find in the store link and in the launcher
	 * intent.
	 */
	static final String MEGA = "mega.privacy.android.app";

	@Before
	public void startApp() throws Exception {
		grantStorage();
		serve(null);
		start(AppRun::started);
	}

	static void idle() {
		// Runs the main-looper tasks that fall due within 50 ms, so handlers posted by a click
		// take effect before the test asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	Intent next() {
		idle();
		// getNextStartedActivity removes the intent it returns, so successive calls give the
		// intents in start order, and null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	void click(String dialogText, int button) {
		// The dialog can appear only after posted work has run, so this polls until dialogWith
		// finds it and then clicks that dialog's button.
		waitUntil(() -> dialogWith(dialogText) != null);
		((AlertDialog) dialogWith(dialogText)).getButton(button).performClick();
		idle();
	}

	/**
	 * Sets the primary clip to plain text with an empty label, which is all the paste code reads
	 * here.
	 */
	void clip(String text) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
	}

	String box() {
		// Idles first so that text pasted by posted work is already in the box.
		idle();
		return activity._urlinput.getText();
	}

	@Test
	public void pasteButtonAndResume() {
		String link = "https://mega.nz/file/AbC#kEy";
		clip(link);
		activity._pastebutton._mbase.getObject().performClick();
		waitUntil(() -> box().equals(link));
		// A clip with no URL must leave the box unchanged, so the earlier link is still there.
		clip("no url here");
		activity._pastebutton._mbase.getObject().performClick();
		assertEquals(link, box());
		activity._urlinput.setText("");
		clip("https://mega.nz/#!Id!Key");
		// Pausing and resuming runs the resume-time clipboard check: a mega.nz link is pasted, but
		// a link to this app's own Play Store page is not, and the box stays empty.
		controller.pause().resume();
		waitUntil(() -> box().equals("https://mega.nz/#!Id!Key"));
		activity._urlinput.setText("");
		clip("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		controller.pause().resume();
		assertEquals("", box());
	}

	void menu(int id) {
		activity._menubutton.getObject().performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Requires exactly five items; id is both the item id and the index into the title array,
		// so 0 means Share App and 4 means Other Apps. endsWith allows text before the name.
		assertEquals(5, popup.getMenu().size());
		assertTrue(popup.getMenu().findItem(id).getTitle().toString().endsWith(
				new String[] { "Share App", "Rate app", "Feedback", "Privacy Policy", "Other Apps" }[id]));
		// Runs the item's handler as a tap would.
		popup.getMenu().performIdentifierAction(id, 0);
		idle();
	}

	@Test
	public void mainMenuItems() {
		menu(0);
		Intent share = next();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share text is carried by the intent inside the chooser, not by the chooser itself.
		Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mega Downloader is a very good app!"));
		menu(1);
		assertNotNull(dialogWith("Rate app"));
		// Neutral closes the rating dialog without starting anything, so the next menu call starts
		// clean.
		click("Rate app", AlertDialog.BUTTON_NEUTRAL);
		menu(2);
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("About app : Mega Downloader", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Some things need improve: ", mail.getStringExtra(Intent.EXTRA_TEXT));
		menu(3);
		click("Open Privacy Policy", AlertDialog.BUTTON_POSITIVE);
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://privacy.example/policy/", web.getDataString());
		menu(4);
		click("More our apps", AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://search?q=pub:StandInDeveloper", next().getDataString());
	}

	@Test
	public void ratingAnswersEndWithThanks() throws Exception {
		// Round i presses buttons[i] and records started[i]: positive opens this app's store page,
		// negative sends a mail with a suggestion subject, and neutral starts nothing. Each round
		// must end with the thanks toast.
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
		Intent[] started = new Intent[3];
		for (int i = 0; i < 3; i++) {
			// Clears earlier toasts so the assertion sees only this round's toast.
			ShadowToast.reset();
			main._showratingdialog();
			click("Rate app", buttons[i]);
			started[i] = next();
			assertEquals("Thank you !!", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("market://details?id=" + activity.getPackageName(), started[0].getDataString());
		assertEquals("Suggest for app Mega Downloader", started[1].getStringExtra(Intent.EXTRA_SUBJECT));
		assertNull(started[2]);
		// At least one round logged Ad not ready under tag B4A. The check does not tie the message
		// to a particular button.
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Ad not ready")));
	}

	@Test
	public void giftImage() {
		activity._giftimage.getObject().performClick();
		click("Interesting Apps", AlertDialog.BUTTON_POSITIVE);
		// Confirming the Interesting Apps dialog logs Ad not ready and starts no activity.
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Ad not ready")));
		assertNull(next());
	}

	@Test
	public void headerImageWithMegaMissingThenInstalled() {
		// With MEGA not installed, a click gives a toast and an install dialog, and its positive
		// button opens the store page for MEGA.
		activity._headerview.getObject().performClick();
		idle();
		assertEquals("You need install official Mega app to use app", ShadowToast.getTextOfLatestToast());
		click("Install official Mega app", AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + MEGA, next().getDataString());

		// Installs MEGA and a launcher entry for it, so a MAIN/LAUNCHER lookup limited to MEGA
		// resolves to MEGA.Start. The second click then opens that activity and shows no install
		// dialog.
		PackageInfo info = new PackageInfo();
		info.packageName = MEGA;
		shadowOf(activity.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = MEGA;
		launcher.activityInfo.name = MEGA + ".Start";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(MEGA), launcher);
		activity._headerview.getObject().performClick();
		Intent open = next();
		assertEquals(MEGA + ".Start", open.getComponent().getClassName());
		assertNull(dialogWith("Install official Mega app"));
	}

	void back() {
		// Passes the key straight to onKeyDown rather than through the window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backTwiceClosesOnceThenLaterDoesNot() {
		back();
		assertEquals("Press Back button again to exit app!", ShadowToast.getTextOfLatestToast());
		// After 3 s the first press no longer counts, so the next press toasts again instead of
		// closing. A third press right after it finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ShadowToast.reset();
		back();
		assertEquals("Press Back button again to exit app!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}
}
