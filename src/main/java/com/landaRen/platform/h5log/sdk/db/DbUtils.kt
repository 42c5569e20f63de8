/*
 * Maps annotated classes to SQLite rows by reflection. create() opens the database and runs any
 * upgrade. Each operation first resolves a TableInfo from the annotations and creates the table
 * once, then reads or writes rows through rawQuery, replace and delete. The createdTables set is
 * the only shared state, and the synchronized table-creation step guards it. Callers of execQuery
 * own the cursor it returns.
 */
package com.landaren.platform.h5log.sdk.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.landaren.platform.h5log.sdk.db.annotation.Column
import com.landaren.platform.h5log.sdk.db.annotation.Id
import com.landaren.platform.h5log.sdk.db.annotation.Table
import com.landaren.platform.h5log.sdk.db.sqlite.Selector
import java.lang.reflect.Field

/**
 * A small entity store over one SQLite database: each class annotated with [Table] is a table,
 * its [Column] fields are the columns and the [Id] field is the integer primary key. Tables are
 * created on first use. Values always go to SQLite as bound arguments.
 */
class DbUtils private constructor(private val database: SQLiteDatabase) {

    /**
     * Names of tables this instance has already created, so later calls skip the CREATE statement;
     * a name is recorded only when no transaction is open.
     */
    private val createdTables = HashSet<String>()

    companion object {
        /**
         * Opens (or creates) the database; when an existing database has another version,
         * [upgrade] runs with the old and new versions before the new version is stored.
         */
        fun create(
            context: Context,
            dbName: String,
            version: Int,
            upgrade: (DbUtils, Int, Int) -> Unit
        ): DbUtils {
            // Uses the application context so the database is not tied to an activity;
            // MODE_PRIVATE keeps the file private to the app.
            val db = context.applicationContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
            val dbUtils = DbUtils(db)
            val oldVersion = db.version
            // A fresh database reports version 0, so it gets no upgrade call and only stores the
            // new version. For example, with stored 1 and requested 2, upgrade(dbUtils, 1, 2) runs
            // and then the version becomes 2; if upgrade throws, the version stays 1 and the next
            // create tries again.
            if (oldVersion != version) {
                if (oldVersion != 0) {
                    upgrade(dbUtils, oldVersion, version)
                }
                db.version = version
            }
            return dbUtils
        }
    }

    private class TableInfo(val name: String, val id: Field, val columns: List<Pair<String, Field>>)

    private fun tableInfo(clazz: Class<*>): TableInfo {
        val name = clazz.getAnnotation(Table::class.java)?.name
            ?: throw DbException("${clazz.name} has no @Table")
        var id: Field? = null
        val columns = ArrayList<Pair<String, Field>>()
        for (field in clazz.declaredFields) {
            val column = field.getAnnotation(Column::class.java) ?: continue
            // Private fields need this before reflective get and set.
            field.isAccessible = true
            if (field.isAnnotationPresent(Id::class.java)) {
                id = field
            }
            columns.add(column.column to field)
        }
        return TableInfo(name, id ?: throw DbException("${clazz.name} has no @Id"), columns)
    }

    private fun columnName(info: TableInfo, field: Field) = info.columns.first { it.second == field }.first

    /**
     * String fields become TEXT; Int, Long and Boolean all become INTEGER, with booleans stored as
     * 1 or 0.
     */
    private fun sqlType(field: Field) = if (field.type == String::class.java) "TEXT" else "INTEGER"

    /**
     * Synchronized so two threads cannot race on createdTables.
     */
    @Synchronized
    private fun createTableIfNotExist(clazz: Class<*>): TableInfo {
        val info = tableInfo(clazz)
        if (info.name !in createdTables) {
            val cols = info.columns.joinToString(", ") { (name, field) ->
                if (field == info.id) "$name INTEGER PRIMARY KEY AUTOINCREMENT" else "$name ${sqlType(field)}"
            }
            // For KibanaEntity this creates the columns id INTEGER PRIMARY KEY AUTOINCREMENT, data
            // TEXT and is_aes INTEGER.
            execNonQuery("CREATE TABLE IF NOT EXISTS ${info.name} ($cols)")
            // A table created inside a transaction is lost if that transaction rolls back, so it
            // is remembered only when no transaction is open; repeating CREATE IF NOT EXISTS later
            // does no harm.
            if (!database.inTransaction()) {
                createdTables.add(info.name)
            }
        }
        return info
    }

    /**
     * Checks sqlite_master without creating the table, unlike the other operations.
     */
    fun tableIsExist(clazz: Class<*>): Boolean {
        val name = tableInfo(clazz).name
        database.rawQuery(
            "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(name)
        ).use {
            return it.moveToFirst() && it.getInt(0) > 0
        }
    }

    fun count(clazz: Class<*>): Long {
        // Creating the table first means an entity that was never saved counts 0 instead of
        // failing.
        val info = createTableIfNotExist(clazz)
        execQuery("SELECT COUNT(*) FROM ${info.name}").use {
            return if (it.moveToFirst()) it.getLong(0) else 0L
        }
    }

    fun <T> findAll(clazz: Class<T>): MutableList<T> = findAll(Selector.from(clazz))

    @Suppress("UNCHECKED_CAST")
    fun <T> findAll(selector: Selector): MutableList<T> {
        val clazz = selector.entityType
        val info = createTableIfNotExist(clazz)
        // For example, Selector.from(KibanaEntity::class.java).orderBy("id", true).limit(50) gives
        // SELECT * FROM plat_h5log_table ORDER BY id DESC LIMIT 50; a limit of 0 or less adds no
        // LIMIT clause.
        val sql = StringBuilder("SELECT * FROM ${info.name}")
        selector.orderBy?.let { sql.append(" ORDER BY ").append(it).append(if (selector.desc) " DESC" else " ASC") }
        if (selector.limit > 0) sql.append(" LIMIT ").append(selector.limit)
        val result = ArrayList<T>()
        execQuery(sql.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                // Each entity class needs a no-argument constructor.
                val entity = clazz.getDeclaredConstructor().newInstance()
                for ((name, field) in info.columns) {
                    val index = cursor.getColumnIndex(name)
                    // A missing or NULL column leaves the field at its constructor default; fields
                    // of any other type are never set.
                    if (index < 0 || cursor.isNull(index)) continue
                    when (field.type) {
                        String::class.java -> field.set(entity, cursor.getString(index))
                        Int::class.javaPrimitiveType, Int::class.javaObjectType -> field.set(entity, cursor.getInt(index))
                        Long::class.javaPrimitiveType, Long::class.javaObjectType -> field.set(entity, cursor.getLong(index))
                        // A stored 1 or 0 turns back into true or false.
                        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> field.set(entity, cursor.getInt(index) != 0)
                    }
                }
                result.add(entity as T)
            }
        }
        return result
    }

    /**
     * Inserts the entity, or replaces the row with its id; a new row's id is written back.
     */
    fun saveOrUpdate(entity: Any) {
        val info = createTableIfNotExist(entity.javaClass)
        val values = ContentValues()
        for ((name, field) in info.columns) {
            val value = field.get(entity)
            // An Int or Long id of 0 is left out so SQLite assigns the next id; any other id is
            // written and replaces the row that has that key.
            if (field == info.id && (value as? Number)?.toLong() == 0L) continue
            when (value) {
                null -> values.putNull(name)
                is String -> values.put(name, value)
                is Int -> values.put(name, value)
                is Long -> values.put(name, value)
                is Boolean -> values.put(name, if (value) 1 else 0)
                else -> values.put(name, value.toString())
            }
        }
        // replaceOrThrow throws on failure instead of returning -1, so rowId is a real row id
        // here.
        val rowId = database.replaceOrThrow(info.name, null, values)
        // The id is written back in the field's own type: Int ids get rowId.toInt() and other ids
        // get the Long.
        if (info.id.type == Int::class.javaPrimitiveType || info.id.type == Int::class.javaObjectType) {
            info.id.set(entity, rowId.toInt())
        } else {
            info.id.set(entity, rowId)
        }
    }

    fun saveOrUpdateAll(entities: List<*>?) {
        // A null list does nothing, and null entries are skipped.
        entities ?: return
        // All rows go in one transaction. If any save throws, endTransaction runs without the
        // success mark and every row of the batch is rolled back.
        database.beginTransaction()
        try {
            entities.forEach { if (it != null) saveOrUpdate(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteById(clazz: Class<*>, id: Any?) {
        val info = createTableIfNotExist(clazz)
        // The id is passed as a bound string argument, so id 7 becomes "7".
        database.delete(info.name, "${columnName(info, info.id)} = ?", arrayOf(id.toString()))
    }

    fun delete(entity: Any) {
        // Reads the entity's @Id field and deletes the row with that id.
        deleteById(entity.javaClass, tableInfo(entity.javaClass).id.get(entity))
    }

    fun deleteAll(entities: List<*>?) {
        // Each entity is deleted in its own statement, outside any transaction.
        entities?.forEach { if (it != null) delete(it) }
    }

    /**
     * The caller owns the returned cursor and must close it; SQL errors come back as DbException.
     */
    fun execQuery(sql: String): Cursor {
        try {
            return database.rawQuery(sql, null)
        } catch (e: Exception) {
            throw DbException(e.message, e)
        }
    }

    /**
     * Runs SQL that returns no rows; errors come back as DbException.
     */
    fun execNonQuery(sql: String) {
        try {
            database.execSQL(sql)
        } catch (e: Exception) {
            throw DbException(e.message, e)
        }
    }
}
