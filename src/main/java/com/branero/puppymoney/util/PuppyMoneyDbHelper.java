/*
 * Maintains the app's SQLite database as one shared SQLiteOpenHelper, created from the application
 * context. The table is built by reflection over EventInfo. Fields come from ViewInjector's cache,
 * and each field is mapped to a SQLite column type by getColumnDefinition. A generated
 * autoincrement _id column is placed in front. Fresh installs and upgrades from version 1 or 2 run
 * the same create statement inside a transaction.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branero.puppymoney.entity.EventInfo;

import java.lang.reflect.Field;

public class PuppyMoneyDbHelper extends SQLiteOpenHelper {
    private static PuppyMoneyDbHelper instance;
    private static final String DB_NAME = "PuppyMoney.db";
    /**
     * SQLiteOpenHelper compares this number with the stored version and calls onUpgrade when the
     * stored one is lower.
     */
    private static final int DB_VERSION = 3;

    private PuppyMoneyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static PuppyMoneyDbHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the shared helper from retaining an Activity.
            instance = new PuppyMoneyDbHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(buildCreateTableSql(EventInfo.class));
            // Without setTransactionSuccessful, endTransaction rolls the statement back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other old version, including 3, matches no case, so its schema is left as it is.
        switch (oldVersion) {
            case 1:
                db.beginTransaction();
                try {
                    db.execSQL(buildCreateTableSql(EventInfo.class));
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
                break;
            case 2:
                db.beginTransaction();
                try {
                    db.execSQL(buildCreateTableSql(EventInfo.class));
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                break;
        }
    }

    private String buildCreateTableSql(Class clazz) {
        Field[] fields = ViewInjector.getCachedFields(clazz);
        String tableName = ViewInjector.getCachedSimpleName(clazz);
        StringBuffer fieldSql = new StringBuffer();
        for (Field field : fields) {
            fieldSql.append(getColumnDefinition(field.getName(), field));
        }
        // Each column definition ends with a comma, and the last character is cut off to close the
        // list. This needs at least one field that maps to a column type.
        return "create table " + tableName + "(" +
                "_id Integer primary key autoincrement," + fieldSql.substring(0, fieldSql.length() - 1) + ")";
    }


    private String buildCreateTableSqlFromFields(String tableName, Class clazz) {
        Field[] fields = clazz.getDeclaredFields();
        StringBuffer fieldSql = new StringBuffer();
        for (Field field : fields) {
            fieldSql.append(getColumnDefinition(field.getName(), field));
        }
        // Same statement as buildCreateTableSql, but the table name is supplied by the caller and
        // the fields are read directly with getDeclaredFields.
        return "create table " + tableName + "(" +
                "_id Integer primary key autoincrement," + fieldSql.substring(0, fieldSql.length() - 1) + ")";
    }

    /**
     * Every supported type returns its column definition with a trailing comma. Booleans and all
     * integer widths are stored as Integer, float and double as REAL, and bytes and byte arrays as
     * BLOB.
     */
    public String getColumnDefinition(String name, Field field) {
        Class<?> fieldType = field.getType();
        if (fieldType == int.class || fieldType == Integer.class) {
            return name + " Integer,";
        } else if (fieldType == String.class) {
            return name + " TEXT,";
        } else if (fieldType == boolean.class || fieldType == Boolean.class) {
            return name + " Integer,";
        } else if (fieldType == byte.class || fieldType == Byte.class) {
            return name + " BLOB,";
        } else if (fieldType == double.class || fieldType == Double.class) {
            return name + " REAL,";
        } else if (fieldType == byte[].class || fieldType == Byte[].class) {
            return name + " BLOB,";
        } else if (fieldType == float.class || fieldType == Float.class) {
            return name + " REAL,";
        } else if (fieldType == short.class || fieldType == Short.class) {
            return name + " Integer,";
        } else if (fieldType == long.class || fieldType == Long.class) {
            return name + " Integer,";
        } else {
            // A field of any other type returns an empty string and gets no column.
            return "";
        }
    }
}
