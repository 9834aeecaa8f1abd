package app.reflect;

import app.reflect.c;

/**
 * A type with a classifier, as returned by {@link TypeParameter#getUpperBounds()}.
 */
public interface UpperBound {
    /**
     * The returned c is the same type that TypeParameter extends.
     */
    c getClassifier();
}
