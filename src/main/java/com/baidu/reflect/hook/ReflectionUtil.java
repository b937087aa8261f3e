/*
 * Looks up a Method by name and optional exact parameter types, searching the given class first
 * and then each of its superclasses in turn.
 */
package com.baidu.reflect.hook;

import com.baidu.reflect.util.ClassTagHelper;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射工具类，放置一些有助于反射相关的函数
 */
public final class ReflectionUtil {

    /**
     * TAG
     */
    private static final String TAG = ClassTagHelper.getTag(ReflectionUtil.class);

    /**
     * 查找类中具备特定参数的方法，会沿父类向上查找
     * @param startClass 开始查找的类
     * @param methodName 方法名
     * @param paramTypes 参数类型，为null时不比较参数
     * @return 返回Method，找不到时返回null
     */
    public static Method findMethod(Class<?> startClass, String methodName, Class<?>... paramTypes) {
        Class<?> clazz = startClass;

        while (clazz != null) {
            // Interfaces use getMethods so public methods inherited from superinterfaces are
            // included, since an interface has no superclass to climb; classes use
            // getDeclaredMethods, which also covers non-public methods, and the loop climbs the
            // hierarchy.
            Method[] methods = (clazz.isInterface() ? clazz.getMethods() : clazz
                    .getDeclaredMethods());
            int arrLength = methods.length;
            for (int i = 0; i < arrLength; i++) {
                Method method = methods[i];
                // Calling with no parameter types passes an empty array, which matches only
                // no-argument methods, while an explicit null matches the first method with that
                // name.
                if (methodName.equals(method.getName())
                        && (paramTypes == null || Arrays.equals(paramTypes, method
                                .getParameterTypes()))) {
                    return method;
                }
            }
            // The first match is returned, so a subclass's declaration wins over a superclass's.
            clazz = clazz.getSuperclass();
        }
        return null;
    }

}
