/*
 * Declares the app's Room database at schema version 11 over seven entity tables, exposes one DAO
 * per table, and keeps hand-written migrations that move an on-device database forward one version
 * at a time from version 3. Room applies each Migration whose start and end versions lie on the
 * path from the stored version to 11, in ascending order. A version 3 database therefore passes
 * through every object below, from MIGRATION_3_4 to MIGRATION_10_11. Each step only adds columns
 * or creates tables, so rows already stored stay in place. The resulting columns must match what
 * Room derives from the entity classes, or opening the database fails after migrating.
 */
package com.example.configuradorcameras

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.configuradorcameras.dao.InstallationDao
import com.example.configuradorcameras.dao.InstallationPointDao
import com.example.configuradorcameras.dao.ProjectDao
import com.example.configuradorcameras.dao.ResearcherDao
import com.example.configuradorcameras.dao.ResearcherGroupingAccessDao
import com.example.configuradorcameras.models.Installation
import com.example.configuradorcameras.models.InstallationPoint
import com.example.configuradorcameras.models.Project
import com.example.configuradorcameras.models.Researcher
import com.example.configuradorcameras.models.ResearcherGroupingAccess

/**
 * The version must equal the end version of the last migration. Raising it without adding a
 * matching Migration leaves Room with no path from 11 to the new number for existing databases.
 */
@Database(
    entities = [
        Notification::class, Occurrence::class, Researcher::class, Project::class,
        InstallationPoint::class, Installation::class, ResearcherGroupingAccess::class,
    ],
    version = 11,
)
/**
 * Room generates the concrete subclass, including a body for each abstract DAO getter, so this
 * class is never instantiated directly.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each getter hands out the DAO for one entity table, bound to this database instance. Callers
     * reach the tables only through these.
     */
    abstract fun notificationDao(): NotificationDao
    abstract fun occurrenceDao(): OccurrenceDao
    abstract fun researcherDao(): ResearcherDao
    abstract fun projectDao(): ProjectDao
    abstract fun installationPointDao(): InstallationPointDao
    abstract fun installationDao(): InstallationDao
    abstract fun researcherGroupingAccessDao(): ResearcherGroupingAccessDao

    /**
     * The migrations are plain values so they can be passed to the database builder. Room only
     * runs migrations that were added there.
     */
    companion object {
        val MIGRATION_3_4 =
            object : Migration(3, 4) {
                // The statements run in order inside the upgrade transaction that SQLite's open
                // helper opens, so a failing statement aborts the whole step instead of leaving
                // some columns added.
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite's ALTER TABLE adds a single column per statement, hence four calls.
                    // These columns are nullable, so every existing notification reads NULL in
                    // each.
                    database.execSQL("ALTER TABLE notifications ADD COLUMN cameraIp TEXT")
                    database.execSQL("ALTER TABLE notifications ADD COLUMN rawSettingsJson TEXT")
                    database.execSQL("ALTER TABLE notifications ADD COLUMN latitude REAL")
                    database.execSQL("ALTER TABLE notifications ADD COLUMN longitude REAL")
                }
            }

        /**
         * Same pattern as the previous step. Because azimuth is nullable and has no default, older
         * rows read NULL.
         */
        val MIGRATION_4_5 =
            object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE notifications ADD COLUMN azimuth REAL")
                }
            }

        val MIGRATION_5_6 =
            object : Migration(5, 6) {
                // IF NOT EXISTS leaves a table that already exists under one of these names
                // untouched, without checking its columns. Flags such as active and times such as
                // createdAt are stored as INTEGER columns.
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Tabela de pesquisadores
                    database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS researchers (
                            id TEXT PRIMARY KEY NOT NULL,
                            name TEXT NOT NULL,
                            email TEXT,
                            phone TEXT,
                            active INTEGER NOT NULL,
                            createdAt INTEGER NOT NULL,
                            updatedAt INTEGER NOT NULL
                        )
                    """,
                    )

                    // Tabela de projetos
                    database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS projects (
                            id TEXT PRIMARY KEY NOT NULL,
                            name TEXT NOT NULL,
                            description TEXT,
                            client TEXT,
                            startDate TEXT,
                            endDate TEXT,
                            status TEXT NOT NULL,
                            pointsCount INTEGER NOT NULL,
                            createdAt INTEGER NOT NULL,
                            updatedAt INTEGER NOT NULL,
                            syncedAt INTEGER NOT NULL
                        )
                    """,
                    )

                    // Tabela de pontos de instalação
                    database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS installation_points (
                            id TEXT PRIMARY KEY NOT NULL,
                            projectId TEXT NOT NULL,
                            code TEXT NOT NULL,
                            name TEXT NOT NULL,
                            description TEXT,
                            latitude REAL NOT NULL,
                            longitude REAL NOT NULL,
                            address TEXT,
                            type TEXT NOT NULL,
                            status TEXT NOT NULL,
                            cameraCode TEXT,
                            batteryCode TEXT,
                            installationDate INTEGER,
                            installedBy TEXT,
                            notes TEXT,
                            createdAt INTEGER NOT NULL,
                            updatedAt INTEGER NOT NULL,
                            syncedAt INTEGER NOT NULL
                        )
                    """,
                    )

                    // Tabela de instalações
                    database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS installations (
                            id TEXT PRIMARY KEY NOT NULL,
                            pointId TEXT NOT NULL,
                            projectId TEXT NOT NULL,
                            researcherId TEXT NOT NULL,
                            cameraIp TEXT NOT NULL,
                            osd1 TEXT NOT NULL,
                            osd2 TEXT NOT NULL,
                            cameraCode TEXT NOT NULL,
                            batteryCode TEXT NOT NULL,
                            serviceType TEXT NOT NULL,
                            latitude REAL,
                            longitude REAL,
                            azimuth REAL,
                            photoUrls TEXT NOT NULL,
                            localPhotosPaths TEXT NOT NULL,
                            syncStatus TEXT NOT NULL,
                            syncedAt INTEGER NOT NULL,
                            timestamp INTEGER NOT NULL,
                            notes TEXT
                        )
                    """,
                    )
                }
            }

        /**
         * SQLite only lets a NOT NULL column be added to an existing table when it has a non-null
         * DEFAULT. Each existing point receives the text '[]', an empty JSON array, so it reads as
         * having no movements.
         */
        val MIGRATION_6_7 =
            object : Migration(6, 7) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adicionar campo movements (JSON) aos pontos de instalação
                    database.execSQL("ALTER TABLE installation_points ADD COLUMN movements TEXT NOT NULL DEFAULT '[]'")
                }
            }

        /**
         * Unlike the TEXT ids of the other tables, occurrences uses an INTEGER AUTOINCREMENT key.
         * SQLite assigns increasing ids and never reuses ids of deleted rows.
         */
        val MIGRATION_7_8 =
            object : Migration(7, 8) {
                // syncedToFirebase defaults to 0, so an insert that omits it stores the row as not
                // synced. syncedAt stays NULL until it is set.
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Tabela de ocorrências
                    database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS occurrences (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            description TEXT NOT NULL,
                            projectCode TEXT NOT NULL,
                            pointCode TEXT NOT NULL,
                            pointName TEXT NOT NULL,
                            cameraIp TEXT NOT NULL,
                            latitude REAL,
                            longitude REAL,
                            azimuth REAL,
                            photosPaths TEXT NOT NULL,
                            photosCount INTEGER NOT NULL,
                            createdAt INTEGER NOT NULL,
                            syncedToFirebase INTEGER NOT NULL DEFAULT 0,
                            syncedAt INTEGER
                        )
                    """,
                    )
                }
            }

        /**
         * groupingId is added as nullable, so points created before version 9 keep NULL there. The
         * new table links a researcher to a project and a grouping through three INTEGER
         * permission flags. It keeps the allowed points as two TEXT columns next to a
         * totalAllowedPoints count.
         */
        val MIGRATION_8_9 =
            object : Migration(8, 9) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adicionar groupingId aos pontos de instalação
                    database.execSQL("ALTER TABLE installation_points ADD COLUMN groupingId TEXT")

                    // Criar tabela de acessos dos pesquisadores
                    database.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS researcher_grouping_access (
                            id TEXT PRIMARY KEY NOT NULL,
                            researcherId TEXT NOT NULL,
                            projectId TEXT NOT NULL,
                            projectName TEXT,
                            groupingId TEXT NOT NULL,
                            groupingName TEXT,
                            groupingType TEXT,
                            canView INTEGER NOT NULL,
                            canTabulate INTEGER NOT NULL,
                            canEdit INTEGER NOT NULL,
                            role TEXT,
                            allowedPointIds TEXT NOT NULL,
                            allowedPointCodes TEXT NOT NULL,
                            totalAllowedPoints INTEGER NOT NULL,
                            active INTEGER NOT NULL,
                            updatedAt INTEGER NOT NULL,
                            syncedAt INTEGER NOT NULL
                        )
                    """,
                    )
                }
            }

        /**
         * DEFAULT 0 allows the NOT NULL column to be added and marks every installation already
         * stored as not a backup.
         */
        val MIGRATION_9_10 =
            object : Migration(9, 10) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adicionar campo isBackup às instalações
                    database.execSQL("ALTER TABLE installations ADD COLUMN isBackup INTEGER NOT NULL DEFAULT 0")
                }
            }

        val MIGRATION_10_11 =
            object : Migration(10, 11) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adicionar campo isReinstallation às instalações
                    database.execSQL("ALTER TABLE installations ADD COLUMN isReinstallation INTEGER NOT NULL DEFAULT 0")
                }
            }
    }
}
