// Stand-in for B4A's runtime core: one BA per module (and one per activity instance). Events
// are dispatched to the module's subs by name, resumable subs park on events, and events from
// other threads are delivered on the main thread.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static Context applicationContext;
	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final BA processBA;
	public final String packageName;
	public final String className;
	public final SharedProcessBA sharedProcessBA;
	private HashMap<String, Method> htSubs = new HashMap<>();
	private Object sender;
	private boolean activityPaused;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	/** A sub that waits: state is the step to run next, catchState the step that handles errors. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;

		public void resumeUnchecked(BA ba, Object[] result) {
			try {
				resume(ba, result);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	private static class Waiting {
		String event;
		Object sender;
		ResumableSub sub;
		BA ba;
	}

	private static final ArrayList<Waiting> waiting = new ArrayList<>();

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.processBA = processBA;
		this.packageName = packageName;
		this.className = className;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		if (applicationContext == null)
			applicationContext = context.getApplicationContext();
		if (processBA != null)
			htSubs = processBA.htSubs;
	}

	/** The module's own BA, which holds its subs and the sender of the current event. */
	private BA module() {
		return processBA == null ? this : processBA;
	}

	/** The module's activity while it shows one, else the process context. */
	public Context currentContext() {
		WeakReference<BA> a = module().sharedProcessBA.activityBA;
		return a != null && a.get() != null ? a.get().context : context;
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().toLowerCase(cul), m);
	}

	/** Creates a module on first use (its process globals, then service_create) and gives its BA. */
	public static BA moduleBA(Class<?> module) {
		try {
			java.lang.reflect.Field f = module.getField("processBA");
			BA ba = (BA) f.get(null);
			if (ba == null) {
				String pkg = module.getPackage().getName();
				ba = new BA(applicationContext, null, null, pkg, module.getName());
				ba.loadHtSubs(module);
				f.set(null, ba);
				Class.forName(pkg + ".main").getMethod("initializeProcessGlobals").invoke(null);
				ba.raiseEvent(null, "service_create");
			}
			return ba;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey("_" + sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEventFromUI(Object sender, String event, Object... params) {
		return raiseEvent2(sender, true, event, false, params);
	}

	/** Gives the event to the sub that waits for it, else to the module's sub of that name. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
			Object... params) {
		BA module = module();
		event = event.toLowerCase(cul);
		if (resumeWaiting(module, event, sender, params))
			return null;
		Method m = htSubs.get("_" + event);
		if (m == null) {
			if (throwErrorIfMissing)
				throw new RuntimeException("Sub not found: " + event);
			return null;
		}
		Object old = module.sender;
		module.sender = sender;
		try {
			return m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			module.sender = old;
		}
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
			boolean throwErrorIfMissing, Object[] params) {
		handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissing, params));
	}

	/** Parks sub until event is next raised to this module (by sender, when one is given). */
	public void waitFor(String event, ResumableSub sub, Object sender) {
		Waiting w = new Waiting();
		w.event = event.toLowerCase(cul);
		w.sender = sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) sender).getObject() : sender;
		w.sub = sub;
		w.ba = module();
		synchronized (waiting) {
			waiting.add(w);
		}
	}

	/** Resumes the sub waiting for this event; a null module matches only waits on this sender. */
	public static boolean resumeWaiting(BA module, String event, Object sender, Object[] params) {
		Waiting found = null;
		synchronized (waiting) {
			for (Iterator<Waiting> it = waiting.iterator(); it.hasNext();) {
				Waiting w = it.next();
				if (w.event.equals(event) && (w.sender == null ? w.ba == module : w.sender == sender)) {
					it.remove();
					found = w;
					break;
				}
			}
		}
		if (found == null)
			return false;
		found.sub.resumeUnchecked(found.ba, params);
		return true;
	}

	public Object getSender() {
		return module().sender;
	}

	/** A sub caught e: it is logged. */
	public void setLastException(Exception e) {
		Log.w("B4A", e);
	}

	public void setActivityPaused(boolean paused) {
		activityPaused = paused;
	}

	/** No library here registers hooks, so none handles the call. */
	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	/** No library here starts an activity for a result, so no one waits for one. */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	/** Runs callable on another thread, then raises event on the main thread with its result. */
	public static void runAsync(BA ba, Object sender, String event, Object[] errorResult,
			Callable<Object[]> callable) {
		new Thread(() -> {
			Object[] result;
			try {
				result = callable.call();
			} catch (Exception e) {
				Log.w("B4A", e);
				result = errorResult;
			}
			ba.raiseEventFromDifferentThread(sender, null, 0, event, false, result);
		}).start();
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	public static long ObjectToLongNumber(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(test))
				return i;
		return -1;
	}
}
