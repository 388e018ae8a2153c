package belderia.megadownloader.mega.nz.download;

import android.app.Dialog;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher, not a test: mvn test -Dtest=StartApp [-Dserve=FOLDER]. Starts the stand-in
 * server on FOLDER (its links are printed), builds main with storage permission granted, lets it
 * finish starting and prints what the screen shows.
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
		start(AppRun::started);
		System.out.println("Screen: " + texts(activity.getWindow().getDecorView()));
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				System.out.println("Dialog: " + texts(d.getWindow().getDecorView()));
		if (ShadowToast.shownToastCount() > 0)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Finishing: " + activity.isFinishing());
	}
}
