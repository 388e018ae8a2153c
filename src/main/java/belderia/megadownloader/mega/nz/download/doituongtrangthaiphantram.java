/*
 * Builds a progress row inside a designer panel. _designercreateview puts a horizontal bar and a
 * percent label into the panel and then hides the panel through _clearview. _setvalue updates the
 * bar and the label together. _designercreateview must run before _setvalue or _clearview, because
 * both use _base, _bar and _percent, which only it assigns.
 */
package belderia.megadownloader.mega.nz.download;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

// The percent-status custom view: a progress bar with the percent shown beside it.
public class doituongtrangthaiphantram {
	private View _base;
	private ProgressBar _bar;
	private TextView _percent;

	/**
	 * Stores nothing, so the view depends only on the designer call.
	 */
	public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
		return "";
	}

	public String _designercreateview(Object _b, LabelWrapper _lbl, Map _props) throws Exception {
		_base = (View) _b;
		LinearLayout _row = new LinearLayout(_base.getContext());
		_row.setGravity(Gravity.CENTER_VERTICAL);
		_bar = new ProgressBar(_base.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		_bar.setMax(100);
		_percent = new TextView(_base.getContext());
		// Width 0 with weight 1 lets the bar take all the width the percent label leaves.
		_row.addView(_bar, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
		_row.addView(_percent, WRAP_CONTENT, WRAP_CONTENT);
		((ViewGroup) _base).addView(_row, MATCH_PARENT, MATCH_PARENT);
		_clearview(false);
		return "";
	}

	/** Shows the value, in percent. */
	public String _setvalue(float _value) throws Exception {
		// The value is truncated, so 99.9 shows as 99% and only 100 fills the bar. The bar's
		// maximum is 100, so the value maps straight to percent.
		_bar.setProgress((int) _value);
		_percent.setText((int) _value + "%");
		return "";
	}

	/** Resets to 0 and shows or hides the view. */
	public String _clearview(boolean _shown) throws Exception {
		_setvalue(0);
		_base.setVisibility(_shown ? View.VISIBLE : View.GONE);
		return "";
	}
}
