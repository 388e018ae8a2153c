// Stand-in for B4A's DateUtils code module: main only runs its process globals, which it has none of.
package b4a.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
