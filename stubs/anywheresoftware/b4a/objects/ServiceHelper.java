// Stand-in for B4A's ServiceHelper: the starter module is created once per process, before the
// first activity goes on. Services are plain modules here.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** Creates the starter module if it has not run yet; the activity then goes on. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
				boolean always) {
			try {
				BA.moduleBA(Class.forName(processBA.packageName + ".starter"));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			return true;
		}
	}
}
