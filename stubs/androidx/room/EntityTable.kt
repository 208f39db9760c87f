// Stand-in for Room (androidx.room) written for this project: an @Entity's table, read from its primary constructor.
package androidx.room

import android.database.Cursor
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

internal class EntityTable(k: KClass<*>) {
    val name = k.java.getAnnotation(Entity::class.java)!!.tableName.ifEmpty { k.simpleName!! }
    private val ctor = k.primaryConstructor!!
    private val props = k.memberProperties.associateBy { it.name }
    private fun auto(p: KParameter) = p.findAnnotation<PrimaryKey>()?.autoGenerate == true

    /** Column name to "affinity notNull primaryKey", as PRAGMA table_info must report it. */
    val columns = ctor.parameters.associate {
        it.name!! to "${sqlType(it.type)} ${!it.type.isMarkedNullable} ${it.findAnnotation<PrimaryKey>() != null}"
    }

    fun createSql() = ctor.parameters.joinToString(", ", "CREATE TABLE IF NOT EXISTS `$name` (", ")") {
        "`${it.name}` ${sqlType(it.type)}" + (if (it.findAnnotation<PrimaryKey>() != null) " PRIMARY KEY" else "") +
            (if (auto(it)) " AUTOINCREMENT" else "") + (if (it.type.isMarkedNullable) "" else " NOT NULL")
    }

    /** Column names and values of [e] to insert; an autoGenerate key still 0 is left for SQLite to assign. */
    fun values(e: Any): Map<String, Any?> = ctor.parameters.associateWith { props.getValue(it.name!!).getter.call(e) }
        .filterNot { (p, v) -> auto(p) && (v == 0 || v == 0L) }.mapKeys { it.key.name!! }

    fun read(c: Cursor): Any = ctor.callBy(ctor.parameters.filter { c.getColumnIndex(it.name) >= 0 || !it.isOptional }
        .associateWith { readColumn(c, c.getColumnIndexOrThrow(it.name), it.type) })
}

/**
 * Any other type throws here; Room also stores ByteArray as BLOB and maps other types through
 * TypeConverters.
 */
internal fun sqlType(t: KType) = when (t.classifier) {
    String::class -> "TEXT"
    Int::class, Long::class, Boolean::class -> "INTEGER"
    Double::class, Float::class -> "REAL"
    else -> throw IllegalArgumentException("Unsupported column type $t")
}

internal fun readColumn(c: Cursor, i: Int, t: KType): Any? = if (c.isNull(i)) null else when (t.classifier) {
    String::class -> c.getString(i)
    Int::class -> c.getInt(i)
    Long::class -> c.getLong(i)
    Boolean::class -> c.getLong(i) != 0L
    Double::class -> c.getDouble(i)
    Float::class -> c.getFloat(i)
    else -> throw IllegalArgumentException("Unsupported column type $t")
}
