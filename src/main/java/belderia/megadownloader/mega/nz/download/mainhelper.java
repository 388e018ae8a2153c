package belderia.megadownloader.mega.nz.download;

// The preferences code module: main only runs its process globals, which it has none of.
public class mainhelper {
	public static String _process_globals() throws Exception {
		return "";
	}
}
