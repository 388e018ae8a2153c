// Stand-in for the Universal Image Loader: main sets it up with its options and loads no image
// through it.
package de.donmanfred;

import anywheresoftware.b4a.BA;

public class UniversalImageLoader {
	uilOptions options;

	public void Initialize(BA ba, String eventName, uilOptions options) {
		this.options = options;
	}
}
