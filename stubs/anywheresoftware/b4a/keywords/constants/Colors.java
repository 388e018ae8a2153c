// Stand-in for B4A's Colors keyword.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static int RGB(int r, int g, int b) {
		return 0xff000000 | r << 16 | g << 8 | b;
	}
}
