/*
 * Member-less marker for parameters, methods and fields; default class-file retention applies.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface TargetScope {
}
