/*
 * Runs common delete, existence, select and update operations on any table by name through a
 * SQLiteOpenHelper, using a writable database for changes and a readable one for queries via
 * getDb. Conditions are built as "field=?" clauses with the values passed as bind arguments, while
 * table and field names go into the SQL as given. The id-based methods reuse the field-based ones
 * with the primaryKey column, which defaults to _id. Query results become objects through a
 * caller-supplied RowMapper, and each cursor these methods consume is closed in a finally block
 * before returning.
 */
package com.ixvivel.libs.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 做Sqlite的基本操作
 */
public final class BaseDao {
    /**
     * Column used by deleteById, isExistsById and updateByKeyId; set through setPrimaryKey or the
     * two-argument constructor.
     */
    protected String primaryKey = "_id";
    protected SQLiteOpenHelper helper = null;

    public BaseDao(SQLiteOpenHelper helper) {
        super();
        this.helper = helper;
    }

    public BaseDao(SQLiteOpenHelper helper, String primaryKey) {
        this(helper);
        setPrimaryKey(primaryKey);
    }

    public final int deleteAllData(String tableName) {
        // A null where clause and null args delete every row; the result is the number of deleted
        // rows.
        return getDb(true).delete(tableName, null, null);
    }

    public final int deleteByField(String tableName, String fieldName, String fieldValue) {
        String where = fieldName + "=?";
        return getDb(true).delete(tableName, where, new String[] { fieldValue });
    }

    /**
     * Joins the names into "a=? and b=?" clauses, and fieldValues supplies the bind arguments in
     * the same order, so both arrays should have the same length. With no names nothing is deleted
     * and -10 is returned instead of a row count.
     */
    public final int deleteByFields(String tableName, String[] fieldNames, String[] fieldValues) {
        String where;
        if (fieldNames.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < fieldNames.length; i++) {
                builder.append(fieldNames[i] + "=?");
                builder.append(" and ");
            }
            where = builder.toString();
            // Strips the trailing " and " (five characters) left after the last clause, e.g. "a=?
            // and b=? and " becomes "a=? and b=?".
            int length = where.length();
            where = builder.delete(length - 5, length).toString();
            return getDb(true).delete(tableName, where, fieldValues);
        } else {
            return -10;
        }
    }

    public final int deleteById(String tableName, String keyId) {
        return this.deleteByField(tableName, primaryKey, keyId);
    }

    public final SQLiteDatabase getDb(boolean isWriteable) {
        return isWriteable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public final String getPrimaryKey() {
        return this.primaryKey;
    }

    public final boolean isExistByField(String tableName, String fieldName, String fieldValue) {
        StringBuilder sql = new StringBuilder();
        // Builds "SELECT COUNT(*) FROM t WHERE f =?" so that isExistBySQL can read the count from
        // the first column.
        sql.append("SELECT COUNT(*) FROM ").append(tableName).append(" WHERE ").append(fieldName).append(" =?");
        return isExistBySQL(sql.toString(), new String[] { fieldValue });
    }

    /**
     * Expects a query whose first column on the first row is a count; returns true only when that
     * row exists and the value is above zero, and false for no rows or a zero count.
     */
    public final boolean isExistBySQL(String sql, String[] values) {
        boolean flag = false;
        Cursor cursor = getDb(false).rawQuery(sql, values);
        try {
            if (cursor.moveToFirst() && (cursor.getInt(0) > 0)) {
                flag = true;
            }
        } finally {
            cursor.close();
        }
        return flag;
    }

    public final boolean isExistsById(String tableName, String keyId) {
        return this.isExistByField(tableName, primaryKey, keyId);
    }

    public final <T extends Object> List<T> selectForAll(RowMapper<T> rowMapper, String tableName, String[] fields) {
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = getDb(false);
        // All-null arguments mean no filter, grouping, ordering or limit, so every row is read
        // with only the requested columns.
        Cursor cursor = db.query(tableName, fields, null, null, null, null, null, null);
        try {
            // Row numbers passed to the mapper start at 1 and advance for every row, including
            // rows the mapper turns into null.
            int rowNum = 1;

            while (cursor.moveToNext()) {
                // Rows mapped to null are skipped; for the other rows the mapper runs once for
                // this test and again for the value that is added.
                if (rowMapper.mapRow(cursor, rowNum) != null) {
                    list.add(rowMapper.mapRow(cursor, rowNum));
                }
                rowNum++;
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns the open cursor without reading it; the caller owns it and must close it.
     */
    public final Cursor selectForList(String table, String[] cloumns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return this.getDb(false).query(table, cloumns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public final <T extends Object> List<T> selectForList(RowMapper<T> rowMapper, String table, String[] cloumns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = this.getDb(false);
        Cursor cursor = db.query(table, cloumns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            int rowNum = 1;
            while (cursor.moveToNext()) {
                // Unlike selectForAll, null results from the mapper are added to the list as well.
                list.add(rowMapper.mapRow(cursor, rowNum++));
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    public final <T extends Object> T selectForObject(RowMapper<T> rowMapper, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        T object = null;
        SQLiteDatabase db = getDb(false);
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            // The mapper receives the total row count as rowNum rather than a 1-based index, e.g.
            // 3 when three rows matched. Only the first row is mapped, and null is returned when
            // nothing matched.
            int rowNum = cursor.getCount();
            if (cursor.moveToFirst()) {
                object = rowMapper.mapRow(cursor, rowNum);
            }
        } finally {
            cursor.close();
        }
        return object;
    }

    public final void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public final int updateByField(String tableName, String filedName, String fieldValue, ContentValues values) {
        String where = filedName + "=?";
        return getDb(true).update(tableName, values, where, new String[] { fieldValue });
    }

    public final int updateByKeyId(String tableName, String keyId, ContentValues values) {
        // Same as updateByField on the primaryKey column; returns the number of rows updated.
        String where = primaryKey + "=?";
        return getDb(true).update(tableName, values, where, new String[] { keyId });
    }

    /**
     * 将游标当前行映射为对象
     */
    public interface RowMapper<T extends Object> {
        /**
         * Called with the cursor already on a row; rowNum is a 1-based index in the list methods
         * but the total row count in selectForObject.
         */
        T mapRow(Cursor rs, int rowNum);
    }

}
