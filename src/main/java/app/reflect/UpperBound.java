package app.reflect;

import kotlin.reflect.KClassifier;

/**
 * A type with a classifier, as returned by {@link TypeParameter#getUpperBounds()}.
 */
public interface UpperBound {
    /**
     * The returned c is the same type that TypeParameter extends.
     */
    KClassifier getClassifier();
}
