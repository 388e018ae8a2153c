// Stand-in for B4A's Common keywords: waits and resumable subs, dialogs, toasts, bitmaps, screen
// sizes and calls between modules, each handed on to the Android API.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;

public class Common {
	public static final Object Null = null;
	public static float Density = Resources.getSystem().getDisplayMetrics().density;
	private static ProgressDialog progressDialog;

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static class LayoutValues {
		private final DisplayMetrics dm;

		LayoutValues(DisplayMetrics dm) {
			this.dm = dm;
		}

		/** The diagonal of the screen in inches. */
		public double getApproximateScreenSize() {
			return Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
		}
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static double Floor(double d) {
		return Math.floor(d);
	}

	public static int DipToCurrent(int dip) {
		return (int) (Density * dip);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().widthPixels);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		return new LayoutValues(ba.context.getResources().getDisplayMetrics());
	}

	public static Object Sender(BA ba) {
		return ba.getSender();
	}

	public static void LogImpl(String id, String message, int color) {
		// The id and color arguments are ignored here; B4A uses the color for the message's line
		// in its IDE log.
		Log.i("B4A", message);
	}

	public static Map createMap(Object[] keysAndValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
		ba.waitFor(event, sub, sender);
	}

	public static void Sleep(BA ba, BA.ResumableSub sub, int ms) {
		BA.handler.postDelayed(() -> sub.resumeUnchecked(ba, null), ms);
	}

	/** Raises complete with value from sub, later on the main thread, to whoever waits for sub. */
	public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
		BA.handler.post(() -> BA.resumeWaiting(null, "complete", sub, new Object[] { value }));
	}

	/** Calls sub of another module later on the main thread, creating that module first if needed. */
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
		BA.handler.post(() -> BA.moduleBA((Class<?>) component).raiseEvent2(null, true, sub, false, argument));
	}

	/** Handles the main thread's messages that are already due. */
	public static void DoEvents() {
		anywheresoftware.b4a.Msgbox.pumpDue();
	}

	public static void StartActivity(BA ba, Object intent) {
		Context c = ba.currentContext();
		// Only an Intent works in this stub; B4A's StartActivity also takes an activity module,
		// which fails this cast here.
		Intent i = (Intent) intent;
		if (!(c instanceof android.app.Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogShow2(ba, text, true);
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progressDialog = new ProgressDialog(ba.currentContext());
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	private static AlertDialog.Builder builder(BA ba, CharSequence message, CharSequence title, String positive,
			String cancel, String negative, Bitmap icon, android.content.DialogInterface.OnClickListener l) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.currentContext()).setMessage(message).setTitle(title);
		if (positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			b.setNegativeButton(negative, l);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		return b;
	}

	/** A modal message box: returns once it is closed. */
	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** A modal question: returns the DialogResponse of the pressed button. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, BA ba) {
		return anywheresoftware.b4a.Msgbox.show(builder(ba, message, title, positive, cancel, negative, icon,
				anywheresoftware.b4a.Msgbox.CLICK));
	}

	/** Shows a question and raises msgbox_result(answer) from the returned dialog. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
		AlertDialog[] dialog = new AlertDialog[1];
		dialog[0] = builder(ba, message, title, positive, cancel, negative, icon == null ? null : icon.getObject(),
				(d, which) -> ba.raiseEventFromUI(dialog[0], "msgbox_result", which))
				.setOnCancelListener(d -> ba.raiseEventFromUI(dialog[0], "msgbox_result",
						anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL))
				.setCancelable(cancelable).show();
		return dialog[0];
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		return LoadBitmapSample(dir, fileName, 0, 0);
	}

	/** Loads a bitmap scaled down by a power of two while it stays above width x height. */
	public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int width, int height)
			throws java.io.IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		if (width > 0) {
			o.inJustDecodeBounds = true;
			try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
				BitmapFactory.decodeStream(in, null, o);
			}
			o.inJustDecodeBounds = false;
			o.inSampleSize = 1;
			while (o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height)
				o.inSampleSize *= 2;
		}
		try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
			return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), BitmapFactory.decodeStream(in, null, o));
		}
	}
}
