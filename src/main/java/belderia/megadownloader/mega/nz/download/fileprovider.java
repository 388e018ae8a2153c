package belderia.megadownloader.mega.nz.download;

import android.content.Intent;
import androidx.core.content.FileProvider;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

// The app's file provider class: files copied into _sharedfolder are offered to other apps
// through content URIs of the provider that the manifest declares.
public class fileprovider {
	public String _sharedfolder = "";
	private BA ba;

	public String _initialize(BA _ba) throws Exception {
		ba = _ba;
		_sharedfolder = anywheresoftware.b4a.objects.streams.File.Combine(ba.context.getFilesDir().getPath(), "shared");
		anywheresoftware.b4a.objects.streams.File.MakeDir(ba.context.getFilesDir().getPath(), "shared");
		return "";
	}

	public Object _getfileuri(String _filename) throws Exception {
		return FileProvider.getUriForFile(ba.context, ba.context.getPackageName() + ".provider",
				new java.io.File(_sharedfolder, _filename));
	}

	public String _setfileuriasintentdata(IntentWrapper _intent, String _filename) throws Exception {
		_intent.getObject().setData((android.net.Uri) _getfileuri(_filename));
		_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return "";
	}
}
