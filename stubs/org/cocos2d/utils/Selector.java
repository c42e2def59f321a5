/*
 * Part of the stand-in for the cocos2d engine (not the engine itself): calls a method by its name,
 * as the engine's timers, menu items and CCCallFuncN do.
 */
package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Selector {
	/** Calls target's public one-argument method of that name with arg. */
	public static void perform(Object target, String selector, Object arg) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(selector) && method.getParameterTypes().length == 1) {
				try {
					method.invoke(target, arg);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException)
						throw (RuntimeException) e.getCause();
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException(target.getClass().getName() + " has no method " + selector);
	}
}
