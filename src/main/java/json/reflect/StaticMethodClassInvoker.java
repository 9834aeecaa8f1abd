/*
 * Produces an object by calling a stored static method with two arguments: the recorded class and
 * Object.class.
 */
package json.reflect;

import java.lang.reflect.Method;

public final class StaticMethodClassInvoker extends android.support.v4.media.a_2 {
    public final Method method;
    public final Class<?> type;

    public StaticMethodClassInvoker(Method method, Class<?> type) {
        this.method = method;
        this.type = type;
    }

    @Override
    public final Object E() {
        try {
            Object[] args = {type, Object.class};
            // A null receiver is ignored for static methods; the method must accept these two
            // arguments, or invoke throws and the exception propagates unchanged.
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
