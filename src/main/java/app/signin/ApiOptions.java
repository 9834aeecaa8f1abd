/*
 * Options type that the sign-in client builder casts its options argument to.
 */
package app.signin;

public final class ApiOptions implements s2.a_2.c {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
