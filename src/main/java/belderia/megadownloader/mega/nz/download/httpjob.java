/*
 * Holds one HTTP request and its outcome. After _initialize records the target module, _download
 * builds a GET and queues the job on httputils2service through SubmitJob. The service later sets
 * _success or _errormessage and calls _complete with the task id, which raises jobdone on the
 * target. The response file is named after _taskid, so _getstring, _getinputstream and _release
 * only work once _complete has set it.
 */
package belderia.megadownloader.mega.nz.download;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

// The HttpJob class: one request, run by httputils2service. The answer is kept in a temp file,
// and jobdone(job) is raised to the target from the job.
public class httpjob {
	public String _jobname = "";
	public boolean _success = false;
	public String _errormessage = "";
	public Object _target = null;
	public int _taskid = 0;
	private BA ba;
	/**
	 * Created together with the job, so _getrequest never returns null; _download turns it into a
	 * GET.
	 */
	private OkHttpClientWrapper.OkHttpRequest _req = new OkHttpClientWrapper.OkHttpRequest();

	public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
		ba = _ba;
		_jobname = _name;
		_target = _targetmodule;
		return "";
	}

	public OkHttpClientWrapper.OkHttpRequest _getrequest() throws Exception {
		return _req;
	}

	public String _download(String _link) throws Exception {
		_req.InitializeGet(_link);
		// Submission is queued as a delayed call into the service module with this job as its
		// argument, rather than run immediately.
		anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba, httputils2service.getObject(), "SubmitJob", this);
		return "";
	}

	public String _getstring() throws Exception {
		// Reads the whole response file as UTF-8, whatever charset the server declared.
		return new String(java.nio.file.Files.readAllBytes(new java.io.File(httputils2service._tempfolder, String.valueOf(_taskid)).toPath()), "UTF-8");
	}

	public File.InputStreamWrapper _getinputstream() throws Exception {
		return File.OpenInput(httputils2service._tempfolder, String.valueOf(_taskid));
	}

	public String _release() throws Exception {
		File.Delete(httputils2service._tempfolder, String.valueOf(_taskid));
		return "";
	}

	public String _complete(int _id) throws Exception {
		_taskid = _id;
		// The job passes itself as both the sender and the only argument of jobdone.
		BA.moduleBA((Class<?>) _target).raiseEventFromDifferentThread(this, null, 0, "jobdone", true, new Object[] {this});
		return "";
	}
}
