// Stand-in for Room (androidx.room) written for this project: the annotations its entities and DAOs use.
package androidx.room

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
annotation class Database(val entities: Array<KClass<*>>, val version: Int)

@Retention(AnnotationRetention.RUNTIME)
annotation class Entity(val tableName: String = "")

/**
 * Room's PrimaryKey targets fields and methods; this one targets only constructor parameters, read
 * at runtime.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PrimaryKey(val autoGenerate: Boolean = false)

@Retention(AnnotationRetention.RUNTIME)
annotation class Dao

@Retention(AnnotationRetention.RUNTIME)
annotation class Query(val value: String)

@Retention(AnnotationRetention.RUNTIME)
annotation class Insert(val onConflict: Int = OnConflictStrategy.ABORT)

object OnConflictStrategy {
    const val REPLACE = 1
    const val ABORT = 3
    const val IGNORE = 5
}
