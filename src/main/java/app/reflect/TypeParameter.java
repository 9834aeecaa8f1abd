package app.reflect;

import java.util.List;

import kotlin.reflect.KVariance;

import kotlin.reflect.KClassifier;

/**
 * A type parameter with a name, upper bounds and a variance.
 */
public interface TypeParameter extends KClassifier {
    /** The variance this type parameter was declared with. */
    KVariance getVariance();

    /** The name of this type parameter. */
    String getName();

    /** @return All the known upper bounds on this type parameter. */
    List<UpperBound> getUpperBounds();
}
