/*
 * Reads and writes fields and calls methods by name through reflection, turning off access checks
 * first so private members can be reached. Failures are caught and turned into a null or false
 * result rather than thrown.
 */
package com.daldato.launcher2.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtil {
	public static Object getFieldValue(Object instance, String fieldName, Class clazz) {
		try {
			// Only fields declared on clazz itself are found; any failure returns null, which
			// looks the same as a field that really holds null.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(instance);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean setFieldValue(Object instance, String fieldName, Object value) {
		// The lookup uses the instance's runtime class, so a field declared in a superclass is not
		// found and the call returns false.
		return setFieldValueIn(instance, fieldName, value, instance.getClass());
	}

	public static boolean setFieldValueIn(Object instance, String fieldName, Object value, Class clazz) {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			if (field == null) {
				return false;
			}

			field.setAccessible(true);
			field.set(instance, value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Object invokePrivateMethod(Object instance,
			String methodName, Object... args) {

		Object result = null;
		try {
			Class[] paraTypes = null;
			if (args != null && args.length > 0) {
				paraTypes = new Class[args.length];
				for (int i = 0; i < paraTypes.length; i++) {
					// Parameter types come from the arguments' runtime classes, so a method taking
					// a primitive such as int is not matched by a boxed Integer. A null argument
					// throws, and null is returned.
					paraTypes[i] = args[i].getClass();
				}
			}
			Method method = instance.getClass().getDeclaredMethod(methodName,
					paraTypes);
			if (method == null) {
				Log.d("ZC", "method not found");
			} else {
				method.setAccessible(true);
				result = method.invoke(instance, args);
			}

		} catch (Exception e) {
			Log.e("err", "callPrivateMethod failed.", e);
		}
		return result;
	}

}
