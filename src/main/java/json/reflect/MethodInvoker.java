/*
 * Produces an object by calling a stored method on a stored target, passing the recorded class as
 * its single argument; the class name also serves as the text form.
 */
package json.reflect;

import java.lang.reflect.Method;

public final class MethodInvoker extends android.support.v4.media.a_2 {
    public final Method method;
    public final Object target;
    public final Class<?> type;

    public MethodInvoker(Method method, Object target, Class<?> type) {
        this.method = method;
        this.target = target;
        this.type = type;
    }

    @Override
    public final Object E() {
        try {
            Object[] args = {type};
            // Reflection failures, and anything the method throws in the wrapped form that
            // reflection reports, propagate as-is through rethrow.
            return method.invoke(target, args);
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
