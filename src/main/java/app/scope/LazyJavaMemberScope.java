/*
 * Base scope for lazily resolved Java members that has no companion receiver.
 * computeNonDeclaredFunctions only null-checks the name and adds nothing to the result list.
 * createMethodSignatureData checks the method and value parameters, then builds signature data
 * from the given value parameters, type parameters and return type, with an empty list as its
 * third component. Subclasses inherit these three final or overridden behaviours.
 */
package app.scope;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.descriptor.ReceiverDescriptor;
import app.naming.Identifier;
import app.resolve.ResolverContext;
import app.structure.MethodElement;
import app.types.TypeRef;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope;

public abstract class LazyJavaMemberScope extends LazyJavaScope {
    public LazyJavaMemberScope(ResolverContext c) {
        super(c, null);
    }

    @Nullable
    @Override
    public final ReceiverDescriptor getCompanionDescriptor() {
        return null;
    }

    @Override
    public void computeNonDeclaredFunctions(
            @NonNull ArrayList result, @NonNull Identifier name
    ) {
        // The result list is left untouched, so every entry comes from the caller or from other
        // overrides.
        Intrinsics.checkNotNullParameter(name, "name");
    }

    @NonNull
    @Override
    public final LazyJavaScope.MethodSignatureData createMethodSignatureData(
            @NonNull MethodElement method,
            @NonNull ArrayList methodTypeParameters,
            @NonNull TypeRef returnType,
            @NonNull List valueParameters
    ) {
        // Only method and valueParameters are null-checked here; methodTypeParameters and
        // returnType go through as given.
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(valueParameters, "valueParameters");

        // The value parameters, type parameters and return type are passed through unchanged.
        return new LazyJavaScope.MethodSignatureData(valueParameters, methodTypeParameters, EmptyList.INSTANCE, returnType);
    }
}
