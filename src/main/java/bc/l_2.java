/*
 * Abstract n wrapping a required q0 delegate: a returns the delegate, b forwards to it, and d
 * converts its c() result through m_2.g.
 */
package bc;

public abstract class l_2 extends n {
    public final q0 a;

    public l_2(q0 delegate) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(delegate, "delegate");
        a = delegate;
    }

    @Override
    public final q0 a() {
        return a;
    }

    @Override
    public final String b() {
        return a.b();
    }

    @Override
    public final n d() {
        return m_2.g(a.c());
    }
}
