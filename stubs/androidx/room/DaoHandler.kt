// Stand-in for Room (androidx.room) written for this project: runs a DAO interface's @Query and @Insert methods.
package androidx.room

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.valueParameters
import kotlin.reflect.jvm.kotlinFunction

/** Suspend methods get their result returned directly, a completed call; the Continuation is ignored. */
internal class DaoHandler(private val room: RoomDatabase) : InvocationHandler {
    private fun table(k: KClass<*>) = room.tables.getValue(k)

    /**
     * Room generates DAO code and checks each query at compile time; here an unknown :name or bad
     * SQL fails only when the method runs.
     */
    override fun invoke(proxy: Any, m: Method, args: Array<out Any?>?): Any? {
        if (m.declaringClass == Any::class.java) {
            return when (m.name) {
                "equals" -> proxy === args!![0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> proxy.javaClass.interfaces[0].name
            }
        }
        val f = m.kotlinFunction!!
        val db = room.openHelper.writableDatabase
        m.getAnnotation(Insert::class.java)?.let { return insert(db, it.onConflict, args!![0]!!, f.returnType) }
        val query = m.getAnnotation(Query::class.java)!!.value
        val named = f.valueParameters.associate { it.name to args!![it.index - 1] }
        val binds = PARAM.findAll(query).map { named.getValue(it.groupValues[1]) }.toList().toTypedArray()
        val sql = query.replace(PARAM, "?")
        val type = f.returnType
        // Flow or LiveData results, which Room supports, are not handled here: they reach the
        // single-row branch and end in readColumn.
        return when (type.classifier) {
            Unit::class -> db.execSQL(sql, binds).let { Unit }
            List::class -> db.query(sql, binds).use { c -> buildList { while (c.moveToNext()) add(row(c, type.arguments[0].type!!)) } }
            else -> db.query(sql, binds).use { c -> if (c.moveToFirst()) row(c, type) else null }
        }
    }

    private fun row(c: Cursor, t: KType): Any? {
        val k = t.classifier as KClass<*>
        return if (k.java.isAnnotationPresent(Entity::class.java)) table(k).read(c) else readColumn(c, 0, t)
    }

    private fun insert(db: SupportSQLiteDatabase, onConflict: Int, arg: Any, type: KType): Any {
        val or = when (onConflict) {
            OnConflictStrategy.REPLACE -> "REPLACE"
            OnConflictStrategy.IGNORE -> "IGNORE"
            else -> "ABORT"
        }
        db.db.beginTransaction()
        try {
            val ids = (arg as? List<*> ?: listOf(arg)).map { e ->
                val t = table(e!!::class)
                val v = t.values(e)
                db.insert(
                    "INSERT OR $or INTO `${t.name}` (${v.keys.joinToString { "`$it`" }}) VALUES (${v.keys.joinToString { "?" }})",
                    v.values.toTypedArray(),
                )
            }
            db.db.setTransactionSuccessful()
            return when (type.classifier) {
                Long::class -> ids.single()
                List::class -> ids
                else -> Unit
            }
        } finally {
            db.db.endTransaction()
        }
    }

    private companion object {
        val PARAM = Regex(":(\\w+)")
    }
}
