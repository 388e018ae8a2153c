/*
 * Runs httpjob requests and stores each response body. _process_globals creates the client and the
 * id map, and _service_create sets the cache folder and initializes the client, so both must run
 * before _submitjob. Each submitted job gets the next task id and stays in _taskidtojob until one
 * of the two hc_ callbacks removes it, records the result on the job and hands the id back through
 * _complete.
 */
package belderia.megadownloader.mega.nz.download;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

// The HttpUtils2 service module: runs the jobs' requests through OkHttp and keeps each answer in
// a temp file named by its task id.
public class httputils2service {
	public static BA processBA;
	public static OkHttpClientWrapper _hc = null;
	public static java.util.HashMap<Integer, httpjob> _taskidtojob = null;
	public static String _tempfolder = "";
	public static int _taskcounter = 0;

	public static Class<?> getObject() {
		return httputils2service.class;
	}

	public static String _process_globals() throws Exception {
		_hc = new OkHttpClientWrapper();
		_taskidtojob = new java.util.HashMap<>();
		_taskcounter = 0;
		return "";
	}

	public static String _service_create() throws Exception {
		_tempfolder = processBA.context.getCacheDir().getPath();
		// The "hc" event name makes the client's answers arrive at _hc_responsesuccess and
		// _hc_responseerror.
		_hc.Initialize("hc");
		return "";
	}

	public static String _submitjob(httpjob _job) throws Exception {
		// Ids start at 1 after _process_globals resets the counter, and each submission takes a
		// new id.
		_taskcounter++;
		_taskidtojob.put(_taskcounter, _job);
		_hc.Execute(processBA, _job._getrequest(), _taskcounter);
		return "";
	}

	public static String _hc_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response, int _taskid) throws Exception {
		httpjob _job = _taskidtojob.remove(_taskid);
		try (java.io.InputStream _in = _response.response.body().byteStream()) {
			// REPLACE_EXISTING lets a leftover file with the same id name be overwritten instead
			// of making the copy fail.
			java.nio.file.Files.copy(_in, new java.io.File(_tempfolder, String.valueOf(_taskid)).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			// _success becomes true only after the whole body is copied. An IOException leaves it
			// false and stores the message instead, and _complete runs in both cases.
			_job._success = true;
		} catch (java.io.IOException e) {
			_job._errormessage = e.toString();
		}
		_job._complete(_taskid);
		return "";
	}

	public static String _hc_responseerror(OkHttpClientWrapper.OkHttpResponse _response, String _reason, int _statuscode, int _taskid) throws Exception {
		httpjob _job = _taskidtojob.remove(_taskid);
		// Only the reason text is kept; the status code and the response are not stored on the
		// job.
		_job._errormessage = _reason;
		_job._complete(_taskid);
		return "";
	}
}
