/*
 * Room row for the occurrences table; syncedToFirebase starts false and syncedAt null until
 * markAsSynced sets both.
 */
package com.example.configuradorcameras

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert, and the DAO returns it.
 */
@Entity(tableName = "occurrences")
data class Occurrence(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val description: String,
    val projectCode: String,
    val pointCode: String,
    val pointName: String,
    val cameraIp: String,
    val latitude: Double?,
    val longitude: Double?,
    val azimuth: Float?,
    // JSON list of the local photo files
    val photosPaths: String,
    val photosCount: Int,
    val createdAt: Long,
    val syncedToFirebase: Boolean = false,
    val syncedAt: Long? = null
)
