/*
 * Takes a type constructor, its supertypes and two function callbacks, and returns a collection of
 * supertypes. The nested a_2 singleton ignores both callbacks and returns the passed superTypes
 * collection itself, after non-null checks on the first two arguments. Because it keeps no state,
 * one shared instance serves every caller.
 */
package bc;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor;

public interface i0_2 {
    Collection a(AbstractTypeConstructor currentTypeConstructor, Collection superTypes, kotlin.jvm.functions.Function1 shouldBeFiltered,
            kotlin.jvm.functions.Function1 defaultSuperTypes);

    final class a_2 implements i0_2 {
        public static final i0_2.a_2 a = new i0_2.a_2();

        // 何もフィルタせず superTypes をそのまま返す
        @Override
        public final Collection a(AbstractTypeConstructor currentTypeConstructor, Collection superTypes,
                kotlin.jvm.functions.Function1 shouldBeFiltered, kotlin.jvm.functions.Function1 defaultSuperTypes) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentTypeConstructor, "currentTypeConstructor");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(superTypes, "superTypes");
            return superTypes;
        }
    }
}
