/*
 * Uploads camera photos to Firebase Storage and indexes them in the Firestore "photos" collection.
 * It also writes installation, removal and battery-swap events under
 * pesquisas/{project}/pontos/{point}/eventos, saves occurrences, and reads photos and events back
 * by camera. Each public operation returns a Result instead of throwing. When FirebaseConfig gives
 * no Firestore or Storage handle, the call fails at once with a logged IllegalStateException.
 * saveCompleteInstallation runs the photo upload first, then the event save. When an event arrives
 * without usable image references, saveCameraInstallation searches the photos written by the
 * upload path for the newest matching capture.
 */
package com.example.configuradorcameras

import android.net.Uri
import android.util.Log
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The only state is the two Firebase handles, read once when the object is built. Every public
 * method except markNotificationAsSynced awaits Firebase tasks, so callers must run them inside a
 * coroutine.
 */
class FirebaseRepository {

    /**
     * A null handle here is not retried later; each Firestore operation on this instance fails
     * through firebaseUnavailableResult for the object's whole lifetime.
     */
    private val firestore = FirebaseConfig.getFirestoreOrNull()
    /**
     * Only the upload path needs Storage. Reads and event or occurrence saves still work when this
     * handle is null and the Firestore handle is not.
     */
    private val storage = FirebaseConfig.getStorageOrNull()
    /**
     * Generic in T so every method can return the same failure type, whatever its success type is.
     * The operation name goes into both the warning log and the exception message.
     */
    private fun <T> firebaseUnavailableResult(operation: String): Result<T> {
        val error = IllegalStateException(
            "Firebase indisponível para $operation. Verifique o google-services.json."
        )
        Log.w(TAG, error.message ?: "Firebase indisponível")
        return Result.failure(error)
    }

    /**
     * Any value that is not a Number, including null or a String, is formatted as the current
     * time. The result has no zone offset and uses the device's default time zone, so the same
     * millis read differently on devices in different zones.
     */
    private fun toIsoDateTime(value: Any?): String {
        val timestampMillis = (value as? Number)?.toLong() ?: System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(Date(timestampMillis))
    }

    /**
     * A missing key or a non-list value gives an empty list. Non-String elements are dropped, and
     * whitespace-only entries disappear after trimming. For example, ["a ", 3, " "] becomes ["a"].
     */
    private fun extractStringList(source: Map<String, Any?>, key: String): List<String> {
        return (source[key] as? List<*>)
            ?.filterIsInstance<String>()
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
    }

    /**
     * The check trims the value and compares lowercased, so " Visada/x.jpg" counts as a match for
     * the "visada/" prefix.
     */
    private fun isLegacyPortalPhotoPath(value: String): Boolean {
        val normalized = value.trim().lowercase(Locale.ROOT)
        return normalized.startsWith("instalado/") || normalized.startsWith("visada/")
    }

    /**
     * If the explicit value is null or blank, the fallback is returned as it is and may be null.
     * If the explicit value starts with a "instalado/" or "visada/" prefix, a non-blank fallback
     * replaces it, and the explicit value is kept only when no fallback exists. For example,
     * explicit "visada/p.jpg" with fallback "photos/q.jpg" gives "photos/q.jpg", and explicit
     * "photos/r.jpg" stays "photos/r.jpg".
     */
    private fun resolveEventPhotoReference(explicitValue: String?, fallbackValue: String?): String? {
        val explicit = explicitValue?.trim()?.takeIf { it.isNotEmpty() }
            ?: return fallbackValue

        if (isLegacyPortalPhotoPath(explicit)) {
            return fallbackValue?.takeIf { it.isNotBlank() } ?: explicit
        }

        return explicit
    }

    /**
     * Firestore filters only on the exact, untrimmed pointCode. Project and capture type are then
     * compared case-insensitively in memory. The best candidate's storagePath is returned, or its
     * photoUrl if the path is blank. Any exception is logged and turned into null, so a failed
     * lookup never fails the event save that asked for it.
     */
    private suspend fun findLatestPhotoReference(
        firestore: FirebaseFirestore,
        projectCode: String,
        pointCode: String,
        cameraIp: String?,
        captureType: String
    ): String? {
        // matchesCamera is stored as 1 or 0 so that a descending sort puts photos from the same
        // camera ahead of all others.
        data class Candidate(
            val uploadedAt: Long,
            val matchesCamera: Int,
            val storagePath: String,
            val photoUrl: String
        )

        return try {
            val normalizedProject = projectCode.trim()
            val normalizedCaptureType = captureType.trim().lowercase(Locale.ROOT)
            /**
             * When no camera IP is given, sameCamera is false for every document, so ranking
             * depends only on time.
             */
            val normalizedCameraIp = cameraIp?.trim()?.takeIf { it.isNotEmpty() }

            val snapshot = firestore.collection("photos")
                .whereEqualTo("pointCode", pointCode)
                .get()
                .await()

            snapshot.documents
                .mapNotNull { doc ->
                    val data = doc.data ?: return@mapNotNull null
                    val docProjectCode = (data["projectCode"] as? String)?.trim().orEmpty()
                    if (!docProjectCode.equals(normalizedProject, ignoreCase = true)) return@mapNotNull null

                    val docCaptureType = (data["captureType"] as? String)?.trim().orEmpty()
                    if (!docCaptureType.equals(normalizedCaptureType, ignoreCase = true)) return@mapNotNull null

                    val docCameraIp = (data["cameraIp"] as? String)?.trim().orEmpty()
                    // A document with no cameraIp reads as "" and never counts as the same camera,
                    // because a non-null normalizedCameraIp is never empty.
                    val sameCamera = normalizedCameraIp != null &&
                        docCameraIp.equals(normalizedCameraIp, ignoreCase = true)

                    // Time is uploadedAt, then capturedAt, then 0. The camera match outranks
                    // recency. For example, a same-camera photo with uploadedAt 100 beats a photo
                    // from another camera with uploadedAt 200.
                    Candidate(
                        uploadedAt = (data["uploadedAt"] as? Number)?.toLong()
                            ?: (data["capturedAt"] as? Number)?.toLong()
                            ?: 0L,
                        matchesCamera = if (sameCamera) 1 else 0,
                        storagePath = (data["storagePath"] as? String)?.trim().orEmpty(),
                        photoUrl = (data["photoUrl"] as? String)?.trim().orEmpty()
                    )
                }
                .sortedWith(
                    compareByDescending<Candidate> { it.matchesCamera }
                        .thenByDescending { it.uploadedAt }
                )
                .firstOrNull()
                ?.let { candidate ->
                    candidate.storagePath.ifBlank { candidate.photoUrl.takeIf { it.isNotBlank() } }
                }
        } catch (error: Exception) {
            Log.w(TAG, "Falha ao buscar foto de fallback ($captureType) para projeto=$projectCode ponto=$pointCode", error)
            null
        }
    }

    /**
     * Runs the detailed upload and keeps only the download URL. On failure the original exception
     * is passed on; a generic one is used only if none is attached.
     */
    suspend fun uploadCameraPhoto(
        photoFile: File,
        cameraIp: String,
        osd1: String,
        osd2: String,
        metadata: PhotoMetadata,
        projectCode: String? = null,
        pointCode: String? = null,
        pointName: String? = null,
        captureType: String = "field_capture"
    ): Result<String> {
        val uploadResult = uploadCameraPhotoDetailed(
            photoFile = photoFile,
            cameraIp = cameraIp,
            osd1 = osd1,
            osd2 = osd2,
            metadata = metadata,
            projectCode = projectCode,
            pointCode = pointCode,
            pointName = pointName,
            captureType = captureType
        )

        return if (uploadResult.isFailure) {
            Result.failure(uploadResult.exceptionOrNull() ?: Exception("Erro ao fazer upload da foto"))
        } else {
            Result.success(uploadResult.getOrNull()?.downloadUrl ?: "")
        }
    }

    /**
     * The steps run in order: check both handles, normalize the codes, upload the file, fetch its
     * download URL, then add the Firestore record. A failure at the Firestore step still returns
     * failure, even though the file is already in Storage by then.
     */
    suspend fun uploadCameraPhotoDetailed(
        photoFile: File,
        cameraIp: String,
        osd1: String,
        osd2: String,
        metadata: PhotoMetadata,
        projectCode: String? = null,
        pointCode: String? = null,
        pointName: String? = null,
        captureType: String = "field_capture"
    ): Result<PhotoUploadResult> {
        val firestoreDb = firestore ?: return firebaseUnavailableResult("uploadCameraPhoto")
        val storageRef = storage ?: return firebaseUnavailableResult("uploadCameraPhoto")

        return try {
            // This clock value, not metadata.capturedAtMillis, goes into the storage path and the
            // uploadedAt field. findLatestPhotoReference ranks by uploadedAt first.
            val capturedAt = System.currentTimeMillis()
            val projectSlug = projectCode?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_PROJETO"
            val pointSlug = pointCode?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_PONTO"
            // The point name falls back to the trimmed osd1 text, then to a fixed placeholder. A
            // point given without a name is therefore labelled with its OSD line.
            val pointSlugName = pointName?.trim()?.takeIf { it.isNotEmpty() }
                ?: osd1.trim().takeIf { it.isNotBlank() }
                ?: "SEM_NOME_PONTO"
            val captureTypeSlug = captureType.trim().takeIf { it.isNotEmpty() } ?: "field_capture"

            // The codes are passed after trimming and placeholder substitution, but cameraIp is
            // passed exactly as received.
            val storagePath = FirebaseConfig.StoragePaths.getPhotoPath(
                projectSlug,
                pointSlug,
                captureTypeSlug,
                cameraIp,
                capturedAt
            )

            val storageReference = storageRef.reference.child(storagePath)
            storageReference.putFile(Uri.fromFile(photoFile)).await()
            val downloadUrl = storageReference.downloadUrl.await().toString()

            // The projectCode, pointCode and captureType stored here, placeholders included, are
            // the values findLatestPhotoReference later filters on. The human-readable timestamp
            // uses the device locale and time zone.
            val photoData = hashMapOf(
                "cameraIp" to cameraIp,
                "osd1" to osd1,
                "osd2" to osd2,
                "projectCode" to projectSlug,
                "pointCode" to pointSlug,
                "pointName" to pointSlugName,
                "captureType" to captureTypeSlug,
                "photoUrl" to downloadUrl,
                "storagePath" to storagePath,
                "latitude" to metadata.latitude,
                "longitude" to metadata.longitude,
                "azimuth" to metadata.azimuth,
                "capturedAt" to metadata.capturedAtMillis,
                "uploadedAt" to capturedAt,
                "timestamp" to SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
                    .format(Date(metadata.capturedAtMillis))
            )

            // add() creates an automatic document id. That id is not returned; callers get only
            // the URL and the storage path.
            firestoreDb.collection("photos")
                .add(photoData)
                .await()

            Log.d(TAG, "Foto salva com sucesso: $downloadUrl")
            Result.success(
                PhotoUploadResult(
                    downloadUrl = downloadUrl,
                    storagePath = storagePath
                )
            )

        } catch (e: Exception) {
            Log.e(TAG, "Erro ao fazer upload da foto", e)
            Result.failure(e)
        }
    }

    /**
     * Needs a project code, a point code and a camera code. It returns the generated event id, or
     * an IllegalArgumentException naming the missing key. Image references are resolved from
     * explicit keys, then from the photo lists, then from Firestore photo lookups, and the
     * serviceType decides which event fields are written.
     */
    suspend fun saveCameraInstallation(
        installationData: Map<String, Any?>
    ): Result<String> {
        val firestoreDb = firestore ?: return firebaseUnavailableResult("saveCameraInstallation")
        return try {
            // The alias applies only when "projectCode" is absent or not a String. A blank
            // "projectCode" string is selected, trims to empty, and fails even if "projectId"
            // holds a value. pointCode and cameraCode behave the same way.
            val projectCode = ((installationData["projectCode"] as? String)
                ?: (installationData["projectId"] as? String))
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: return Result.failure(IllegalArgumentException("projectCode ausente para salvar evento."))

            val pointCode = ((installationData["pointCode"] as? String)
                ?: (installationData["pointId"] as? String))
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: return Result.failure(IllegalArgumentException("pointCode ausente para salvar evento."))

            val cameraCode = ((installationData["numero_camera"] as? String)
                ?: (installationData["cameraCode"] as? String))
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: return Result.failure(IllegalArgumentException("numero_camera/cameraCode ausente para salvar evento."))

            // cameraCode prefers the "cameraCode" key, while numero_camera prefers
            // "numero_camera". For example, numero_camera "12" with cameraCode "CAM-12" stores
            // each value under its own key.
            val cameraCodeValue = (installationData["cameraCode"] as? String)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: cameraCode

            val batteryCode = (installationData["batteryCode"] as? String)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }

            // Lowercased with the default locale; the result is used only for substring checks
            // such as "battery" and "retirada".
            val serviceType = (installationData["serviceType"] as? String)?.trim()?.lowercase(Locale.getDefault()).orEmpty()
            // The install-specific keys take priority over the plain latitude and longitude keys.
            // Non-Number values count as absent.
            val latitude = (installationData["latitude_instalacao"] as? Number)?.toDouble()
                ?: (installationData["latitude"] as? Number)?.toDouble()
            val longitude = (installationData["longitude_instalacao"] as? Number)?.toDouble()
                ?: (installationData["longitude"] as? Number)?.toDouble()
            val photoUrls = extractStringList(installationData, "photoUrls")
            val photoStoragePaths = extractStringList(installationData, "photoStoragePaths")
            val cameraIp = (installationData["cameraIp"] as? String)?.trim()?.takeIf { it.isNotEmpty() }

            // Storage paths win over URLs. With paths [a, b], the point image is a and the print
            // image is b. With paths [a] alone, both are a. With no paths and URLs [u], both are
            // u.
            val fallbackPointReference = photoStoragePaths.getOrNull(0) ?: photoUrls.getOrNull(0)
            val fallbackPrintReference = photoStoragePaths.getOrNull(1) ?: photoStoragePaths.getOrNull(0)
                ?: photoUrls.getOrNull(1) ?: photoUrls.getOrNull(0)

            val explicitImagePonto = resolveEventPhotoReference(
                installationData["imagem_ponto_url"] as? String,
                fallbackPointReference
            )
            val explicitImagePrint = resolveEventPhotoReference(
                installationData["imagem_print_url"] as? String,
                fallbackPrintReference
            )

            var imagemPonto = explicitImagePonto
            var imagemPrint = explicitImagePrint

            // Battery events never trigger the photo lookups. This also holds for a serviceType
            // such as "battery_removal", which is later recorded as a removal.
            val isBatteryEvent = serviceType.contains("battery")
            // A lookup runs when either reference is missing, and both queries run one after the
            // other even when only one reference is needed.
            if (!isBatteryEvent && (explicitImagePonto.isNullOrBlank() || explicitImagePrint.isNullOrBlank())) {
                val fallbackPonto = findLatestPhotoReference(
                    firestore = firestoreDb,
                    projectCode = projectCode,
                    pointCode = pointCode,
                    cameraIp = cameraIp,
                    captureType = "field_capture"
                )
                val fallbackPrint = findLatestPhotoReference(
                    firestore = firestoreDb,
                    projectCode = projectCode,
                    pointCode = pointCode,
                    cameraIp = cameraIp,
                    captureType = "validation_visada"
                )

                // Each slot borrows from the other capture type when its own is missing. The final
                // ?: imagemPonto lets the print image reuse an explicit point image. For example,
                // an explicit point "p" with no print and no photos found gives print "p".
                imagemPonto = explicitImagePonto ?: fallbackPonto ?: fallbackPrint
                imagemPrint = explicitImagePrint ?: fallbackPrint ?: fallbackPonto ?: imagemPonto
            }

            // Falls back to researcherId and then to the placeholder. A blank researcherName
            // string is skipped here, because of the takeIf check.
            val researcherName = (installationData["researcherName"] as? String)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: (installationData["researcherId"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
                ?: "NAO_INFORMADO"

            // Only a Long is read here. The date strings below pass installationData["timestamp"]
            // to toIsoDateTime directly, and that function accepts any Number.
            val eventTimestamp = (installationData["timestamp"] as? Long) ?: System.currentTimeMillis()
            val isReinstallation = (installationData["isReinstallation"] as? Boolean) ?: false
            val isBackup = (installationData["isBackup"] as? Boolean) ?: false

            // created_at is set by the server when the write is applied, while app_synced_at is
            // device time. The reinstall flag is written under both a Portuguese key and an
            // English key. A missing "id" is stored as null.
            val doc = hashMapOf<String, Any?>(
                "id" to installationData["id"],
                "numero_camera" to cameraCode,
                "cameraCode" to cameraCodeValue,
                "imagem_ponto_url" to imagemPonto,
                "imagem_print_url" to imagemPrint,
                "created_at" to FieldValue.serverTimestamp(),
                "app_synced_at" to System.currentTimeMillis(),
                "event_timestamp" to eventTimestamp,
                "is_backup" to isBackup,
                "is_reinstalacao" to isReinstallation,
                "isReinstallation" to isReinstallation
            )
            // Added only when non-blank, so events without a battery code have no batteryCode
            // field at all.
            if (batteryCode != null) {
                doc["batteryCode"] = batteryCode
            }

            when {
                // The order of checks matters. Removal is tested first, so "battery_removal"
                // becomes retirada. Removals store no coordinates. Any other value, including an
                // empty serviceType, becomes instalacao.
                serviceType.contains("retirada") || serviceType.contains("removal") -> {
                    doc["tipo_evento"] = "retirada"
                    doc["data_retirada"] = toIsoDateTime(installationData["timestamp"])
                    doc["responsavel_retirada"] = researcherName
                    doc["observacoes_retirada"] = installationData["notes"] as? String
                }
                serviceType.contains("battery") -> {
                    doc["tipo_evento"] = "troca_bateria"
                    doc["data_troca_bateria"] = toIsoDateTime(installationData["timestamp"])
                    doc["responsavel_instalacao"] = researcherName
                    doc["latitude_instalacao"] = latitude
                    doc["longitude_instalacao"] = longitude
                    doc["observacoes_instalacao"] = installationData["notes"] as? String
                }
                else -> {
                    doc["tipo_evento"] = "instalacao"
                    doc["data_instalacao"] = toIsoDateTime(installationData["timestamp"])
                    doc["responsavel_instalacao"] = researcherName
                    doc["latitude_instalacao"] = latitude
                    doc["longitude_instalacao"] = longitude
                    doc["observacoes_instalacao"] = installationData["notes"] as? String
                }
            }

            // document() with no argument creates the id on the client. That lets the id be
            // written into the document before set() is called.
            val eventRef = firestoreDb.collection("pesquisas")
                .document(projectCode)
                .collection("pontos")
                .document(pointCode)
                .collection("eventos")
                .document()

            val eventId = eventRef.id
            doc["event_id"] = eventId

            // set() without merge writes the whole document. No earlier content can exist, because
            // the id was just generated.
            eventRef.set(doc).await()

            Log.d(
                TAG,
                "Evento salvo com sucesso: pesquisa=$projectCode ponto=$pointCode evento=$eventId tipo=${doc["tipo_evento"]} camera=$cameraCode"
            )
            Result.success(eventId)

        } catch (e: Exception) {
            Log.e(TAG, "Erro ao salvar evento", e)
            Result.failure(e)
        }
    }

    /**
     * With an "id" key, the data is merged into occurrences/{id}, so saving again updates the same
     * document. Without one, add() creates a new document each time. The stored or generated id is
     * returned.
     */
    suspend fun saveOccurrence(occurrenceData: Map<String, Any?>): Result<String> {
        val firestoreDb = firestore ?: return firebaseUnavailableResult("saveOccurrence")
        return try {
            val occurrenceId = (occurrenceData["id"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
            val createdAt = (occurrenceData["createdAt"] as? Long) ?: System.currentTimeMillis()
            val photoUrls = extractStringList(occurrenceData, "photoUrls")
            val photoStoragePaths = extractStringList(occurrenceData, "photoStoragePaths")
            // Storage paths and URLs are never combined. Paths fill the index when any exist,
            // otherwise URLs do, and the first entry becomes the default for
            // imagem_ocorrencia_url.
            val photosForIndex = if (photoStoragePaths.isNotEmpty()) photoStoragePaths else photoUrls
            val imagemOcorrencia = resolveEventPhotoReference(
                occurrenceData["imagem_ocorrencia_url"] as? String,
                photosForIndex.firstOrNull()
            )

            // Text fields get placeholders when blank. The photo counters accept only an Int, so a
            // Long count is stored as 0. latitude, longitude and azimuth are copied as given and
            // may be null.
            val data = hashMapOf<String, Any?>(
                "name" to ((occurrenceData["name"] as? String)?.trim()?.takeIf { it.isNotEmpty() } ?: "Sem nome"),
                "description" to ((occurrenceData["description"] as? String)?.trim().orEmpty()),
                "projectCode" to ((occurrenceData["projectCode"] as? String)?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_PROJETO"),
                "pointCode" to ((occurrenceData["pointCode"] as? String)?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_PONTO"),
                "pointName" to ((occurrenceData["pointName"] as? String)?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_NOME_PONTO"),
                "cameraIp" to ((occurrenceData["cameraIp"] as? String)?.trim() ?: ""),
                "photoUrls" to photoUrls,
                "photoStoragePaths" to photoStoragePaths,
                "imagem_ocorrencia_url" to imagemOcorrencia,
                "imagens_ocorrencia_urls" to photosForIndex,
                "photosCount" to ((occurrenceData["photosCount"] as? Int) ?: 0),
                "photosRequested" to ((occurrenceData["photosRequested"] as? Int) ?: 0),
                "photosFailed" to ((occurrenceData["photosFailed"] as? Int) ?: 0),
                "latitude" to occurrenceData["latitude"],
                "longitude" to occurrenceData["longitude"],
                "azimuth" to occurrenceData["azimuth"],
                "createdAt" to createdAt,
                "timestamp" to SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(createdAt)),
                "syncedAt" to System.currentTimeMillis()
            )

            // The merge keeps fields already in the document that this map does not contain. The
            // id is added to a new map; data itself is not changed.
            val savedId = if (occurrenceId != null) {
                firestoreDb.collection("occurrences")
                    .document(occurrenceId)
                    .set(data + ("id" to occurrenceId), SetOptions.merge())
                    .await()
                occurrenceId
            } else {
                firestoreDb.collection("occurrences").add(data).await().id
            }

            Log.d(TAG, "Ocorrência salva com sucesso: $savedId")
            Result.success(savedId)
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao salvar ocorrência", e)
            Result.failure(e)
        }
    }

    /**
     * Matches cameraIp exactly, without trimming. Ordering by capturedAt makes Firestore leave out
     * photo documents that lack that field. A document with no data becomes an empty map.
     */
    suspend fun getCameraPhotos(cameraIp: String): Result<List<Map<String, Any>>> {
        val firestoreDb = firestore ?: return firebaseUnavailableResult("getCameraPhotos")
        return try {
            val snapshot = firestoreDb.collection("photos")
                .whereEqualTo("cameraIp", cameraIp)
                .orderBy("capturedAt", Query.Direction.DESCENDING)
                .get()
                .await()

            val photos = snapshot.documents.map {
                it.data ?: emptyMap()
            }

            Log.d(TAG, "Fotos recuperadas: ${photos.size}")
            Result.success(photos)

        } catch (e: Exception) {
            Log.e(TAG, "Erro ao buscar fotos", e)
            Result.failure(e)
        }
    }

    /**
     * Searches every "eventos" subcollection in all projects and points for an exact numero_camera
     * match. Project and point codes are taken from the document path, and events are sorted
     * newest first in memory.
     */
    suspend fun getCameraInstallations(cameraCode: String): Result<List<Map<String, Any>>> {
        val firestoreDb = firestore ?: return firebaseUnavailableResult("getCameraInstallations")
        return try {
            val snapshot = firestoreDb.collectionGroup("eventos")
                .whereEqualTo("numero_camera", cameraCode)
                .get()
                .await()

            val installations = snapshot.documents.map { doc ->
                val data = (doc.data ?: emptyMap()).toMutableMap()
                // For "pesquisas/P/pontos/Q/eventos/E", index 1 is P and index 3 is Q. Documents
                // from an "eventos" collection at any other depth get whatever segments sit at
                // those positions.
                val pathSegments = doc.reference.path.split("/")
                data["projectCode"] = pathSegments.getOrNull(1)
                data["pointCode"] = pathSegments.getOrNull(3)
                data["eventId"] = doc.id

                // The sort time is event_timestamp, then created_at, then updated_at, then the
                // current time. An event with none of these fields is therefore sorted as the
                // newest.
                val eventTimestamp = (data["event_timestamp"] as? Number)?.toLong()
                    ?: (data["created_at"] as? Timestamp)?.toDate()?.time
                    ?: (data["updated_at"] as? Timestamp)?.toDate()?.time
                    ?: System.currentTimeMillis()

                data["timestamp"] = eventTimestamp
                data
            }.sortedWith { left, right ->
                val leftTimestamp = (left["timestamp"] as? Number)?.toLong() ?: 0L
                val rightTimestamp = (right["timestamp"] as? Number)?.toLong() ?: 0L
                rightTimestamp.compareTo(leftTimestamp)
            }

            Log.d(TAG, "Eventos recuperados para camera $cameraCode: ${installations.size}")
            Result.success(installations)

        } catch (e: Exception) {
            Log.e(TAG, "Erro ao buscar eventos da camera", e)
            Result.failure(e)
        }
    }

    /**
     * Marca uma notificação como sincronizada
     */
    suspend fun markNotificationAsSynced(notificationId: Int, firebaseId: String): Result<Unit> {
        return try {
            // Aqui apenas logamos a sincronização
            Log.d(TAG, "Notificacao $notificationId sincronizada com Firebase: $firebaseId")
            // Nothing is written to Firebase. The result is success unless the log call itself
            // throws.
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao marcar notificacao como sincronizada", e)
            Result.failure(e)
        }
    }

    /**
     * Salvar registro completo de instalação (foto + dados)
     */
    suspend fun saveCompleteInstallation(
        cameraIp: String,
        osd1: String,
        osd2: String,
        cameraCode: String,
        batteryCode: String,
        photoFile: File,
        metadata: PhotoMetadata,
        projectCode: String? = null,
        pointCode: String? = null,
        pointName: String? = null
    ): Result<Map<String, String>> {
        // Uploads with captureType "installation_record" and then saves the event with that
        // photo's storage path as both image references. The explicit references mean the event
        // save skips its photo lookups. If the event save fails, the uploaded file and its photos
        // record stay in place.
        return try {
            val uploadResult = uploadCameraPhotoDetailed(
                photoFile = photoFile,
                cameraIp = cameraIp,
                osd1 = osd1,
                osd2 = osd2,
                metadata = metadata,
                projectCode = projectCode,
                pointCode = pointCode,
                pointName = pointName,
                captureType = "installation_record"
            )

            if (uploadResult.isFailure) {
                return Result.failure(uploadResult.exceptionOrNull() ?: Exception("Erro ao fazer upload da foto"))
            }

            // The data is fully normalized before the call below, so saveCameraInstallation cannot
            // reject it for a missing project or point. It can still reject a blank cameraCode,
            // and that happens after the upload has already succeeded.
            val photoUpload = uploadResult.getOrNull() ?: return Result.failure(Exception("Upload de foto sem retorno"))
            val photoUrl = photoUpload.downloadUrl
            val photoStoragePath = photoUpload.storagePath

            // Salva dados de instalação no Firestore (eventos)
            val installationData = hashMapOf<String, Any?>(
                "projectCode" to (projectCode?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_PROJETO"),
                "pointCode" to (pointCode?.trim()?.takeIf { it.isNotEmpty() } ?: "SEM_PONTO"),
                "pointName" to (pointName?.trim()?.takeIf { it.isNotEmpty() } ?: osd1),
                "cameraIp" to cameraIp,
                "numero_camera" to cameraCode,
                "cameraCode" to cameraCode,
                "batteryCode" to batteryCode,
                "serviceType" to "installation",
                "photoUrls" to listOf(photoUrl),
                "photoStoragePaths" to listOf(photoStoragePath),
                "imagem_ponto_url" to photoStoragePath,
                "imagem_print_url" to photoStoragePath,
                "latitude" to metadata.latitude,
                "longitude" to metadata.longitude,
                "azimuth" to metadata.azimuth,
                "timestamp" to System.currentTimeMillis(),
                "notes" to "OSD2: $osd2"
            )

            // serviceType "installation" selects the instalacao branch. OSD2 is kept only inside
            // the notes text. A blank batteryCode is left out of the event.
            val installationResult = saveCameraInstallation(installationData)

            if (installationResult.isFailure) {
                return Result.failure(
                    installationResult.exceptionOrNull() ?: Exception("Erro ao salvar evento")
                )
            }

            // Reached only on success, so the event id is present. orEmpty only satisfies the
            // nullable type.
            val eventId = installationResult.getOrNull().orEmpty()

            Log.d(TAG, "Instalação completa salva: eventId=$eventId, photoUrl=$photoUrl")
            Result.success(
                mapOf(
                    "installationId" to eventId,
                    "photoUrl" to photoUrl,
                    "photoStoragePath" to photoStoragePath
                )
            )

        } catch (e: Exception) {
            Log.e(TAG, "Erro ao salvar instalacao completa", e)
            Result.failure(e)
        }
    }

    companion object {
        private const val TAG = "FirebaseRepository"
    }
}
