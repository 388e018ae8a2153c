// Stand-in for B4A's Typeface keyword. The icon faces are the fonts the app carries in its assets,
// copied from Debian: MaterialIcons-Regular.ttf (fonts-material-design-icons-iconfont) and
// fontawesome-webfont.ttf (fonts-font-awesome, Font Awesome 4.7).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
	public static Typeface getMATERIALICONS() {
		return LoadFromAssets("MaterialIcons-Regular.ttf");
	}

	public static Typeface getFONTAWESOME() {
		return LoadFromAssets("fontawesome-webfont.ttf");
	}

	public static Typeface LoadFromAssets(String fileName) {
		return Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
	}
}
