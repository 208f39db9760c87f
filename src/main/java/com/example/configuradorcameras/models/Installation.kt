/*
 * Room row for an installation, keyed by a string id. photoUrls and localPhotosPaths hold JSON
 * arrays as text. syncStatus is matched by exact value, and "pending" marks rows still to send.
 */
package com.example.configuradorcameras.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "installations")
data class Installation(
    @PrimaryKey val id: String,
    val pointId: String,
    val projectId: String,
    val researcherId: String,
    val cameraIp: String,
    val osd1: String,
    val osd2: String,
    val cameraCode: String,
    val batteryCode: String,
    val serviceType: String,
    val latitude: Double?,
    val longitude: Double?,
    val azimuth: Float?,
    // JSON lists
    val photoUrls: String,
    val localPhotosPaths: String,
    val syncStatus: String,
    val syncedAt: Long,
    val timestamp: Long,
    val notes: String?,
    val isBackup: Boolean,
    val isReinstallation: Boolean
)
