package drareza.java;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation applied to an API method to indicate that the user of the API needs to login to an
 * authentication provider and have a valid token before the method is invoked. It can provide a
 * value of false to indicate that the method does not need authentication. For example, "login"
 * methods will specify false, indicating no need for authentication.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD}) 
public @interface AuthAttribute {
    // Defaults to true, so a bare @AuthAttribute requires a token. RUNTIME retention keeps it
    // readable through reflection.
    boolean value() default true;
}
