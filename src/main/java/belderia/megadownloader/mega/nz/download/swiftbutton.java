/*
 * Turns a designer panel into a rounded orange button with a centred white label. _initialize must
 * run before _designercreateview, because the click listener installed there reads ba and
 * _meventname. After creation, _mbase and _xlbl expose the panel and the label as B4XViews, so
 * callers can set the text and style through them.
 */
package belderia.megadownloader.mega.nz.download;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

// The SwiftButton custom view: a rounded button, darker while pressed, with a centred label. A tap
// raises <event>_click.
public class swiftbutton {
	public B4XViewWrapper _mbase = null;
	public B4XViewWrapper _xlbl = null;
	private BA ba;
	private String _meventname = "";

	public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
		ba = _ba;
		_meventname = _eventname;
		return "";
	}

	/**
	 * Each state gets its own drawable, so the two colours never share one instance. The corner
	 * radius is 8 dip converted to pixels.
	 */
	private static GradientDrawable _shape(int _color) {
		GradientDrawable _d = new GradientDrawable();
		_d.setColor(_color);
		_d.setCornerRadius(Common.DipToCurrent(8));
		return _d;
	}

	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		View _v = (View) _base;
		_mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v);
		StateListDrawable _states = new StateListDrawable();
		// The pressed state has to be added before the empty state set. StateListDrawable uses the
		// first entry that matches, and the empty set matches every state, so the reverse order
		// would never show the pressed colour.
		_states.addState(new int[] {android.R.attr.state_pressed}, _shape(Color.rgb(150, 50, 0)));
		_states.addState(new int[0], _shape(Color.rgb(255, 80, 0)));
		_v.setBackground(_states);
		TextView _t = new TextView(_v.getContext());
		_t.setGravity(Gravity.CENTER);
		_t.setTextColor(Color.WHITE);
		((ViewGroup) _v).addView(_t, MATCH_PARENT, MATCH_PARENT);
		_xlbl = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _t);
		// On a tap, the event <event name>_click is raised with this button as the sender.
		_v.setOnClickListener(v -> ba.raiseEventFromUI(this, _meventname + "_click"));
		return "";
	}
}
