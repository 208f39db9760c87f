/*
 * Starts MainActivity under Robolectric to obtain the database exactly as the app builds it,
 * including its name and migration chain. A version-3 file can be written at the same path
 * beforehand to exercise the upgrade. Builders made directly in the tests show that opening fails
 * when the chain is absent or when one step leaves a table short. The last case checks the orders
 * both comparators produce.
 */
package com.example.configuradorcameras

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.configuradorcameras.models.Installation
import com.example.configuradorcameras.models.Project
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database that the start builds, fresh and upgraded from version 3, and the orderings of its rows. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * Robolectric's application context; getDatabasePath on it gives the file that MainActivity
     * opens.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs onCreate, so the returned database carries the app's migrations.
     */
    private fun startDatabase() = Robolectric.buildActivity(MainActivity::class.java).setup().get().database

    /**
     * Arguments are positional: pointsCount 0, createdAt 1, updatedAt 2, syncedAt 3. Repeated
     * calls build equal rows, so whole-row assertEquals works.
     */
    private fun project(id: String) = Project(id, "Projeto $id", null, "Cliente", null, null, "active", 0, 1L, 2L, 3L)

    private fun installation(id: String, timestamp: Long) = Installation(
        id, "pt", "prj", "res", "cam", "osd1", "osd2", "C1", "B1", "installation", -23.5, null, 12.5f,
        "[]", "[]", "pending", 0L, timestamp, null, isBackup = true, isReinstallation = false
    )

    /** A version-3 file: notifications with its id column alone. */
    private fun writeVersion3File() {
        // mkdirs is needed because the databases directory may not exist before anything has
        // opened a database.
        val file = app.getDatabasePath(MainActivity.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("INSERT INTO notifications (id) VALUES (7), (9)")
            // Setting user_version to 3 makes Room treat the file as version 3 and run the
            // migrations from there.
            db.version = 3
        }
    }

    @Test
    fun freshDatabaseStoresAndReadsRowsThroughDaos() = runBlocking {
        val db = startDatabase()
        // 11 is the version the chain ends at, so a fresh file is created at the current schema.
        assertEquals(11, db.openHelper.writableDatabase.version)
        db.projectDao().insertProject(project("A"))
        // Same id under REPLACE: the renamed row overwrites the first, leaving a single row.
        db.projectDao().insertProject(project("A").copy(name = "Renomeado"))
        assertEquals(listOf(project("A").copy(name = "Renomeado")), db.projectDao().getAllProjects())

        db.installationDao().insertInstallation(installation("i1", 5L))
        assertEquals(listOf(installation("i1", 5L)), db.installationDao().getInstallationsBySyncStatus("pending"))
        // ABORT makes a second i1 throw; the inner runBlocking is needed because the assertThrows
        // lambda cannot suspend.
        assertThrows(Exception::class.java) { runBlocking { db.installationDao().insertInstallation(installation("i1", 6L)) } }

        val occurrence = Occurrence(name = "n", description = "d", projectCode = "p", pointCode = "c", pointName = "pn",
            cameraIp = "cam", latitude = null, longitude = null, azimuth = null, photosPaths = "[]", photosCount = 0, createdAt = 1L)
        // A fresh autoincrement table hands out ids 1 and then 2.
        assertEquals(1L, db.occurrenceDao().insertOccurrence(occurrence))
        assertEquals(2L, db.occurrenceDao().insertOccurrence(occurrence))
        db.occurrenceDao().markAsSynced(2, 99L)
        // Read raw because OccurrenceDao has no select query; row 1 keeps 0 and null, and row 2
        // has 1 and 99.
        db.openHelper.writableDatabase.query("SELECT id, syncedToFirebase, syncedAt FROM occurrences ORDER BY id").use {
            it.moveToFirst(); assertEquals(0, it.getInt(1)); assertTrue(it.isNull(2))
            it.moveToNext(); assertEquals(1, it.getInt(1)); assertEquals(99L, it.getLong(2))
        }
    }

    @Test
    fun version3FileIsUpgradedWithItsRowsKept() = runBlocking {
        writeVersion3File()
        val db = startDatabase()
        val sqlite = db.openHelper.writableDatabase
        assertEquals(11, sqlite.version)
        // Both old rows survive, and the columns added during the upgrade read null for them.
        sqlite.query("SELECT id, cameraIp, azimuth FROM notifications ORDER BY id").use {
            assertEquals(2, it.count)
            it.moveToFirst(); assertEquals(7, it.getInt(0)); assertTrue(it.isNull(1)); assertTrue(it.isNull(2))
        }
        // Tables created during the upgrade accept and return rows through the DAOs.
        db.projectDao().insertProject(project("B"))
        db.installationDao().insertInstallation(installation("i2", 1L))
        assertEquals(listOf(project("B")), db.projectDao().getAllProjects())
        assertEquals(1, db.installationDao().getInstallationsBySyncStatus("pending").size)
    }

    @Test
    fun upgradeFailsWithoutMigrationsOrWithAStepThatMissesAColumn() {
        writeVersion3File()
        val bare = Room.databaseBuilder(app, AppDatabase::class.java, MainActivity.DATABASE_NAME).build()
        // Room opens the file lazily, so the missing-migration error surfaces on this access.
        assertThrows(IllegalStateException::class.java) { bare.openHelper.writableDatabase }

        // Claims to reach version 11 without touching the schema; Room's check after migrating
        // then reports the mismatched table, named installations here.
        val skipsColumn = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) = Unit
        }
        val broken = Room.databaseBuilder(app, AppDatabase::class.java, MainActivity.DATABASE_NAME)
            .addMigrations(
                AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_6_7,
                AppDatabase.MIGRATION_7_8, AppDatabase.MIGRATION_8_9, AppDatabase.MIGRATION_9_10, skipsColumn
            ).build()
        val error = assertThrows(IllegalStateException::class.java) { broken.openHelper.writableDatabase }
        assertTrue(error.message, error.message!!.contains("installations"))
    }

    @Test
    fun comparatorsOrderInstallationsOldestFirstAndNotificationsNewestFirst() = runBlocking {
        val db = startDatabase()
        // Rows are inserted out of order, and the query has no ORDER BY, so only the comparator
        // produces the expected oldest-first order.
        listOf(30L, 10L, 20L).forEach { db.installationDao().insertInstallation(installation("t$it", it)) }
        val read = db.installationDao().getInstallationsBySyncStatus("pending")
        assertEquals(listOf(10L, 20L, 30L), read.sortedWith(InstallationTimestampComparator()).map { it.timestamp })
        val notifications = listOf(Notification(id = 2), Notification(id = 5), Notification(id = 3))
        // Ids 2, 5 and 3 must come out as 5, 3, 2.
        assertEquals(listOf(5, 3, 2), notifications.sortedWith(NotificationIdDescendingComparator()).map { it.id })
    }
}
