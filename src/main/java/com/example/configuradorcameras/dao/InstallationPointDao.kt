/*
 * Caches points per project: reads them ordered by code, deletes all of a project's points, and
 * inserts lists with REPLACE so a repeated id overwrites the old row.
 */
package com.example.configuradorcameras.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.configuradorcameras.models.InstallationPoint

@Dao
interface InstallationPointDao {
    @Query("SELECT * FROM installation_points WHERE projectId = :projectId ORDER BY code")
    suspend fun getPointsByProject(projectId: String): List<InstallationPoint>

    @Query("DELETE FROM installation_points WHERE projectId = :projectId")
    suspend fun deletePointsByProject(projectId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPoints(points: List<InstallationPoint>)
}
