// Stand-in for B4A's CustomListView: a scrolling column of item panels, each with a value. A tap
// on an item raises <event>_itemclick(index, value).
package b4a.example3;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;

public class customlistview {
	private BA ba;
	private String eventName;
	private B4XViewWrapper base;
	private ScrollView scroll;
	private LinearLayout items;
	private final ArrayList<Object> values = new ArrayList<>();

	public String _initialize(BA ba, Object callback, String eventName) throws Exception {
		this.ba = ba;
		this.eventName = eventName;
		return "";
	}

	/**
	 * The label and the designer properties are ignored in this stub, unlike CustomListView, which
	 * reads settings such as its divider and pressed colours from them.
	 */
	public String _designercreateview(Object base, LabelWrapper label, Map props) throws Exception {
		this.base = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
		scroll = new ScrollView(((View) base).getContext());
		items = new LinearLayout(scroll.getContext());
		items.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(items, MATCH_PARENT, WRAP_CONTENT);
		((ViewGroup) base).addView(scroll, MATCH_PARENT, MATCH_PARENT);
		return "";
	}

	public B4XViewWrapper _asview() throws Exception {
		return base;
	}

	public String _add(B4XViewWrapper item, Object value) throws Exception {
		int index = values.size();
		values.add(value);
		View v = item.getObject();
		v.setOnClickListener(x -> ba.raiseEventFromUI(this, eventName + "_itemclick", index, value));
		items.addView(v, new LinearLayout.LayoutParams(MATCH_PARENT, v.getLayoutParams() == null ? WRAP_CONTENT : v.getLayoutParams().height));
		return "";
	}

	public int _getsize() throws Exception {
		return values.size();
	}

	public String _clear() throws Exception {
		items.removeAllViews();
		values.clear();
		return "";
	}

	public String _jumptoitem(int index) throws Exception {
		scroll.scrollTo(0, items.getChildAt(index).getTop());
		return "";
	}
}
