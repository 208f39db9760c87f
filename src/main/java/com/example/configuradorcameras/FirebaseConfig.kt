package com.example.configuradorcameras

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.util.UUID

object FirebaseConfig {
    private const val TAG = "FirebaseConfig"

    /**
     * Null when Firebase is not set up (getInstance throws), so callers can fail softly.
     */
    fun getFirestoreOrNull(): FirebaseFirestore? =
        try {
            FirebaseFirestore.getInstance()
        } catch (e: Exception) {
            Log.w(TAG, "Firestore indisponível", e)
            null
        }

    /**
     * Same soft-fail contract as getFirestoreOrNull, but for Storage.
     */
    fun getStorageOrNull(): FirebaseStorage? =
        try {
            FirebaseStorage.getInstance()
        } catch (e: Exception) {
            Log.w(TAG, "Storage indisponível", e)
            null
        }

    object StoragePaths {
        /**
         * fotos/{project}/{point}/{captureType}/{camera}_{capturedAt}_{unique}.jpg: never under the
         * legacy "instalado/" or "visada/" folders, and two photos of the same millisecond keep
         * apart.
         */
        fun getPhotoPath(
            projectCode: String,
            pointCode: String,
            captureType: String,
            cameraIp: String,
            capturedAt: Long
        ): String {
            val camera = cameraIp.trim().replace(Regex("[^A-Za-z0-9]+"), "_").ifBlank { "sem_camera" }
            // Eight characters of a random UUID.
            val unique = UUID.randomUUID().toString().take(8)
            return "fotos/$projectCode/$pointCode/$captureType/${camera}_${capturedAt}_$unique.jpg"
        }
    }
}
