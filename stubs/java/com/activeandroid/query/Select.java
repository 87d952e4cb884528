// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: the start of
// a query, new Select().from(Model.class). Written from this app's callers only.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
