package belderia.megadownloader.mega.nz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.endsWith(" HOME")));
		assertTrue(shown.stream().anyMatch(s -> s.endsWith(" DOWNLOAD")));
		assertTrue(shown.stream().anyMatch(s -> s.endsWith(" Paste")));
		assertTrue(shown.stream().anyMatch(s -> s.endsWith(" Download")));
		assertTrue(saveFolder().isDirectory());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutPermissionExplainsThenRequests() {
		start(() -> dialogWith("Please allow permission to save file") != null);
		AlertDialog explain = (AlertDialog) dialogWith("Please allow permission to save file");
		explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(saveFolder().exists());
	}
}
