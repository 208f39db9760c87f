package com.example.configuradorcameras

import java.io.File

internal suspend fun uploadOccurrencePhoto(
    model: CameraConfigViewModel,
    file: File,
    cameraIp: String,
    pointName: String,
    notes: String,
    metadata: PhotoMetadata,
    projectCode: String,
    pointCode: String
): Result<PhotoUploadResult> {
    // Occurrence photos reuse the camera photo upload, passing the point name as category and a
    // fixed capture session id so they group apart from normal captures.
    val result = model.firebaseRepository.uploadCameraPhotoDetailed(
        file = file,
        cameraIp = cameraIp,
        pointName = pointName,
        notes = notes,
        metadata = metadata,
        projectCode = projectCode,
        pointCode = pointCode,
        categoryId = pointName,
        captureSessionId = "occurrence_report"
    )
    return result
}
