package app.reflect;

import app.reflect.c;
import app.reflect.d_2;

public interface NamedClassifier<T> extends d_2, c {
    /**
     * Returns the type name this classifier is known by.
     */
    String getTypeName();
}
