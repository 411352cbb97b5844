/*
 * Maps Java classes onto SQLite tables by reflection. The table name is ViewInjector's cached
 * simple name for the class, or a name given explicitly, and columns are matched to fields by
 * name. Reads build a new instance for each cursor row and fill it field by field through
 * bindCursorField. Writes build ContentValues with ViewInjector.putFieldValues. A readable and a
 * writable handle from the shared PuppyMoneyDbHelper are opened in the constructor. Batch inserts
 * and updates run inside one transaction and return false when it fails.
 */
package com.branero.puppymoney.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branero.puppymoney.util.PuppyMoneyDbHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SqliteDao {

    private PuppyMoneyDbHelper dbHelper;
    private SQLiteDatabase db;
    private SQLiteDatabase writeDb;

    /**
     * Both handles are fetched once here and reused by most methods. isTableNameEmpty, deleteAll
     * and deleteTable ask the helper for a handle again instead.
     */
    public SqliteDao(Context context) {
        dbHelper = PuppyMoneyDbHelper.getInstance(context);
        db = dbHelper.getReadableDatabase();
        writeDb = dbHelper.getWritableDatabase();
    }

    /**
     * 判断表是否为空
     *
     * @return
     */
    public Boolean isTableEmpty(Class class1) {
        boolean empty = false;
        // The query selects every row only to count them. The cursor is closed before the result
        // is returned.
        Cursor cursor = db.query(ViewInjector.getCachedSimpleName(class1), null, null, null, null,
                null, null);
        if (cursor.getCount() == 0) {
            empty = true;
        }
        cursor.close();
        return empty;
    }

    public Boolean isTableNameEmpty(String tableName) {
        boolean empty = false;
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, null, null, null, null, null, null);
        if (cursor.getCount() == 0) empty = true;
        cursor.close();
        return empty;
    }

    /**
     * 遍历数据库
     *
     * @return
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> List<T> queryList(Class<T> class1) {
        List<T> list = null;
        Cursor cursor = db.query(ViewInjector.getCachedSimpleName(class1), null, null, null, null,
                null, null);
        if (db.isOpen()) {
            try {
                // Each row needs a new instance, so the class must have an accessible no-argument
                // constructor.
                Field[] field = ViewInjector.getCachedFields(class1);
                Class orderClass = Class.forName(ViewInjector.getCachedClassName(class1));
                list = new ArrayList();
                for (int i = 0; cursor.moveToNext(); i++) {
                    T objClass = (T) orderClass.newInstance();
                    for (int j = 0; j < field.length; j++) {
                        // If binding one field fails, for example because its column is absent,
                        // the error is ignored and that field keeps its constructor value.
                        try {
                            field[j].setAccessible(true);
                            bindCursorField(cursor, objClass, field[j], cursor.getColumnIndex(field[j].getName()));
                        } catch (Exception e) {
                        }
                    }
                    list.add(objClass);
                }
            } catch (Exception e2) {
                // A failure outside the per-field try, such as class lookup or instantiation,
                // discards the partial list and returns null. An empty table gives an empty list,
                // and a closed database gives null.
                list = null;
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 拆分 字段 转换数据
     *
     * @param cursor
     * @param t
     * @param field
     * @param columnIndex
     * @throws IllegalAccessException
     */
    public void bindCursorField(Cursor cursor, Object t, Field field, int columnIndex) throws IllegalAccessException {
        Class fieldType = field.getType();
        // The field is set according to its declared type, and types not listed are left
        // untouched. A boolean is true only when the stored int is 1; a stored 2 gives false. A
        // byte takes the first byte of the blob.
        if (fieldType == Integer.class || fieldType == int.class)
            field.set(t, cursor.getInt(columnIndex));
        else if (fieldType == String.class)
            field.set(t, cursor.getString(columnIndex));
        else if (fieldType == boolean.class || fieldType == Boolean.class)
            field.set(t, cursor.getInt(columnIndex) == 1 ? true : false);
        else if (fieldType == Byte.class || fieldType == byte.class)
            field.set(t, cursor.getBlob(columnIndex)[0]);
        else if (fieldType == double.class || fieldType == Double.class)
            field.set(t, cursor.getDouble(columnIndex));
        else if (fieldType == byte[].class || fieldType == Byte[].class)
            field.set(t, cursor.getBlob(columnIndex));
        else if (fieldType == float.class || fieldType == Float.class)
            field.set(t, cursor.getFloat(columnIndex));
        else if (fieldType == short.class || fieldType == Short.class)
            field.set(t, cursor.getShort(columnIndex));
        else if (fieldType == long.class || fieldType == Long.class)
            field.set(t, cursor.getLong(columnIndex));
    }

    /**
     * 按条件查询表
     *
     * @return
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object queryWhere(@SuppressWarnings("rawtypes") Class class1, String[] columns, String[] values) {
        ArrayList obj = null;
        StringBuffer sbf = new StringBuffer();
        // The loop builds "col=? and " for each column, and the trailing separator is cut before
        // querying. For example, {"id","type"} becomes "id=? and type=?". values must line up with
        // columns by position. An empty columns array makes the substring end negative, so it
        // throws before any query.
        for (int i = 0; i < columns.length; i++) {
            sbf.append(columns[i] + "=?");
            sbf.append(" and ");
        }
        Cursor cursor = db.query(ViewInjector.getCachedSimpleName(class1), null, sbf.substring(0, sbf.length() - " and ".length()), values, null,
                null, null);
        if (db.isOpen()) {
            try {
                Field[] field = ViewInjector.getCachedFields(class1);
                Class orderClass = Class.forName(ViewInjector.getCachedClassName(class1));
                obj = new ArrayList();
                for (int i = 0; cursor.moveToNext(); i++) {
                    Object objClass = orderClass.newInstance();
                    for (int j = 0; j < field.length; j++) {
                        try {
                            field[j].setAccessible(true);
                            bindCursorField(cursor, objClass, field[j], cursor.getColumnIndex(field[j].getName()));
                        } catch (Exception e) {
                        }
                    }
                    obj.add(objClass);
                }
            } catch (Exception e2) {
                obj = null;
            } finally {
                cursor.close();
            }
        }
        return obj;
    }

    /**
     * 按表名查询整张表
     *
     * @param tableName
     * @param class1
     * @return
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object queryByTableName(String tableName, @SuppressWarnings("rawtypes") Class class1) {
        ArrayList obj = null;
        // This reads an explicitly named table into class1 instances, so a class can be filled
        // from a table whose name differs from its own.
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        if (db.isOpen()) {
            try {
                Field[] field = ViewInjector.getCachedFields(class1);
                Class orderClass = Class.forName(ViewInjector.getCachedClassName(class1));
                obj = new ArrayList();
                for (int i = 0; cursor.moveToNext(); i++) {
                    Object objClass = orderClass.newInstance();
                    for (int j = 0; j < field.length; j++) {
                        try {
                            field[j].setAccessible(true);
                            bindCursorField(cursor, objClass, field[j], cursor.getColumnIndex(field[j].getName()));
                        } catch (Exception e) {
                        }
                    }
                    obj.add(objClass);
                }
            } catch (Exception e2) {
                obj = null;
            } finally {
                cursor.close();
            }
        }
        return obj;
    }

    /**
     * 添加单个值
     *
     * @param class1
     * @param object
     * @return
     */
    public Long insert(Class class1, Object object) {
        Long update = null;
        try {
            ContentValues cvs = new ContentValues();
            ViewInjector.putFieldValues(class1, object, cvs);
            // This returns the new row id, or -1 when SQLite rejects the insert. It returns null
            // if building the values throws. The table name here is class1.getSimpleName() rather
            // than the cached name.
            update = writeDb.insert(class1.getSimpleName(), null, cvs);
        } catch (Exception e) {
        }
        return update;
    }

    /**
     * 添加-批量插入数据
     *
     * @param class1
     * @param object
     */
    public Boolean insertAll(Class class1, Object object) {
        boolean flag = true;
        try {
            List list = (List) object;
            // One ContentValues is reused for every row, and it is cleared after each insert so
            // values from the previous item do not carry over.
            ContentValues cvs = new ContentValues();
            writeDb.beginTransaction();
            for (Object item : list) {
                cvs = ViewInjector.putFieldValues(class1, item, cvs);
                writeDb.insert(ViewInjector.getCachedSimpleName(class1), null, cvs);
                cvs.clear();
            }
            // The transaction is marked successful before it ends, so all rows are committed
            // together.
            writeDb.setTransactionSuccessful();
            writeDb.endTransaction();
        } catch (Exception e) {
            // If the failure happened before beginTransaction, for example when the object is not
            // a List and the cast fails, there is no transaction to end. Otherwise, ending without
            // success rolls back every row inserted in it.
            if (writeDb.inTransaction()) {
                writeDb.endTransaction();
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 添加-批量插入数据
     *
     * @param class1
     * @param object
     */
    public Boolean insertAllToTable(String tableName, Class class1, Object object) {
        // This works like insertAll but writes into the given table name. Each item still goes
        // through putFieldValues for class1.
        boolean flag = true;
        try {
            List list = (List) object;
            ContentValues cvs = new ContentValues();
            writeDb.beginTransaction();
            for (Object item : list) {
                cvs = ViewInjector.putFieldValues(class1, item, cvs);
                writeDb.insert(tableName, null, cvs);
                cvs.clear();
            }
            writeDb.setTransactionSuccessful();
            writeDb.endTransaction();
        } catch (Exception e) {
            if (writeDb.inTransaction()) {
                writeDb.endTransaction();
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 删除所有
     *
     * @return
     */
    public void deleteAll(Class class1) {
        // This deletes every row of the class's table and keeps the table itself.
        dbHelper.getWritableDatabase().delete(ViewInjector.getCachedSimpleName(class1), null, null);
    }

    public void deleteTable(String tableName) {
        dbHelper.getWritableDatabase().delete(tableName, null, null);
    }

    /**
     * 更新
     *
     * @return
     */
    public int update(Class class1, Object object) {
        int update = -1;
        try {
            ContentValues cvs = new ContentValues();
            cvs = ViewInjector.putFieldValues(class1, object, cvs);
            // The where clause is null, so the values are applied to every row of the table, and
            // the number of rows changed is returned. For example, a table of 3 rows returns 3. It
            // returns -1 if building the values throws.
            update = writeDb.update(ViewInjector.getCachedSimpleName(class1), cvs, null, null);
        } catch (Exception e) {
        }
        return update;
    }

    /**
     * 更新--批量更新
     *
     * @param class1
     * @param object
     * @return
     */
    public Boolean updateAll(Class class1, Object object) {
        boolean flag = true;
        try {
            List list = (List) object;
            ContentValues cvs = new ContentValues();
            writeDb.beginTransaction();
            for (Object item : list) {
                cvs = ViewInjector.putFieldValues(class1, item, cvs);
                // Each item updates every row, so after the loop every row holds the values of the
                // last item.
                writeDb.update(ViewInjector.getCachedSimpleName(class1), cvs, null, null);
                cvs.clear();
            }
            writeDb.setTransactionSuccessful();
            writeDb.endTransaction();
            // The caller's list is emptied after the transaction commits.
            list.clear();
        } catch (Exception e) {
            // Ending the transaction without marking it successful rolls back the updates made
            // inside it, and the method returns false.
            if (writeDb != null) {
                writeDb.endTransaction();
            }
            flag = false;
        }
        return flag;
    }
}
