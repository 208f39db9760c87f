/*
 * Opens the Room database and hands it to SyncRepository and PushoverRepository, so both view
 * models read and write the same file. onCreate must build the database before the repositories,
 * because each takes it in its constructor. The layout is a full-size Material surface holding a
 * column of two cards.
 */
package com.example.configuradorcameras

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.room.Room

/**
 * The start: builds the local database, the repositories and the view models, then shows the home
 * menu with its two entries.
 */
class MainActivity : ComponentActivity() {
    /**
     * Set only in onCreate; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase
    lateinit var syncViewModel: SyncViewModel
    lateinit var cameraConfigViewModel: CameraConfigViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The migrations must form an unbroken chain from 3 to 11, because Room upgrades a
        // version-3 file one step at a time. If a step is absent, opening the file throws
        // IllegalStateException instead of upgrading it.
        database = Room.databaseBuilder(applicationContext, AppDatabase::class.java, DATABASE_NAME)
            .addMigrations(
                AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6,
                AppDatabase.MIGRATION_6_7,
                AppDatabase.MIGRATION_7_8,
                AppDatabase.MIGRATION_8_9,
                AppDatabase.MIGRATION_9_10,
                AppDatabase.MIGRATION_10_11
            )
            .build()
        syncViewModel = SyncViewModel(applicationContext, SyncRepository(database))
        // Both repositories receive the same database instance built above.
        cameraConfigViewModel = CameraConfigViewModel(FirebaseRepository(), PushoverRepository(database))

        setContent {
            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Giving each card weight 1f splits the column's height equally between
                        // them, after the 16dp padding and spacing.
                        Card(modifier = Modifier.fillMaxWidth().weight(1f), content = ComposableSingletons.connectCameraCard)
                        Card(modifier = Modifier.fillMaxWidth().weight(1f), content = ComposableSingletons.ccvResearchCard)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The tests also use this file name to prepare an old-version file at the same path before
         * the activity opens it.
         */
        const val DATABASE_NAME = "configurador_cameras.db"
    }
}
