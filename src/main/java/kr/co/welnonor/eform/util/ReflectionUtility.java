/*
 * Finds a public method, inherited ones included, by name, optionally requiring exactly three
 * parameters, and returns null when none matches.
 */
package kr.co.welnonor.eform.util;

import java.lang.reflect.Method;

public class ReflectionUtility {
	public static Method findMethodByName(Class<?> c, String methodName, boolean has3Param){
		Method findMethod = null;
		// getMethods has no defined order, so among overloads the one returned is not fixed.
		for (Method method : c.getMethods()) {
			if (methodName.equals(method.getName())) {

				if(has3Param){
					if(method.getParameterTypes().length == 3){
						findMethod = method;
						break;
					}
				}else{
					findMethod = method;
					break;
				}
				
			}
		}
		
		return findMethod;
	}
}
