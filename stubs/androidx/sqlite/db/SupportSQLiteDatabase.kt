// Stand-in for Room (androidx.room) written for this project: wraps the framework SQLiteDatabase.
package androidx.sqlite.db

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram

class SupportSQLiteDatabase internal constructor(internal val db: SQLiteDatabase) {
    val version: Int get() = db.version

    fun execSQL(sql: String) = db.execSQL(sql)

    fun execSQL(sql: String, bindArgs: Array<out Any?>) = db.execSQL(sql, bindArgs)

    fun query(sql: String): Cursor = query(sql, emptyArray())

    fun query(sql: String, bindArgs: Array<out Any?>): Cursor =
        db.rawQueryWithFactory({ _, driver, table, q ->
            bindAll(q, bindArgs)
            SQLiteCursor(driver, table, q)
        }, sql, null, "")

    /** Runs an INSERT and returns the new row id, or -1 when no row was written. */
    internal fun insert(sql: String, bindArgs: Array<out Any?>): Long =
        db.compileStatement(sql).use { bindAll(it, bindArgs); it.executeInsert() }
}

/**
 * Other values bind as strings; Room binds byte arrays as blobs and rejects the rest.
 */
internal fun bindAll(p: SQLiteProgram, args: Array<out Any?>) = args.forEachIndexed { i, a ->
    when (a) {
        null -> p.bindNull(i + 1)
        is Boolean -> p.bindLong(i + 1, if (a) 1 else 0)
        is Float, is Double -> p.bindDouble(i + 1, (a as Number).toDouble())
        is Number -> p.bindLong(i + 1, a.toLong())
        else -> p.bindString(i + 1, a.toString())
    }
}
