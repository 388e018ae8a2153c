// Stand-in for the RSPopupMenu library: Android's PopupMenu at a view. A chosen item raises
// <event>_menuitemclick(itemId).
package com.rootsoft.rspopupmenu;

import android.widget.PopupMenu;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

public class RSPopupMenu {
	private PopupMenu menu;

	public void Initialize(BA ba, String eventName, ConcreteViewWrapper anchor) {
		menu = new PopupMenu(ba.currentContext(), anchor.getObject());
		menu.setOnMenuItemClickListener(item -> {
			ba.raiseEventFromUI(this, eventName + "_menuitemclick", item.getItemId());
			return true;
		});
	}

	public PopupMenu getObject() {
		return menu;
	}

	public void Show() {
		menu.show();
	}
}
