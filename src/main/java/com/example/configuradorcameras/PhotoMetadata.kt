/*
 * Holds a photo's optional position and azimuth, plus its capture time in milliseconds.
 */
package com.example.configuradorcameras

data class PhotoMetadata(
    val latitude: Double?,
    val longitude: Double?,
    val azimuth: Float?,
    val capturedAtMillis: Long
)
