/*
 * Pairs an uploaded photo's download URL with its storage path.
 */
package com.example.configuradorcameras

data class PhotoUploadResult(
    val downloadUrl: String,
    val storagePath: String
)
