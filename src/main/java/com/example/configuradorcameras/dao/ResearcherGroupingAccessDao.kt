/*
 * Stores researcher access rows per project. getActiveAccess returns only rows with active = 1 for
 * that project and researcher. The delete-by-project and REPLACE insert let a download swap a
 * project's rows wholesale.
 */
package com.example.configuradorcameras.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.configuradorcameras.models.ResearcherGroupingAccess

@Dao
interface ResearcherGroupingAccessDao {
    @Query("SELECT * FROM researcher_grouping_access WHERE projectId = :projectId AND researcherId = :researcherId AND active = 1")
    suspend fun getActiveAccess(projectId: String, researcherId: String): List<ResearcherGroupingAccess>

    @Query("DELETE FROM researcher_grouping_access WHERE projectId = :projectId")
    suspend fun deleteAccessByProject(projectId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccess(access: List<ResearcherGroupingAccess>)
}
