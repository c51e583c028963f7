/*
 * Runtime-visible method annotation holding a list of names; left unset, Names holds a single
 * empty string.
 */
package drareza.java;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ParametersName {
	public String[] Names() default {""};
	
}
