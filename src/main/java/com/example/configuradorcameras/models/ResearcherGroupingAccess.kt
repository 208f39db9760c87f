/*
 * Access row granting a researcher points of a project. allowedPointIds and allowedPointCodes are
 * JSON string arrays, and only rows with active true restrict which cached points the researcher
 * sees.
 */
package com.example.configuradorcameras.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "researcher_grouping_access")
data class ResearcherGroupingAccess(
    @PrimaryKey val id: String,
    val researcherId: String,
    val projectId: String,
    val projectName: String?,
    val groupingId: String,
    val groupingName: String?,
    val groupingType: String?,
    val canView: Boolean,
    val canTabulate: Boolean,
    val canEdit: Boolean,
    val role: String?,
    // JSON lists
    val allowedPointIds: String,
    val allowedPointCodes: String,
    val totalAllowedPoints: Int,
    val active: Boolean,
    val updatedAt: Long,
    val syncedAt: Long
)
