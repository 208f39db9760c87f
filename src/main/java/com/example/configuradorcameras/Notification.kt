package com.example.configuradorcameras

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column but id is nullable, so rows upgraded from version 3 read null there.
 */
@Entity(tableName = "notifications")
data class Notification(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val cameraIp: String? = null,
    val rawSettingsJson: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val azimuth: Float? = null
)
