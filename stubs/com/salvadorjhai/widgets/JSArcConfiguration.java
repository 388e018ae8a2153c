// Stand-in for the SimpleArcDialog library's configuration: the text the spinner dialog shows.
package com.salvadorjhai.widgets;

import anywheresoftware.b4a.BA;

public class JSArcConfiguration {
	String text = "";
	int[] colors;
	int loaderStyle;

	public void Initialize(BA ba) {
	}

	public void setLoaderStyle(int style) {
		loaderStyle = style;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setText(String text) {
		this.text = text;
	}
}
