/*
 * Defines lookups of a class's members by name: classifiers and properties one at a time,
 * functions as a collection, plus the sets of names of each kind. EmptyScope is a shared stateless
 * implementation. It returns empty sets and an empty list for every query and null for single
 * lookups, after rejecting a null name with Intrinsics.checkNotNullParameter.
 */
package app.scope;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import app.naming.Identifier;
import app.structure.ClassifierElement;
import app.structure.MethodElement;
import app.structure.PropertyElement;

/**
 * Looks up member names and members by name.
 */
public interface ClassScopeLookup {
    /**
     * Returns the classifier with this name; EmptyScope returns null.
     */
    ClassifierElement getClassifierDescriptor(Identifier name);

    Set<Identifier> getFunctionNames();

    PropertyElement getPropertyDescriptor(Identifier name);

    Set<Identifier> getPropertyNames();

    Set<Identifier> getClassifierNames();

    /**
     * Can yield several functions for one name; EmptyScope returns an empty list.
     */
    Collection<MethodElement> getContributedFunctions(Identifier name);

    /**
     * An instance of an empty scope.
     */
    final class EmptyScope implements ClassScopeLookup {

        /**
         * EmptyScope keeps no state, so one shared instance serves every caller.
         */
        public static final EmptyScope INSTANCE = new EmptyScope();

        @NonNull
        @Override
        public Set<Identifier> getFunctionNames() {
            // Kotlin's EmptySet is a shared immutable singleton, so callers must not try to add to
            // it.
            return EmptySet.INSTANCE;
        }

        @Nullable
        @Override
        public PropertyElement getPropertyDescriptor(@NonNull Identifier name) {
            // A null name throws NullPointerException that names the "name" parameter, even though
            // the result would be null anyway.
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }

        @NonNull
        @Override
        public Set<Identifier> getPropertyNames() {
            return EmptySet.INSTANCE;
        }

        @Nullable
        @Override
        public ClassifierElement getClassifierDescriptor(@NonNull Identifier name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }

        @NonNull
        @Override
        public Set<Identifier> getClassifierNames() {
            return EmptySet.INSTANCE;
        }

        @NonNull
        @Override
        public Collection getContributedFunctions(@NonNull Identifier name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // Kotlin's shared immutable empty list, returned whatever the name is.
            return EmptyList.INSTANCE;
        }
    }
}
