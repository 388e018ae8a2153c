// Stand-in for B4A's TabStripViewPager: a strip of tab captions (TextViews) over pages of which
// one shows. Showing another page raises <event>_pageselected(position).
package anywheresoftware.b4a.objects;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import java.util.ArrayList;

/**
 * Pages change only by tab taps or ScrollTo here; B4A's pager also changes them on a swipe.
 */
public class TabStripViewPager extends ViewWrapper<ViewGroup> {
	private LinearLayout strip;
	private FrameLayout pages;
	private final ArrayList<View> pageList = new ArrayList<>();
	private int current;

	public void LoadLayout(String layout, CharSequence title) {
		if (strip == null) {
			LinearLayout box = new LinearLayout(getObject().getContext());
			box.setOrientation(LinearLayout.VERTICAL);
			strip = new LinearLayout(box.getContext());
			pages = new FrameLayout(box.getContext());
			box.addView(strip, MATCH_PARENT, WRAP_CONTENT);
			box.addView(pages, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
			getObject().addView(box, MATCH_PARENT, MATCH_PARENT);
			LayoutBuilder.layoutNow(getObject(), box);
		}
		int position = pageList.size();
		TextView tab = new TextView(strip.getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		// room below for a caption that CSBuilder.VerticalAlign moves down by up to 10 dip
		tab.setPadding(0, 0, 0, Common.DipToCurrent(10));
		tab.setOnClickListener(v -> ScrollTo(position, true));
		strip.addView(tab, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		BALayout page = new BALayout(strip.getContext());
		page.setVisibility(position == current ? View.VISIBLE : View.GONE);
		pages.addView(page, MATCH_PARENT, MATCH_PARENT);
		LayoutBuilder.layoutNow(pages, page);
		pageList.add(page);
		LayoutBuilder.loadLayout(layout, page, ba);
	}

	public ViewGroup getTabStrip() {
		return strip;
	}

	/**
	 * smooth is ignored and the page switches at once, where B4A's pager slides to it.
	 */
	public void ScrollTo(int position, boolean smooth) {
		for (int i = 0; i < pageList.size(); i++)
			pageList.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		if (position != current) {
			current = position;
			ba.raiseEventFromUI(getObject(), eventName + "_pageselected", position);
		}
	}
}
