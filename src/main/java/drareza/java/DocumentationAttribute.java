package drareza.java;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation text for an API method, API parameter or API enum. It can be repeated; two or
 * more on one element are collected in DocumentationAttributes.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE})
@Repeatable(DocumentationAttributes.class)
public @interface DocumentationAttribute {
    String value();
}
