/*
 * Part of the stand-in for the cocos2d engine (not the engine itself): calls a method by its name,
 * as the engine's timers, menu items and CCCallFuncN do.
 */
package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Selector {
	/** class -> selector -> its public one-argument method, looked up once */
	private static final Map<Class<?>, Map<String, Method>> methods = new HashMap<Class<?>, Map<String, Method>>();

	/** Calls target's public one-argument method of that name with arg. */
	public static void perform(Object target, String selector, Object arg) {
		Map<String, Method> byName = methods.computeIfAbsent(target.getClass(), type -> new HashMap<String, Method>());
		Method method = byName.computeIfAbsent(selector, name -> find(target.getClass(), name));
		if (method == null)
			throw new IllegalArgumentException(target.getClass().getName() + " has no method " + selector);
		try {
			method.invoke(target, arg);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Method find(Class<?> type, String selector) {
		for (Method method : type.getMethods()) {
			// Matches by name and argument count only. cocos2d looks the method up by its exact
			// parameter type.
			if (method.getName().equals(selector) && method.getParameterTypes().length == 1)
				return method;
		}
		return null;
	}
}
