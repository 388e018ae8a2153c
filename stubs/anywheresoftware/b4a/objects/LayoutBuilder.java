// Stand-in for B4A's layout loader: inflates res/layout/<name>.xml into a panel and binds each
// view with an id to the module's field _<id>: a wrapper gets the view, a custom view gets a new
// instance built on it. A view raises <id>_click when the module has that sub.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LayoutBuilder {
	public static void loadLayout(String layout, ViewGroup parent, BA ba) {
		Context c = parent.getContext();
		int id = c.getResources().getIdentifier(layout, "layout", c.getPackageName());
		View root = LayoutInflater.from(c).inflate(id, parent, false);
		parent.addView(root);
		layoutNow(parent, root);
		try {
			bind(root, ba);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lays the views out at once, so that their sizes are known right after loading, as in B4A. */
	static void layoutNow(View parent, View child) {
		int w = parent.getWidth() > 0 ? parent.getWidth() : Math.max(0, parent.getLayoutParams().width);
		int h = parent.getHeight() > 0 ? parent.getHeight() : Math.max(0, parent.getLayoutParams().height);
		child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		child.layout(0, 0, w, h);
	}

	private static void bind(View view, BA ba) throws ReflectiveOperationException {
		if (view.getId() != View.NO_ID && ba.activity != null) {
			String name = view.getResources().getResourceEntryName(view.getId());
			Field f = null;
			try {
				f = ba.activity.getClass().getField("_" + name);
			} catch (NoSuchFieldException e) {
				// a view the module does not name
			}
			if (f != null) {
				Object target;
				if (AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
					AbsObjectWrapper<?> w = (AbsObjectWrapper<?>) f.getType().getDeclaredConstructor().newInstance();
					w.setObject(view);
					if (w instanceof ViewWrapper) {
						((ViewWrapper<?>) w).ba = ba;
						((ViewWrapper<?>) w).eventName = name;
					}
					target = w;
					if (ba.subExists(name + "_click"))
						view.setOnClickListener(v -> ba.raiseEventFromUI(v, name + "_click"));
				} else {
					target = f.getType().getDeclaredConstructor().newInstance();
					for (Method m : f.getType().getMethods())
						if (m.getName().equals("_initialize"))
							m.invoke(target, ba, ba.activity, name);
					LabelWrapper label = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new TextView(view.getContext()));
					Map props = new Map();
					props.Initialize();
					for (Method m : f.getType().getMethods())
						if (m.getName().equals("_designercreateview"))
							m.invoke(target, view, label, props);
				}
				f.set(ba.activity, target);
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba);
	}
}
