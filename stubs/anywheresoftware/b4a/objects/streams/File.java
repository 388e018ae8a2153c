// Stand-in for B4A's File keyword: folders, streams and copies over java.io and the app's assets.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStream in = dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName));
		return AbsObjectWrapper.ConvertToWrapper(new InputStreamWrapper(), in);
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(),
				new FileOutputStream(new java.io.File(dir, fileName), append));
	}

	/** Copies in to out and closes in; out stays open. */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		try (InputStream i = in) {
			byte[] buffer = new byte[8192];
			for (int n; (n = i.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
	}

	/** Copies on another thread; the returned object raises complete(success) when done. */
	public static Object CopyAsync(BA ba, String dirSource, String fileSource, String dirTarget, String fileTarget) {
		Object sender = new Object();
		new Thread(() -> {
			boolean success;
			try (OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject()) {
				Copy2(OpenInput(dirSource, fileSource).getObject(), out);
				success = true;
			} catch (IOException e) {
				ba.setLastException(e);
				success = false;
			}
			ba.raiseEventFromDifferentThread(sender, null, 0, "complete", false, new Object[] { success });
		}).start();
		return sender;
	}
}
