package drareza.java;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to indicate that no authentication is required for the marked method.
 * The attribute has a Login property to indicate if the annotated method is used to login to the API.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD}) 
public @interface UnsecuredAttribute {
    // Defaults to false, so marking a method unsecured does not by itself make it a login method.
    boolean Login() default false;         
}
