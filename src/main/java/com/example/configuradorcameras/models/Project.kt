/*
 * Cached project keyed by its document id; pointsCount is the number of points fetched on the last
 * download.
 */
package com.example.configuradorcameras.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "projects")
data class Project(
    @PrimaryKey val id: String,
    val name: String,
    val description: String?,
    val client: String?,
    val startDate: String?,
    val endDate: String?,
    val status: String,
    val pointsCount: Int,
    val createdAt: Long,
    val updatedAt: Long,
    val syncedAt: Long
)
