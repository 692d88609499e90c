/*
 * Declares a field annotation, kept at runtime for reflection, whose boolean value defaults to
 * true.
 */
package model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SubObject annotation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SubObject {
  boolean value() default true;
}
