/*
 * Creates instances of the recorded class through a stored reflective constructor called with no
 * arguments, and uses that class's name as its text form.
 */
package json.reflect;

import java.lang.reflect.Constructor;

public final class ConstructorInvoker extends android.support.v4.media.a_2 {
    public final Constructor constructor;
    public final Class<?> type;

    public ConstructorInvoker(Constructor<?> constructor, Class<?> type) {
        this.constructor = constructor;
        this.type = type;
    }

    @Override
    public final Object E() {
        try {
            // A null argument array means no arguments, so the constructor must take none;
            // otherwise reflection throws, and that exception propagates unchanged.
            return constructor.newInstance(null);
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this line be
            // written as a throw.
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
