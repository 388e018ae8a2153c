package belderia.megadownloader.mega.nz.download;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

// The download service's job: the downloaded body, kept in a temp file until released.
public class downloadjob {
	public String _url = "";
	public String _tempfile = "";

	public String _initialize(BA _ba, String _link, String _file) throws Exception {
		_url = _link;
		_tempfile = _file;
		return "";
	}

	public File.InputStreamWrapper _getinputstream() throws Exception {
		return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new java.io.FileInputStream(_tempfile));
	}

	public String _release() throws Exception {
		new java.io.File(_tempfile).delete();
		return "";
	}
}
