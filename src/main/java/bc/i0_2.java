package bc;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor;

public interface i0_2 {
    Collection a(AbstractTypeConstructor currentTypeConstructor, Collection superTypes, nb.l_2 shouldBeFiltered,
            nb.l_2 defaultSuperTypes);

    /**
     * Stateless, so the single instance in field a can be shared.
     */
    final class a_2 implements i0_2 {
        public static final i0_2.a_2 a = new i0_2.a_2();

        // 何もフィルタせず superTypes をそのまま返す
        @Override
        public final Collection a(AbstractTypeConstructor currentTypeConstructor, Collection superTypes,
                nb.l_2 shouldBeFiltered, nb.l_2 defaultSuperTypes) {
            // shouldBeFiltered and defaultSuperTypes are never read. The returned collection is
            // the same instance that was passed in.
            ob.d_2.f(currentTypeConstructor, "currentTypeConstructor");
            ob.d_2.f(superTypes, "superTypes");
            return superTypes;
        }
    }
}
