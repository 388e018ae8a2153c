package belderia.megadownloader.mega.nz.download;

import anywheresoftware.b4a.BA;

// The starter service module: created once per process before main goes on. It makes the file
// provider that Open and Share go through.
public class starter {
	public static BA processBA;
	public static fileprovider _provider = null;

	public static Class<?> getObject() {
		return starter.class;
	}

	public static String _process_globals() throws Exception {
		_provider = new fileprovider();
		return "";
	}

	public static String _service_create() throws Exception {
		_provider._initialize(processBA);
		return "";
	}
}
