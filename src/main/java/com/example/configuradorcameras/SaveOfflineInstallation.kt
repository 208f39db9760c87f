/*
 * Normalizes installation form fields, substitutes defaults for blank values, and saves the
 * installation offline through syncRepository. On success it posts a confirmation and clears the
 * error. On failure it posts an error and leaves the message unchanged. Sync conference status is
 * refreshed in both cases. Extra battery codes are always passed as an empty list.
 */
package com.example.configuradorcameras

import kotlinx.coroutines.flow.update

internal suspend fun SyncViewModel.saveOfflineInstallation(
    cameraCode: String?,
    normalizedPointCode: String,
    batteryCode: String?,
    cameraIp: String,
    osd1: String,
    osd2: String,
    normalizedProjectId: String,
    normalizedResearcherId: String,
    serviceType: String,
    latitude: Double?,
    longitude: Double?,
    azimuth: Float?,
    notes: String?,
    isBackup: Boolean,
    isReinstallation: Boolean,
    evidenceCapturedAfterMillis: Long?,
    pointName: String
) {
    // A null or whitespace-only camera code falls back to the point code. For example, "  " with
    // point "P12" becomes "P12".
    val normalizedCameraCode = cameraCode
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: normalizedPointCode

    // A missing battery code is stored as a fixed marker instead of null or empty.
    val normalizedBatteryCode = batteryCode
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: "SEM_BATERIA"

    // A blank IP is stored as a fixed marker.
    val normalizedIp = cameraIp
        .trim()
        .ifBlank { "sem_camera" }

    // The fallback chain is osd1, then the trimmed pointName, then the point code. A blank osd1
    // with a blank name therefore yields the point code.
    val normalizedOsd1 = osd1.trim().ifBlank {
        pointName.trim().ifBlank { normalizedPointCode }
    }

    // Unlike osd1, this value has no fallback and may be stored as an empty string.
    val normalizedOsd2 = osd2.trim()

    syncRepository.saveInstallationOffline(
        pointCode = normalizedPointCode,
        projectId = normalizedProjectId,
        researcherId = normalizedResearcherId,
        cameraIp = normalizedIp,
        cameraOsd1 = normalizedOsd1,
        cameraOsd2 = normalizedOsd2,
        cameraCode = normalizedCameraCode,
        batteryCode = normalizedBatteryCode,
        serviceType = serviceType,
        extraBatteryCodes = emptyList(),
        latitude = latitude,
        longitude = longitude,
        evidenceAzimuth = azimuth,
        notes = notes,
        backupInstallation = isBackup,
        reinstallation = isReinstallation,
        evidenceCapturedAfterEpochMillis = evidenceCapturedAfterMillis
    ).onSuccess {
        // The message uses the point code as passed in, not the camera code derived from it.
        _uiState.update { current ->
            current.copy(
                message = "Instalação do ponto $normalizedPointCode salva offline.",
                error = null
            )
        }

        refreshSyncConferenceStatus()
    }.onFailure { throwable ->
        _uiState.update { current ->
            current.copy(
                error = "Falha ao salvar instalação offline: ${throwable.message}"
            )
        }

        // Status is refreshed even though nothing was saved, so the conference view reloads after
        // a failed save as well.
        refreshSyncConferenceStatus()
    }
}
