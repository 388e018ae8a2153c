// Stand-in for the JavaObject library: reflection on classes (nested ones written with dots)
// and objects, and interface proxies that raise events.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
	private Class<?> cls;

	@Override
	public void setObject(Object object) {
		super.setObject(object);
		cls = object == null ? null : object.getClass();
	}

	private static Class<?> findClass(String name) throws ClassNotFoundException {
		while (true) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				int dot = name.lastIndexOf('.');
				if (dot < 0)
					throw e;
				name = name.substring(0, dot) + "$" + name.substring(dot + 1);
			}
		}
	}

	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(null);
		cls = findClass(className);
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] params) throws Exception {
		Class<?> c = findClass(className);
		Object[] args = params == null ? new Object[0] : params;
		for (java.lang.reflect.Constructor<?> k : c.getConstructors())
			if (matches(k.getParameterTypes(), args)) {
				setObject(k.newInstance(args));
				return this;
			}
		throw new NoSuchMethodException(className);
	}

	/** Wraps the current activity. */
	public JavaObject InitializeContext(BA ba) {
		setObject(ba.currentContext());
		return this;
	}

	public Object GetField(String field) throws Exception {
		return cls.getField(field).get(getObject());
	}

	public JavaObject GetFieldJO(String field) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), GetField(field));
	}

	public void SetField(String field, Object value) throws Exception {
		cls.getField(field).set(getObject(), value);
	}

	public Object RunMethod(String method, Object[] params) throws Exception {
		Object[] args = params == null ? new Object[0] : params;
		for (Method m : cls.getMethods())
			if (m.getName().equals(method) && matches(m.getParameterTypes(), args)) {
				try {
					return m.invoke(getObject(), args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		throw new NoSuchMethodException(cls.getName() + "." + method);
	}

	public JavaObject RunMethodJO(String method, Object[] params) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(method, params));
	}

	/** A proxy of the interface whose calls raise <event>_event(methodName, args) on the main thread. */
	public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object defaultReturn)
			throws ClassNotFoundException {
		Class<?> c = findClass(interfaceName);
		return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class)
				return m.invoke(this, args);
			ba.raiseEventFromDifferentThread(proxy, null, 0, eventName + "_event", false,
					new Object[] { m.getName(), args });
			return defaultReturn;
		});
	}

	private static boolean matches(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			if (args[i] == null ? t.isPrimitive()
					: !(t.isPrimitive() ? boxed(t) == args[i].getClass() : t.isInstance(args[i])))
				return false;
		}
		return true;
	}

	private static Class<?> boxed(Class<?> t) {
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0).getClass();
	}
}
