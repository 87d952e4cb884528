// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: the table and
// columns read from a Model class's Table and Column annotations. Written from this app's callers
// only.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> infos = new HashMap<>();

    private final Class<?> type;
    private final String name;
    // Column name to field, the superclasses' columns first.
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private final Map<String, Boolean> unique = new HashMap<>();
    // One object per stored row, by id: a change saved through it reaches every holder of the row.
    private final Map<Long, Model> rows = new ConcurrentHashMap<>();

    private TableInfo(Class<?> type) {
        this.type = type;
        this.name = type.getAnnotation(Table.class).name();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                    unique.put(column.name(), column.unique());
                }
            }
        }
    }

    static boolean hasTable(Class<?> type) {
        return type.getAnnotation(Table.class) != null;
    }

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        return info;
    }

    /** A database opened anew holds none of the rows known so far. */
    static synchronized void forgetRows() {
        for (TableInfo info : infos.values()) {
            info.rows.clear();
        }
    }

    void keep(Model model) {
        rows.put(model.mId, model);
    }

    void forget(Long id) {
        rows.remove(id);
    }

    // Stored field types; other fields (such as lists) get no column.
    private static String sqlType(Class<?> type) {
        // Only strings, ints, longs and booleans get a column in this stub; ActiveAndroid also
        // stores floats, doubles, byte arrays, references to other models and types handled by its
        // serializers.
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    public String getName() {
        return name;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", ").append(column.getKey()).append(' ')
                    .append(sqlType(column.getValue().getType()));
            if (unique.get(column.getKey())) {
                sql.append(" UNIQUE ON CONFLICT FAIL");
            }
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Object value = column.getValue().get(model);
                if (value == null) {
                    values.putNull(column.getKey());
                } else if (value instanceof String) {
                    values.put(column.getKey(), (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column.getKey(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(column.getKey(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Rows matching the selection (all rows for a null one) as models, at most limit of them
     * (no limit for null).
     */
    public <T extends Model> List<T> query(String selection, String[] args, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = ActiveAndroid.open(this).query(name, null, selection, args, null, null,
                ID, limit);
        try {
            while (cursor.moveToNext()) {
                models.add((T) load(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public long count(String selection, String[] args) {
        return DatabaseUtils.queryNumEntries(ActiveAndroid.open(this), name, selection, args);
    }

    // The row's known object, else a new one filled from the row.
    private Model load(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        Model known = rows.get(id);
        // A known object is returned as it is, with any unsaved changes to its fields, whereas
        // ActiveAndroid refills the cached entity from the row it has just read.
        if (known != null) {
            return known;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = (Model) constructor.newInstance();
            model.mId = id;
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndexOrThrow(column.getKey());
                Field field = column.getValue();
                Class<?> fieldType = field.getType();
                if (cursor.isNull(index)) {
                    if (!fieldType.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (fieldType == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getInt(index) != 0);
                }
            }
            known = rows.putIfAbsent(id, model);
            return known != null ? known : model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
