/*
 * Pairs Kotlin's classifier and declaration-container roles with a type-name getter.
 */
package app.reflect;

import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;

public interface NamedClassifier<T> extends KDeclarationContainer, KClassifier {
    String getTypeName();
}
