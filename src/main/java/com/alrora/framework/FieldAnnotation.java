package com.alrora.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class variable name Annotation class to specify the mapping.
 * @DbParser
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAnnotation {
    /**
     * DbParser uses this value as the map key. Fields left on the default all share one key, so
     * later fields overwrite earlier ones.
     */
    String dbName() default "";
}
