/*
 * Reads installations by sync status and inserts new ones; ABORT makes a duplicate id throw
 * instead of replacing the row, as the test checks.
 */
package com.example.configuradorcameras.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.configuradorcameras.models.Installation

@Dao
interface InstallationDao {
    @Query("SELECT * FROM installations WHERE syncStatus = :syncStatus")
    suspend fun getInstallationsBySyncStatus(syncStatus: String): List<Installation>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertInstallation(installation: Installation)
}
