/*
 * Stand-in for a reflection helper of an unnamed library (package unnamed): a public no-argument
 * method looked up once by name, invoked later; a method that the class lacks, or that fails,
 * does nothing.
 */
package unnamed;

import java.lang.reflect.Method;

public class MethodHolder {

    private Method method;

    public MethodHolder(Class<?> type, String name) {
        try {
            method = type.getMethod(name);
        } catch (NoSuchMethodException e) {
            method = null;
        }
    }

    public Object invoke(Object target) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
