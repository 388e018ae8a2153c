package belderia.megadownloader.mega.nz.download;

// The second activity module: main only asks whether it shows and runs its process globals.
public class secondactivity {
	public static Object mostCurrent;

	public static String _process_globals() throws Exception {
		return "";
	}
}
