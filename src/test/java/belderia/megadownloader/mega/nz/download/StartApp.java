package belderia.megadownloader.mega.nz.download;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher, not a test: mvn test -Dtest=StartApp [-Dserve=FOLDER] [-Dpaste=LINK]. Starts the
 * stand-in server on FOLDER (its links are printed), builds main with storage permission granted, lets
 * it finish starting and prints what the screen shows. With LINK on the clipboard, main pastes it;
 * Download is pressed and the run waits for the closing toast, then also prints the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppRun {
	@Test
	public void run() throws Exception {
		grantStorage();
		if (System.getProperty("serve") != null)
			served = new File(System.getProperty("serve"));
		serve(null);
		for (File f : served.listFiles())
			if (f.isFile())
				System.out.println("Link: " + server.link(f.getName()));
		String paste = System.getProperty("paste");
		if (paste != null)
			RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", paste));
		start(AppRun::started);
		if (paste != null) {
			int toasts = ShadowToast.shownToastCount();
			activity._downloadbutton._mbase.getObject().performClick();
			waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		}
		System.out.println("Screen: " + texts(activity.getWindow().getDecorView()));
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				System.out.println("Dialog: " + texts(d.getWindow().getDecorView()));
		if (ShadowToast.shownToastCount() > 0)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Finishing: " + activity.isFinishing());
		if (paste != null && activity._sizelabel.getTag() != null)
			System.out.println("Saved: " + activity._sizelabel.getTag() + ", " + new File(saveFolder(), (String) activity._sizelabel.getTag()).length() + " bytes");
	}
}
