// Stand-in for B4A's PackageManager object, handing on to Android's PackageManager.
package anywheresoftware.b4a.phone;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PackageManagerWrapper {
	/** The launch intent of an installed app; not initialized when there is none. */
	public IntentWrapper GetApplicationIntent(String packageName) {
		return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(),
				BA.applicationContext.getPackageManager().getLaunchIntentForPackage(packageName));
	}
}
