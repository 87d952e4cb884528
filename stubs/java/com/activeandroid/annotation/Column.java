// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: marks a field
// stored in a column of the model's table. Written from this app's callers only.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * No default here, so every use must give a name; ActiveAndroid lets it be left out and then
     * uses the field's name.
     */
    String name();

    boolean unique() default false;
}
