/*
 * Annotation kept at run time with one required boolean, generateAdapter, which can be read by
 * reflection.
 */
package json.reflect;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonClass {
    boolean generateAdapter();
}
