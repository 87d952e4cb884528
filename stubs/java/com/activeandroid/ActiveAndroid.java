// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves: keeps the
// app's SQLite database and its transactions. Written from this app's callers only.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens the database and creates the table of every Model class with a Table annotation found
     * under the app's package.
     */
    public static synchronized void initialize(Context context) {
        // The version is fixed at 1 and both callbacks are empty, so no schema is ever upgraded
        // here; ActiveAndroid itself takes the version from the manifest and runs its migration
        // scripts on upgrade.
        database = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Every call here reopens the database and forgets the tables and rows known so far, so
        // the tables are created again; ActiveAndroid itself ignores a second initialize once it
        // has been set up.
        createdTables.clear();
        TableInfo.forgetRows();
        for (String name : findClassNames(context.getPackageName())) {
            try {
                Class<?> type = Class.forName(name, false, ActiveAndroid.class.getClassLoader());
                if (Model.class.isAssignableFrom(type) && TableInfo.hasTable(type)) {
                    open(TableInfo.of(type));
                }
            } catch (Throwable ignored) {
                // not a loadable model class
            }
        }
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * Commits when setTransactionSuccessful was called since beginTransaction, else rolls back.
     */
    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    /**
     * The database with the model's table in it; a table first used here is created now.
     */
    static synchronized SQLiteDatabase open(TableInfo info) {
        SQLiteDatabase db = getDatabase();
        if (createdTables.add(info.getName())) {
            db.execSQL(info.getCreateSql());
        }
        return db;
    }

    // Names of the classes under the package on the class path (directories and jars).
    private static Set<String> findClassNames(String packageName) {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = ActiveAndroid.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    addClassNames(new File(url.toURI()), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(path + "/") && entry.endsWith(".class")) {
                            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // tables are then created on first use
        }
        return names;
    }

    private static void addClassNames(File dir, String packageName, Set<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                addClassNames(file, packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
