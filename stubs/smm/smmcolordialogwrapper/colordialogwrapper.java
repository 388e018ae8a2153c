// Stand-in for the colour dialog library: a dialog with a title, a text and two buttons. The
// positive button raises <event>_click("OK"), the other <event>_click("CANCEL").
package smm.smmcolordialogwrapper;

import android.app.AlertDialog;
import anywheresoftware.b4a.BA;

public class colordialogwrapper {
	private BA ba;
	private String eventName;
	private String title, text;
	private boolean animation;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAnimationEnable(boolean animation) {
		this.animation = animation;
	}

	public void setContentText(String text) {
		this.text = text;
	}

	public void Show(String positive, String negative) {
		new AlertDialog.Builder(ba.currentContext()).setTitle(title).setMessage(text)
				.setPositiveButton(positive, (d, w) -> ba.raiseEventFromUI(this, eventName + "_click", "OK"))
				.setNegativeButton(negative, (d, w) -> ba.raiseEventFromUI(this, eventName + "_click", "CANCEL"))
				.show();
	}
}
