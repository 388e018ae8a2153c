package belderia.megadownloader.mega.nz.download;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

// The BackPressHandler class: the first back press shows the message; a second one within two
// seconds closes the activity.
public class backpresshandler {
	private BA ba;
	private String _message = "";
	private long _lastpress = -1;

	public String _initialize(BA _ba, String _msg) throws Exception {
		ba = _ba;
		_message = _msg;
		return "";
	}

	public String _taptoclose() throws Exception {
		long _now = SystemClock.uptimeMillis();
		if (_lastpress >= 0 && _now - _lastpress < 2000) {
			_lastpress = -1;
			((Activity) ba.currentContext()).finish();
		} else {
			_lastpress = _now;
			Toast.makeText(ba.context, _message, Toast.LENGTH_SHORT).show();
		}
		return "";
	}
}
