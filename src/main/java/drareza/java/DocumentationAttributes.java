package drareza.java;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a container annotation that can be used to apply multiple documentation attributes to API methods,
 * API parameters or API enums.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE})
public @interface DocumentationAttributes {
    // Entries are kept at run time with this container, so all of them are visible through
    // reflection.
    DocumentationAttribute[] value();
}
