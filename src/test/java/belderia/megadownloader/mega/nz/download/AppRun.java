/*
 * Base class that makes each test run like a fresh app process under Robolectric. newProcess
 * clears static references in the app modules and the framework, resets main's first-run flags and
 * BA's waiting list, and prepares the served folder. stopServer stops whatever serve started.
 * Subclasses call grantStorage and serve before start, then drive the activity and poll with
 * waitUntil, using texts and dialogWith to find what is on screen.
 */
package belderia.megadownloader.mega.nz.download;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.MegaStandIn;

/** Runs the app as a fresh process would: the host's part for the tests and the launcher. */
public class AppRun {
	protected MegaStandIn server;
	protected ActivityController<main> controller;
	protected main activity;
	protected File served;

	@Before
	public void newProcess() throws Exception {
		// Only static fields that are neither final nor primitive are set to null. Final fields
		// cannot be reassigned, and primitive fields keep their values.
		for (Class<?> c : new Class<?>[] { main.class, BA.class, Msgbox.class, starter.class, httputils2service.class, downloadservice.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
		// processGlobalsRun is set to false explicitly, so main treats the next start as the
		// process's first.
		Field first = main.class.getDeclaredField("processGlobalsRun");
		first.setAccessible(true);
		first.set(null, false);
		main.isFirst = true;
		Field waiting = BA.class.getDeclaredField("waiting");
		waiting.setAccessible(true);
		((List<?>) waiting.get(null)).clear();
		served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served");
		// serve hands this folder to MegaStandIn.start.
		served.mkdirs();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	protected void serve(File update) throws Exception {
		server = MegaStandIn.start(served, update);
	}

	protected static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Builds main and lets it run until cond holds (20 s at most). */
	protected main start(BooleanSupplier cond) {
		// setup() takes the activity through create, start, resume and visible before the wait
		// begins.
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		waitUntil(cond);
		return activity;
	}

	/** Start is over: the ads stand-in placed its banner, or the activity finishes. */
	protected static boolean started() {
		main m = main.mostCurrent;
		// && binds tighter than ||, so the banner check needs both the wrapper and its object to
		// be non-null.
		return m == null || m.isFinishing() || m._unityadsbanner != null && m._unityadsbanner.getObject() != null;
	}

	/** Runs the main looper, while other threads work too, until cond holds. */
	protected static void waitUntil(BooleanSupplier cond) {
		// The 20 s limit is wall-clock time. Each pass advances the main looper by 20 ms and
		// sleeps 5 ms, so background threads get time to run.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static File saveFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Mega-Downloader");
	}

	/** The texts of the views below v, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Collects depth first, a view before its children, and leaves out empty texts.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The showing dialog that shows text, or null. */
	protected static Dialog dialogWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text))
				return d;
		return null;
	}
}
