/*
 * _startdownload creates a cache temp file for a downloadjob and streams the URL's body into it in
 * 8 KB chunks on a background task. Progress events go to the module class given as Target. When
 * the task finishes, _download_done raises the completion event on that same module. processBA
 * must be set before any download starts, and the receiver reads and later deletes the temp file
 * through the job.
 */
package belderia.megadownloader.mega.nz.download;

import anywheresoftware.b4a.BA;

// The download service module: StartDownload fetches a URL on another thread, raising
// <EventName>_progress(current, total) to Target while bytes arrive, then
// <EventName>_complete(job).
public class downloadservice {
	public static BA processBA;

	public static class _downloaddata {
		public String url;
		public String EventName;
		public Object Target;
	}

	public static Class<?> getObject() {
		return downloadservice.class;
	}

	public static String _process_globals() throws Exception {
		return "";
	}

	public static String _startdownload(_downloaddata _data) throws Exception {
		downloadjob _job = new downloadjob();
		// The temp file exists before the connection opens, so the job has a valid path even when
		// the transfer fails.
		_job._initialize(processBA, _data.url, java.io.File.createTempFile("download", null, processBA.context.getCacheDir()).getPath());
		// Target is cast to Class, so callers must pass a module class, not an instance.
		BA _target = BA.moduleBA((Class<?>) _data.Target);
		BA.runAsync(processBA, _job, "download_done", new Object[] {_data, _job}, () -> {
			java.net.URLConnection _c = new java.net.URL(_data.url).openConnection();
			// getContentLengthLong returns -1 when the server sends no length, and that value is
			// passed on as the total.
			long _total = _c.getContentLengthLong();
			long _current = 0;
			try (java.io.InputStream _in = _c.getInputStream(); java.io.OutputStream _out = new java.io.FileOutputStream(_job._tempfile)) {
				byte[] _buffer = new byte[8192];
				// Loops while read returns more bytes; each chunk is written first and then added
				// to the running count that goes into the progress event.
				for (int n; (n = _in.read(_buffer)) > 0;) {
					_out.write(_buffer, 0, n);
					_current += n;
					_target.raiseEventFromDifferentThread(_job, null, 0, _data.EventName + "_progress", false, new Object[] {_current, _total});
				}
			}
			return new Object[] {_data, _job};
		});
		return "";
	}

	public static String _download_done(_downloaddata _data, downloadjob _job) throws Exception {
		BA.moduleBA((Class<?>) _data.Target).raiseEvent(_job, _data.EventName + "_complete", _job);
		return "";
	}
}
