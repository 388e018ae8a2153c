// Stand-in for the Universal Image Loader's display options: the settings main chooses.
package de.donmanfred;

import anywheresoftware.b4a.BA;

public class uilOptions {
	boolean rgb565, inMemory, onDisc;
	int delay;

	public void Initialize(BA ba) {
	}

	public uilOptions bitmapConfig565() {
		rgb565 = true;
		return this;
	}

	public uilOptions cacheInMemory(boolean cache) {
		inMemory = cache;
		return this;
	}

	public uilOptions cacheOnDisc(boolean cache) {
		onDisc = cache;
		return this;
	}

	public uilOptions delayBeforeLoading(int ms) {
		delay = ms;
		return this;
	}

	public uilOptions build() {
		return this;
	}
}
