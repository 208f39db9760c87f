// Stand-in for Room (androidx.room) written for this project: wraps the framework SQLiteOpenHelper.
package androidx.sqlite.db

import android.database.sqlite.SQLiteOpenHelper

class SupportSQLiteOpenHelper internal constructor(private val helper: SQLiteOpenHelper) {
    val writableDatabase: SupportSQLiteDatabase get() = SupportSQLiteDatabase(helper.writableDatabase)
}
