// Stand-in for B4A's Typeface keyword. B4A's icon fonts are not served, so the Material Icons and
// FontAwesome faces are placeholders: the default face.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
	public static Typeface getMATERIALICONS() {
		return Typeface.DEFAULT;
	}

	public static Typeface getFONTAWESOME() {
		return Typeface.DEFAULT;
	}

	public static Typeface LoadFromAssets(String fileName) {
		return Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
	}
}
