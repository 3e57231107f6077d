package com.nd.weather.widget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 描述反射工具类
 *
 */
public class ReflectUtils {

	/**
	 * 通过方法名字和参数类型，得到Method
	 * 
	 * @param cls 类
	 * @param methodName 方法名字
	 * @param param 参数类型
	 * @return Method
	 */
	public static Method getMethod(Class cls, String methodName, Class[] param) {
		// Searches the declared methods of cls (any access), then public ones including inherited,
		// then the superclass recursively. Returns null when nothing matches.
		Method method = null;
		try {
			method = cls.getDeclaredMethod(methodName, param);
		} catch (NoSuchMethodException e) {
			try {
				method = cls.getMethod(methodName, param);
			} catch (NoSuchMethodException ee) {
				if (cls.getSuperclass() != null) {
					method = getMethod(cls.getSuperclass(), methodName, param);
				} 
			}
		}
		return method;
	}
	
	/**
	 * 通过反射调用某一个方法
	 * 
	 * @param obj 对象
	 * @param method  方法名字
	 * @param param 参数类型
	 * @param arg 参数 
	 * @return Object
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 */
	public static final Object invokeMethod(Object obj, String method,
			Class[] param, Object[] arg) throws IllegalAccessException,
			java.lang.NoSuchMethodException,
			java.lang.reflect.InvocationTargetException {

		Object invokeObj = null;
		Class cls = obj.getClass();
		// Finds only public methods, unlike getMethod. A missing one throws NoSuchMethodException
		// instead of returning null.
		Method m = cls.getMethod(method, param);
		m.setAccessible(true);
		invokeObj = m.invoke(obj, arg);
		return invokeObj;
	}
}
