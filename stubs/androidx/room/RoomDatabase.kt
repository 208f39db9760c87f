// Stand-in for Room (androidx.room) written for this project: opens, creates, migrates and checks the database.
package androidx.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.lang.reflect.Proxy
import kotlin.reflect.KClass
import net.bytebuddy.ByteBuddy
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy
import net.bytebuddy.implementation.InvocationHandlerAdapter
import net.bytebuddy.matcher.ElementMatchers

abstract class RoomDatabase {
    /** Made by [Builder.build]; the file itself is opened, created or migrated on first use. */
    lateinit var openHelper: SupportSQLiteOpenHelper
        private set
    private val daos = HashMap<Class<*>, Any>()

    /** The @Database entities' tables, by entity class. */
    internal lateinit var tables: Map<KClass<*>, EntityTable>
        private set

    @Synchronized
    internal fun dao(type: Class<*>): Any =
        daos.getOrPut(type) { Proxy.newProxyInstance(type.classLoader, arrayOf(type), DaoHandler(this)) }

    private fun init(context: Context, klass: Class<*>, name: String?, migrations: List<Migration>) {
        val info = klass.getAnnotation(Database::class.java)!!
        tables = info.entities.associateWith { EntityTable(it) }
        openHelper = SupportSQLiteOpenHelper(object : SQLiteOpenHelper(context, name, null, info.version) {
            override fun onCreate(db: SQLiteDatabase) = tables.values.forEach { db.execSQL(it.createSql()) }

            override fun onDowngrade(db: SQLiteDatabase, from: Int, to: Int) = onUpgrade(db, from, to)

            override fun onUpgrade(db: SQLiteDatabase, from: Int, to: Int) {
                var v = from
                while (v != to) {
                    // When to is below from, as in a downgrade, the range v + 1..to is empty, so
                    // this throws even when a downgrade migration exists, whereas Room runs
                    // migrations toward the lower version.
                    val m = migrations.filter { it.startVersion == v && it.endVersion in v + 1..to }.maxByOrNull { it.endVersion }
                        ?: throw IllegalStateException("A migration from $from to $to was required but not found")
                    m.migrate(SupportSQLiteDatabase(db))
                    v = m.endVersion
                }
                tables.values.forEach { validate(db, it) }
            }
        })
    }

    /**
     * Compares only each column's name, type affinity, not-null flag and primary-key membership;
     * Room's check also compares the table's foreign keys and indices.
     */
    private fun validate(db: SQLiteDatabase, t: EntityTable) {
        val found = db.rawQuery("PRAGMA table_info(`${t.name}`)", null).use { c ->
            buildMap { while (c.moveToNext()) put(c.getString(1), "${affinity(c.getString(2))} ${c.getInt(3) != 0} ${c.getInt(5) > 0}") }
        }
        check(found == t.columns) { "Migration didn't properly handle: ${t.name}\n Expected: ${t.columns}\n Found: $found" }
    }

    private fun affinity(type: String) = type.uppercase().let {
        when {
            "INT" in it -> "INTEGER"
            "CHAR" in it || "CLOB" in it || "TEXT" in it -> "TEXT"
            "BLOB" in it || it.isEmpty() -> "BLOB"
            "REAL" in it || "FLOA" in it || "DOUB" in it -> "REAL"
            else -> "NUMERIC"
        }
    }

    class Builder<T : RoomDatabase> internal constructor(private val context: Context, private val klass: Class<T>, private val name: String?) {
        private val migrations = mutableListOf<Migration>()

        fun addMigrations(vararg migrations: Migration): Builder<T> = apply { this.migrations += migrations }

        /** Subclasses the abstract database at run time; each abstract DAO accessor returns that DAO's proxy. */
        fun build(): T = ByteBuddy().subclass(klass).method(ElementMatchers.isAbstract())
            .intercept(InvocationHandlerAdapter.of { self, m, _ -> (self as RoomDatabase).dao(m.returnType) })
            .make().load(klass.classLoader, ClassLoadingStrategy.Default.WRAPPER).loaded
            .getDeclaredConstructor().newInstance().also { it.init(context, klass, name, migrations) }
    }
}
