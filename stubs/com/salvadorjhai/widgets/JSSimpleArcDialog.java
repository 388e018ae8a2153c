// Stand-in for the SimpleArcDialog library: a spinner dialog with the configured text until Dismiss.
package com.salvadorjhai.widgets;

import android.app.ProgressDialog;
import anywheresoftware.b4a.BA;

public class JSSimpleArcDialog {
	private ProgressDialog dialog;

	public void Initialize(BA ba, String eventName) {
		dialog = new ProgressDialog(ba.currentContext());
	}

	public void Show2(JSArcConfiguration configuration, boolean cancelable) {
		dialog.setMessage(configuration.text);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void Dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
}
