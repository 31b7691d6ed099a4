/*
 * Stand-in for the LitePal ORM, which no registry serves: LitePal.initialize and the queries that
 * the app's city store makes, over Android's SQLite. Each model class is one table named after it,
 * with an "id" key and one column per non-static field of the class.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context context) {
        if (LitePal.context != context.getApplicationContext()) {
            LitePal.context = context.getApplicationContext();
            database = null;
        }
    }

    /**
     * Takes no ids, unlike LitePal's findAll(Class, long...), which can also load only the rows
     * with the given ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db(modelClass).query(table(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(index)) continue;
                    // Only String, int, long, boolean and double fields are read back; other types
                    // keep their defaults, where LitePal also maps types such as float and Date.
                    Class<?> type = field.getType();
                    if (type == String.class) field.set(row, cursor.getString(index));
                    else if (type == int.class) field.setInt(row, cursor.getInt(index));
                    else if (type == long.class) field.setLong(row, cursor.getLong(index));
                    else if (type == boolean.class) field.setBoolean(row, cursor.getInt(index) != 0);
                    else if (type == double.class) field.setDouble(row, cursor.getDouble(index));
                }
                ((LitePalSupport) row).assignId(cursor.getLong(cursor.getColumnIndex("id")));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** conditions: a where clause with "?" placeholders, then their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public int count(Class<?> modelClass) {
            try (Cursor cursor = db(modelClass).rawQuery("SELECT COUNT(*) FROM " + table(modelClass)
                    + " WHERE " + conditions[0], args(conditions))) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }
    }

    /** The database, with the model's table created on first use. */
    public static SQLiteDatabase db(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("LitePal is not initialized");
        }
        if (database == null) {
            // The file name is fixed here, where LitePal takes the database name from its
            // litepal.xml configuration.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        String table = table(modelClass);
        // Each table is made on its class's first use, from reflection alone; LitePal builds its
        // tables from the classes listed in litepal.xml.
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                        : type == double.class ? " REAL" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static String[] args(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
