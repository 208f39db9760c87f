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
    // Occurrence photos reuse the camera photo upload, passing the point name as OSD1 and the
    // notes as OSD2, under the fixed capture type "occurrence_report" so they stay apart from
    // normal captures.
    return model.firebaseRepository.uploadCameraPhotoDetailed(
        photoFile = file,
        cameraIp = cameraIp,
        osd1 = pointName,
        osd2 = notes,
        metadata = metadata,
        projectCode = projectCode,
        pointCode = pointCode,
        pointName = pointName,
        captureType = "occurrence_report"
    )
}
