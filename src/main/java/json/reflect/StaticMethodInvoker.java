/*
 * Produces an object by calling a stored static method with the recorded class and a fixed int
 * argument captured at construction.
 */
package json.reflect;

import java.lang.reflect.Method;

public final class StaticMethodInvoker extends android.support.v4.media.a_2 {
    public final int argument;
    public final Method method;
    public final Class<?> type;

    public StaticMethodInvoker(Method method, Class<?> type, int i) {
        this.method = method;
        this.type = type;
        this.argument = i;
    }

    @Override
    public final Object E() {
        try {
            // The int is boxed to an Integer here, and invoke unboxes it again when the method's
            // parameter is a primitive int.
            Object[] args = {type, argument};
            return method.invoke(null, args);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return type.getName();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
