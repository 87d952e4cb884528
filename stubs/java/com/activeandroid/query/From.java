// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: a query over
// one model's table, its values passed as SQL parameters. Written from this app's callers only.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

public final class From {

    private final Class<? extends Model> table;
    private String where;
    private String[] args;

    From(Class<? extends Model> table) {
        this.table = table;
    }

    /**
     * The clause's ? placeholders take args in order.
     */
    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args == null ? 0 : args.length];
        for (int i = 0; i < this.args.length; i++) {
            Object arg = args[i];
            this.args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return this;
    }

    public <T extends Model> List<T> execute() {
        return TableInfo.of(table).query(where, args, null);
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        List<T> models = TableInfo.of(table).query(where, args, "1");
        return models.isEmpty() ? null : models.get(0);
    }

    public boolean exists() {
        return TableInfo.of(table).count(where, args) > 0;
    }
}
