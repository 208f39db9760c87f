/*
 * Uploads the occurrence's photos, then saves a description of the occurrence through the model's
 * Firebase repository. Each existing file is uploaded in turn with its own 20-second limit; failed
 * or timed-out uploads are counted and do not stop the save. The collected URLs and storage paths
 * go into a map alongside the snapshot's location and azimuth. Only after a successful save is the
 * local occurrence marked as synced. Exceptions are logged rather than rethrown.
 */
package com.example.configuradorcameras

import android.util.Log
import java.io.File
import kotlinx.coroutines.withTimeout

internal suspend fun submitOccurrenceSync(
    snapshot: CameraConfigUiState,
    photoFiles: List<File>,
    localOccurrenceId: Int?,
    name: String,
    description: String,
    normalizedProjectCode: String,
    normalizedPointCode: String,
    normalizedPointName: String,
    cameraIp: String,
    model: CameraConfigViewModel
) {
    try {
        // One timestamp serves both as the photos' capture time and as the occurrence's createdAt.
        val createdAt = System.currentTimeMillis()
        val metadata = PhotoMetadata(
            latitude = snapshot.latitude,
            longitude = snapshot.longitude,
            azimuth = snapshot.compassAzimuth,
            capturedAtMillis = createdAt
        )
        val photoUrls = mutableListOf<String>()
        val photoStoragePaths = mutableListOf<String>()
        var photosFailed = 0
        // Missing files are skipped without counting as failures, while photosRequested still uses
        // photoFiles.size: 3 requested, 1 missing and 2 uploaded gives photosCount 2, photosFailed
        // 0.
        val validPhotos = photoFiles.filter { it.exists() }

        for (file in validPhotos) {
            try {
                // A timeout throws from withTimeout into the catch below, as does any other
                // exception, and either way the photo counts as failed.
                val uploadResult = withTimeout(20_000) {
                    uploadOccurrencePhoto(
                        model = model,
                        file = file,
                        cameraIp = cameraIp,
                        pointName = normalizedPointName,
                        notes = name,
                        metadata = metadata,
                        projectCode = normalizedProjectCode,
                        pointCode = normalizedPointCode
                    )
                }
                if (uploadResult.isSuccess) {
                    // A success carrying a null value adds nothing and is not counted as failed.
                    uploadResult.getOrNull()?.let { photo ->
                        photoUrls += photo.downloadUrl
                        photoStoragePaths += photo.storagePath
                    }
                } else {
                    photosFailed += 1
                }
            } catch (e: Exception) {
                Log.w("CameraConfigViewModel", "Timeout no upload da foto: ${file.name}")
                photosFailed += 1
            }
        }

        // The single image field prefers the first storage path over the first URL, and the list
        // falls back to URLs only when no paths exist; id is null without a local id.
        val firebaseMap = hashMapOf<String, Any?>(
            "id" to localOccurrenceId?.let { "occurrence_$it" },
            "name" to name,
            "description" to description.trim(),
            "projectCode" to normalizedProjectCode,
            "pointCode" to normalizedPointCode,
            "pointName" to normalizedPointName,
            "cameraIp" to cameraIp,
            "photoUrls" to photoUrls,
            "photoStoragePaths" to photoStoragePaths,
            "imagem_ocorrencia_url" to (photoStoragePaths.firstOrNull() ?: photoUrls.firstOrNull()),
            "imagens_ocorrencia_urls" to photoStoragePaths.ifEmpty { photoUrls },
            "photosCount" to photoUrls.size,
            "photosRequested" to photoFiles.size,
            "photosFailed" to photosFailed,
            "latitude" to snapshot.latitude,
            "longitude" to snapshot.longitude,
            "azimuth" to snapshot.compassAzimuth,
            "createdAt" to createdAt
        )

        val saveResult = model.firebaseRepository.saveOccurrence(firebaseMap)
        // Returning here leaves the local occurrence unmarked.
        if (saveResult.isFailure) {
            val msg = saveResult.exceptionOrNull()?.message
            Log.w("CameraConfigViewModel", "Falha ao sincronizar ocorrência com Firebase: $msg")
            return
        }

        if (localOccurrenceId != null) {
            model.pushoverRepository.markOccurrenceAsSynced(localOccurrenceId)
        }

        Log.d("CameraConfigViewModel", "Ocorrência sincronizada com Firebase em segundo plano.")
    } catch (e: Exception) {
        Log.w("CameraConfigViewModel", "Firebase sync falhou (background): ${e.message}")
    }
}
