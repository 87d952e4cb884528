// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: names the
// SQLite table a Model class is stored in. Written from this app's callers only.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /**
     * ActiveAndroid's Table can also name the id column, which this stub cannot.
     */
    String name();
}
