/*
 * Lists cached projects ordered by name and upserts one project, with REPLACE overwriting any row
 * that has the same id.
 */
package com.example.configuradorcameras.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.configuradorcameras.models.Project

@Dao
interface ProjectDao {
    @Query("SELECT * FROM projects ORDER BY name")
    suspend fun getAllProjects(): List<Project>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProject(project: Project)
}
