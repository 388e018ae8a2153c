// Stand-in for the AlertDialogBuilder library, handing on to android.app.AlertDialog.Builder.
// A button raises <event>_onclick(answer, button) with its DialogResponse value.
package de.donmanfred;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import anywheresoftware.b4a.BA;

public class AlertDialogBuilder {
	private AlertDialog.Builder builder;
	private DialogInterface.OnClickListener click;

	public void Initialize(BA ba, String eventName) {
		builder = new AlertDialog.Builder(ba.currentContext());
		click = (d, which) -> ba.raiseEventFromUI(this, eventName + "_onclick", which, which);
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text) {
		builder.setPositiveButton(text, click);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text) {
		builder.setNegativeButton(text, click);
		return this;
	}

	public AlertDialogBuilder setNeutralButton(CharSequence text) {
		builder.setNeutralButton(text, click);
		return this;
	}

	public AlertDialogBuilder setIcon2(Bitmap icon) {
		builder.setIcon(new BitmapDrawable(builder.getContext().getResources(), icon));
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		builder.setMessage(message);
		return this;
	}

	public void show() {
		builder.show();
	}
}
