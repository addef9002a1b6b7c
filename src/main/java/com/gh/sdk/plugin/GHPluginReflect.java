/*
 * Static reflection helpers that load classes from a DexClassLoader, construct instances and
 * invoke instance or static methods by name. Every helper catches any exception, prints it and
 * returns null or nothing, so callers cannot tell a failure apart from a method that returned null
 * or void. The overloads that take an errorID also store the given callback in a shared static
 * field and report the failure to it as onPluginLoadError(errorID, e).
 */
package com.gh.sdk.plugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GHPluginReflect {

	/**
	 * Shared by every callback-taking overload and overwritten on each such call, so it always
	 * holds the most recently passed callback, even a null one.
	 */
	public static GHPluginLoadErrorCallback mGHPluginLoadErrorCallback;

	public static Class<?> loadClass(DexClassLoader dexClassLoader, String className) {
		Class<?> clazz = null;
		try {
			clazz = dexClassLoader.loadClass(className);
			return clazz;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clazz;
	}

	public static Object loadNewInstance(DexClassLoader dexClassLoader, String className) {
		Object object = null;
		try {
			Class<?> clazz = dexClassLoader.loadClass(className);
			// Class.newInstance needs an accessible no-argument constructor; the Constructor-based
			// helpers below call setAccessible so private constructors work too.
			object = clazz.newInstance();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static Object loadNewInstance(DexClassLoader dexClassLoader, Class<?> clazz) {
		Object object = null;
		try {
			object = clazz.newInstance();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static Object loadNewInstance(DexClassLoader dexClassLoader, Class<?> clazz, Class<?>[] paramTypes, Object[] args) {
		Object object = null;
		try {
			// getDeclaredConstructor matches the parameter types exactly and only among this
			// class's own constructors, not inherited ones.
			Constructor<?> ct = clazz.getDeclaredConstructor(paramTypes);
			ct.setAccessible(true);
			object = ct.newInstance(args);
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static Object loadClassCtor(DexClassLoader dexClassLoader, String className) {
		Object object = null;
		try {
			Class<?> clazz = dexClassLoader.loadClass(className);
			Constructor<?> ct = clazz.getDeclaredConstructor();
			ct.setAccessible(true);
			object = ct.newInstance();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static Object loadClassCtor(DexClassLoader dexClassLoader, String className, Class<?>[] paramTypes, Object[] args) {
		Object object = null;
		try {
			Class<?> clazz = dexClassLoader.loadClass(className);
			Constructor<?> ct = clazz.getDeclaredConstructor(paramTypes);
			ct.setAccessible(true);
			object = ct.newInstance(args);
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static Object loadMethod(Object object, String methodName, Class<?>[] paramTypes, Object[] args, int errorID, GHPluginLoadErrorCallback callback) {
		// The callback is stored before the call, so a later callback-less call still leaves this
		// one in the static field.
		mGHPluginLoadErrorCallback = callback;
		Object obj = null;
		try {
			// getMethod finds only public methods, including inherited ones, and looks them up on
			// the object's runtime class; setAccessible still matters when that public method sits
			// in a non-public class.
			Method method = object.getClass().getMethod(methodName, paramTypes);
			method.setAccessible(true);
			obj = method.invoke(object, args);
			return obj;
		} catch (Exception e) {
			if (null != mGHPluginLoadErrorCallback) {
				// Exceptions thrown inside the target method arrive here wrapped in
				// InvocationTargetException, with the real cause inside it.
				mGHPluginLoadErrorCallback.onPluginLoadError(errorID, e);
			}
			e.printStackTrace();
		}
		return obj;
	}

	public static Object loadMethod(Object object, String methodName, Class<?>[] paramTypes, Object[] args) {
		Object obj = null;
		try {
			Method method = object.getClass().getMethod(methodName, paramTypes);
			method.setAccessible(true);
			obj = method.invoke(object, args);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static Object loadMethod(Object object, String methodName) {
		Object obj = null;
		try {
			Method method = object.getClass().getMethod(methodName);
			method.setAccessible(true);
			obj = method.invoke(object);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The method is looked up on the given class instead of the object's runtime class, so a
	 * supertype or interface can pick the signature; a null object works only for a static method.
	 */
	public static Object loadMethod(Class<?> clazz, Object object, String methodName, Class<?>[] paramTypes, Object[] args) {
		Object obj = null;
		try {
			Method method = clazz.getMethod(methodName, paramTypes);
			method.setAccessible(true);
			obj = method.invoke(object, args);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodName) {
		try {
			Class<?> clazz = dexClassLoader.loadClass(className);
			// Passing null as the receiver works only for static methods; an instance method fails
			// with NullPointerException, which is caught and printed.
			clazz.getMethod(methodName).invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodName, Class<?>[] paramTypes, Object[] args) {
		try {
			Class<?> clazz = dexClassLoader.loadClass(className);
			clazz.getMethod(methodName, paramTypes).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodName, Class<?>[] paramTypes, Object[] args, int errorID, GHPluginLoadErrorCallback callback) {
		// Same as the overload above, but a failure to load the class, find the method or run it
		// is also reported to the callback with errorID.
		mGHPluginLoadErrorCallback = callback;
		try {
			Class<?> clazz = dexClassLoader.loadClass(className);
			clazz.getMethod(methodName, paramTypes).invoke(null, args);
		} catch (Exception e) {
			if (null != mGHPluginLoadErrorCallback) {
				mGHPluginLoadErrorCallback.onPluginLoadError(errorID, e);
			}
			e.printStackTrace();
		}
	}

	public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> clazz, String methodName) {
		try {
			clazz.getMethod(methodName).invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> clazz, String methodName, Class<?>[] paramTypes, Object[] args) {
		try {
			clazz.getMethod(methodName, paramTypes).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
