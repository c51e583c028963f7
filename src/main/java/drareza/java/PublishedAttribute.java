/*
 * Runtime-visible boolean marker for methods, fields and local variables, true when written
 * without a value.
 */
package drareza.java;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE}) 
public @interface PublishedAttribute {
    boolean value() default true;
}
