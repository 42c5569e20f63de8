/*
 * Maps annotated entity classes onto SQLite tables by reflection and keeps one instance per
 * database name. tableOf reads a class's annotated fields once into a cached TableInfo, which
 * every write and read then uses for the table name, the column order and the id field. Writes
 * call createTableIfNotExist before inserting; deletes, count and finds ask sqlite_master instead
 * and treat a missing table as empty. Field values go into ContentValues through put and come back
 * from cursors through readField, with booleans kept as 1 and 0.
 */
package com.landaRen.support.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landaRen.support.db.annotation.Column;
import com.landaRen.support.db.annotation.Id;
import com.landaRen.support.db.annotation.Table;
import com.landaRen.support.db.annotation.Unique;
import com.landaRen.support.db.sqlite.Selector;
import com.landaRen.support.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small object store on SQLite: an entity class names its table with @Table and its stored
 * fields with @Column, one of them the @Id. Tables are made on first use. Supported field types:
 * int, long, short, boolean, float, double (and their boxes) and String. Every value goes in as a
 * bound parameter.
 */
public class DbUtils {

    /**
     * Called from create only for an existing database whose stored version differs from the
     * requested one; the new version is written after it returns.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Keyed by database name, so a second create with the same name reuses the open database,
     * whatever context is passed.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    /**
     * Names of tables whose CREATE this instance has already run outside a transaction; lets
     * createTableIfNotExist skip the statement.
     */
    private final Set<String> checkedTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Uses version 1 with no listener: a new database gets version 1, and a stored version other
     * than 1 is overwritten without a callback.
     */
    public static synchronized DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /** One instance per database name; a changed version runs the listener once. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null) {
            // Opened through the application context, so the cached instance does not hold the
            // caller's context.
            SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dbUtils = new DbUtils(db);
            INSTANCES.put(dbName, dbUtils);
        }
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != dbVersion) {
            // A database just created by openOrCreateDatabase reports version 0, so the listener
            // runs only for one that already had a version; e.g. stored 1 and requested 2 calls
            // onUpgrade(db, 1, 2), then 2 is stored.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            dbUtils.database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---------------------------------------------------------------- table description

    private static final class TableInfo {
        /**
         * fields and columns are parallel lists: columns.get(i) is the column of fields.get(i), in
         * the order the fields were found.
         */
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field idField;
        String idColumn;

        TableInfo(String name) {
            this.name = name;
        }
    }

    /**
     * Shared by all instances and guarded by the synchronized tableOf.
     */
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private static synchronized TableInfo tableOf(Class<?> type) throws DbException {
        TableInfo info = TABLES.get(type);
        if (info != null) {
            return info;
        }
        Table table = type.getAnnotation(Table.class);
        // Without @Table the class name is used with dots turned into underscores, e.g. a.b.User
        // becomes a_b_User.
        info = new TableInfo(table != null ? table.name() : type.getName().replace('.', '_'));
        // Walks from the class up through its superclasses, so inherited annotated fields are
        // stored too and the subclass's own fields come first in the column order.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                boolean isId = field.isAnnotationPresent(Id.class);
                // A field needs @Column or @Id; an @Id without @Column uses the field name as its
                // column.
                if (column == null && !isId) {
                    continue;
                }
                // Made accessible here so fieldValue, readField and saveOrUpdate can read and
                // write private fields.
                field.setAccessible(true);
                String name = column != null ? column.column() : field.getName();
                // If more than one @Id field is found, the last one seen becomes the id.
                if (isId) {
                    info.idField = field;
                    info.idColumn = name;
                }
                info.fields.add(field);
                info.columns.add(name);
            }
        }
        // Checked before caching, so a class without @Id is never cached and throws on every use.
        if (info.idField == null) {
            throw new DbException("entity has no @Id field: " + type.getName());
        }
        TABLES.put(type, info);
        return info;
    }

    /**
     * An int or long id gets AUTOINCREMENT in the CREATE and is left to the database on insert
     * when hasId finds no value.
     */
    private static boolean isAutoId(Field idField) {
        Class<?> t = idField.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * int, long, short, boolean and any other type not matched here map to INTEGER.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private synchronized void createTableIfNotExist(Class<?> type) throws DbException {
        TableInfo info = tableOf(type);
        if (checkedTables.contains(info.name)) {
            return;
        }
        // For an @Id int id and @Column(column = "name") String name this builds CREATE TABLE IF
        // NOT EXISTS "T" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT); for a table that
        // already exists the statement does nothing, so a field added to the class later gets no
        // column.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.name).append("\" (");
        for (int i = 0; i < info.fields.size(); i++) {
            Field field = info.fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(info.columns.get(i)).append("\" ").append(sqlType(field.getType()));
            if (field == info.idField) {
                sql.append(" PRIMARY KEY");
                if (isAutoId(field)) {
                    sql.append(" AUTOINCREMENT");
                }
            } else if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
        }
        sql.append(')');
        execNonQuery(sql.toString());
        // Inside a transaction the CREATE can still be rolled back, so the name is remembered only
        // outside one; a rolled-back batch then runs the CREATE again next time.
        if (!database.inTransaction()) {
            checkedTables.add(info.name);
        }
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        TableInfo info = tableOf(type);
        Cursor cursor = null;
        try {
            // Binds the table name as a parameter; unlike the writes this never creates the table.
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{info.name});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---------------------------------------------------------------- values

    private static Object fieldValue(Object entity, Field field) throws DbException {
        // Only IllegalAccessException is wrapped; the field was made accessible in tableOf.
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        // Boolean becomes 1 or 0, Short and Byte widen to int, Float widens to double, and any
        // other non-null type is stored as its String.valueOf text.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static void readField(Object entity, Field field, Cursor cursor, int index) throws DbException {
        // index comes from getColumnIndex, which gives -1 when the result has no such column; the
        // field then keeps what the constructor set.
        if (index < 0) {
            return;
        }
        // The type checks below mirror put: a boolean is read back as int != 0, and a type not
        // listed leaves the field unchanged.
        Class<?> t = field.getType();
        try {
            // SQL NULL sets object fields to null but leaves primitive fields untouched, since a
            // primitive cannot hold null; e.g. a NULL in an int column keeps the field's default.
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
            } else if (t == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static boolean hasId(Object id) {
        // No id means null, a number equal to 0 or an empty string; e.g. id 0 or 0L counts as
        // none, so the row is inserted as a new one.
        if (id == null) {
            return false;
        }
        if (id instanceof Number) {
            return ((Number) id).longValue() != 0;
        }
        return id.toString().length() > 0;
    }

    // ---------------------------------------------------------------- writes

    /** Inserts the entity, or replaces the stored row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Class<?> type = entity.getClass();
        // Makes the table on first save; tableOf is cached, so the second call is a map lookup.
        createTableIfNotExist(type);
        TableInfo info = tableOf(type);
        ContentValues values = new ContentValues();
        Object id = fieldValue(entity, info.idField);
        // An int or long id with no value is left out of values so SQLite assigns the next rowid.
        boolean autoId = isAutoId(info.idField) && !hasId(id);
        for (int i = 0; i < info.fields.size(); i++) {
            Field field = info.fields.get(i);
            if (field == info.idField && autoId) {
                continue;
            }
            put(values, info.columns.get(i), fieldValue(entity, field));
        }
        try {
            // CONFLICT_REPLACE removes any row with the same id or the same @Unique value before
            // inserting, which turns the insert into an insert-or-replace.
            long rowId = database.insertWithOnConflict(info.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict reports failure as -1 rather than by throwing.
            if (rowId == -1) {
                throw new DbException("insert failed: " + info.name);
            }
            // Writes the new rowid back into the entity, narrowed to int for an int id; e.g. rowid
            // 42 sets the id to 42, so a later save replaces that row.
            if (autoId) {
                Class<?> t = info.idField.getType();
                if (t == int.class || t == Integer.class) {
                    info.idField.set(entity, (int) rowId);
                } else {
                    info.idField.set(entity, rowId);
                }
            }
        } catch (DbException e) {
            // Rethrown as is, so only other exceptions, such as IllegalAccessException from set,
            // get wrapped.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        saveOrUpdate(entity);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // One transaction for the batch: if any saveOrUpdate throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back every row of it, and the exception reaches the
        // caller.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        // Deletes by the entity's id value; a null id deletes nothing.
        if (entity == null) {
            return;
        }
        TableInfo info = tableOf(entity.getClass());
        deleteById(entity.getClass(), fieldValue(entity, info.idField));
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The same all-or-nothing transaction as saveOrUpdateAll.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        // A missing table or a null id means nothing to delete; checking sqlite_master also keeps
        // this from creating the table.
        if (id == null || !tableIsExist(type)) {
            return;
        }
        TableInfo info = tableOf(type);
        try {
            // The id is bound as text; against the INTEGER id column SQLite converts it for the
            // comparison, so id 7 matches "7".
            database.delete(info.name, "\"" + info.idColumn + "\" = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(type)) {
            return;
        }
        TableInfo info = tableOf(type);
        try {
            // A null or empty builder deletes every row of the table.
            if (whereBuilder == null || whereBuilder.toSql().length() == 0) {
                database.delete(info.name, null, null);
            } else {
                database.delete(info.name, whereBuilder.toSql(), whereBuilder.getArgs());
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- reads

    public long count(Class<?> type) throws DbException {
        // A missing table counts as 0 rows and is not created.
        if (!tableIsExist(type)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM \"" + tableOf(type).name + "\"", null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public <T> List<T> findAll(Selector<T> selector) throws DbException {
        Class<T> type = selector.getEntityType();
        List<T> result = new ArrayList<>();
        // A missing table gives an empty list without creating it.
        if (!tableIsExist(type)) {
            return result;
        }
        TableInfo info = tableOf(type);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql(info.name), selector.getArgs());
            while (cursor.moveToNext()) {
                // Each row gets a new entity from the no-argument constructor, made accessible so
                // a private one works; a class without one fails with a wrapped
                // NoSuchMethodException.
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (int i = 0; i < info.fields.size(); i++) {
                    // Columns are looked up by name in the SELECT * result, so their order in the
                    // table does not matter.
                    readField(entity, info.fields.get(i), cursor, cursor.getColumnIndex(info.columns.get(i)));
                }
                result.add(entity);
            }
            return result;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    public <T> T findFirst(Selector<T> selector) throws DbException {
        // limit returns the same selector, so the caller's selector keeps limit 1 afterwards.
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        // A null id becomes an IS NULL term in WhereBuilder.
        return findFirst(Selector.from(type).where(tableOf(type).idColumn, "=", id));
    }

    // ---------------------------------------------------------------- raw SQL (given by callers)

    public Cursor execQuery(String sql) throws DbException {
        // The cursor is returned open; the caller must close it.
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
