/*
 * Returns the first public method, inherited ones included, with the given name, requiring three
 * parameters when isOnClickListener is set, or else null.
 */
package kr.co.welnonor.eform.viewer.util;

import java.lang.reflect.Method;

public class ReflectionUtility {
	public static Method findMethodByName(Class<?> clazz, String methodName, boolean isOnClickListener) {
		for (Method method : clazz.getMethods()) {
			if (methodName.equals(method.getName())
					&& (!isOnClickListener || method.getParameterTypes().length == 3)) {
				return method;
			}
		}
		return null;
	}
}
