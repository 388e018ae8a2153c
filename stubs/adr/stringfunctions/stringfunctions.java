// Stand-in for the helper that reveals the app's hidden strings. The strings stay hidden here:
// _vv3 gives its argument back unchanged.
package adr.stringfunctions;

public class stringfunctions {
	public String _vv3(String hidden) {
		return hidden;
	}
}
