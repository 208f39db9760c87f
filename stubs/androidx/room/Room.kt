// Stand-in for Room (androidx.room) written for this project: the builder entry point.
package androidx.room

import android.content.Context

object Room {
    fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T> =
        RoomDatabase.Builder(context, klass, name)
}
