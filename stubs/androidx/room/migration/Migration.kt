// Stand-in for Room (androidx.room) written for this project: one schema step between two versions.
package androidx.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class Migration(val startVersion: Int, val endVersion: Int) {
    abstract fun migrate(database: SupportSQLiteDatabase)
}
