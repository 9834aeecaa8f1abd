/*
 * Marker meta-annotation, kept at run time and allowed only on other annotation types, so those
 * annotations can be found by reflection.
 */
package json.reflect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonQualifier {
}
