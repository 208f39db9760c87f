/*
 * Keeps the camera-configuration state in a StateFlow and turns that state plus user input into an
 * occurrence. One snapshot supplies the project, point, point name, camera IP, position and
 * compass azimuth. These are trimmed and stored through PushoverRepository, then passed with the
 * new local id to submitOccurrenceSync.
 */
package com.example.configuradorcameras

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import java.io.File

class CameraConfigViewModel(
    val firebaseRepository: FirebaseRepository,
    val pushoverRepository: PushoverRepository
) {
    /**
     * Mutable only inside the module; uiState exposes the same values read-only.
     */
    internal val _uiState = MutableStateFlow(CameraConfigUiState())
    val uiState: StateFlow<CameraConfigUiState> = _uiState.asStateFlow()

    /**
     * Saves the occurrence locally first, so it survives a failed upload, then sends its photos and
     * record to Firebase with the current camera and point.
     */
    suspend fun registerOccurrence(name: String, description: String, photoFiles: List<File>) {
        // Read once so every field comes from the same state, even if the state changes while the
        // insert suspends.
        val snapshot = _uiState.value
        // A null code becomes "" and " P1 " becomes "P1"; the same trimmed values go to both the
        // row and the sync call.
        val projectCode = snapshot.projectCode?.trim().orEmpty()
        val pointCode = snapshot.pointCode?.trim().orEmpty()
        val pointName = snapshot.osd1.trim()
        val cameraIp = snapshot.ip.trim()
        val localId = pushoverRepository.saveOccurrence(
            Occurrence(
                name = name,
                description = description,
                projectCode = projectCode,
                pointCode = pointCode,
                pointName = pointName,
                cameraIp = cameraIp,
                latitude = snapshot.latitude,
                longitude = snapshot.longitude,
                azimuth = snapshot.compassAzimuth,
                photosPaths = JSONArray(photoFiles.map { it.absolutePath }).toString(),
                photosCount = photoFiles.size,
                createdAt = System.currentTimeMillis()
            )
        )
        submitOccurrenceSync(
            snapshot = snapshot,
            photoFiles = photoFiles,
            localOccurrenceId = localId.toInt(),
            name = name,
            description = description,
            normalizedProjectCode = projectCode,
            normalizedPointCode = pointCode,
            normalizedPointName = pointName,
            cameraIp = cameraIp,
            model = this
        )
    }
}
