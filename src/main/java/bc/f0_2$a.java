/*
 * Implementation of f0_2 whose a does nothing and whose text is NO_SOURCE.
 */
package bc;

public final class f0_2$a implements f0_2 {
    @Override
    public final void a() {}

    @Override
    public final String toString() {
        return "NO_SOURCE";
    }
}
