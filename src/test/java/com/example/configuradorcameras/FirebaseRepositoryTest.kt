/*
 * Tests FirebaseRepository by writing through it and then reading Storage and Firestore directly
 * to check what was stored. Every test instance gets a fresh eight-character run id, which goes
 * into the project code and camera names. Queries by project, point path or camera therefore match
 * only that test's records, even though all tests share one Firestore and Storage instance. The
 * helpers find a photo record by its storage path and list the events stored under
 * pesquisas/<project>/pontos/<point>/eventos.
 */
package com.example.configuradorcameras

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.UUID

/** Photo uploads, events, occurrences and their listings, through FirebaseRepository on the in-memory Firestore and Storage. */
@RunWith(RobolectricTestRunner::class)
class FirebaseRepositoryTest {
    private val repository = FirebaseRepository()
    private val firestore = FirebaseFirestore.getInstance()
    private val storage = FirebaseStorage.getInstance()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own run id and
     * project.
     */
    private val run = UUID.randomUUID().toString().take(8)
    private val project = "PRJ-$run"

    private fun photoFile(vararg bytes: Byte) = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }

    /**
     * The float 90f is read back from Firestore as the Double 90.0, which is why the checks
     * compare against 90.0.
     */
    private fun metadata(capturedAt: Long) = PhotoMetadata(-23.5, -46.6, 90f, capturedAt)

    /**
     * single() fails unless exactly one photo record has the path, so repeated uploads must get
     * distinct paths.
     */
    private suspend fun photoRecord(path: String) =
        firestore.collection("photos").whereEqualTo("storagePath", path).get().await().documents.single().data!!

    private suspend fun events(point: String) =
        firestore.collection("pesquisas").document(project).collection("pontos").document(point)
            .collection("eventos").get().await().documents

    /**
     * Uploads a one-byte photo with OSD as its name and returns the detailed result, throwing if
     * the upload failed. capturedAt defaults to 1.
     */
    private suspend fun upload(camera: String, point: String, captureType: String, capturedAt: Long = 1L) =
        repository.uploadCameraPhotoDetailed(photoFile(1), camera, "OSD", "", metadata(capturedAt), project, point, null, captureType)
            .getOrThrow()

    @Test
    fun uploadStoresTheFileAndItsPhotoRecord() = runBlocking {
        val upload = repository.uploadCameraPhotoDetailed(
            photoFile(1, 2, 3), "cam-$run", "OSD", "obs", metadata(1000L), project, "PT1", "Ponto 1", "field_capture"
        ).getOrThrow()
        // The bytes read back from the returned storage path must be the same three bytes; 1024 is
        // only the read limit.
        assertArrayEquals(byteArrayOf(1, 2, 3), storage.reference.child(upload.storagePath).getBytes(1024).await())
        val record = photoRecord(upload.storagePath)
        assertEquals(listOf(project, "PT1", "Ponto 1", "field_capture", -23.5, 90.0, 1000L, upload.downloadUrl),
            listOf("projectCode", "pointCode", "pointName", "captureType", "latitude", "azimuth", "capturedAt", "photoUrl").map { record[it] })
        // A field_capture photo must not be filed under the instalado/ or visada/ prefixes.
        assertFalse(upload.storagePath.startsWith("instalado/") || upload.storagePath.startsWith("visada/"))

        // The project code is blank, the point is null and the point name is empty. This call
        // returns only the download URL, so the record is found by photoUrl.
        val url = repository.uploadCameraPhoto(photoFile(4), "cam-$run", "Nome OSD", "", metadata(2L), " ", null, "").getOrThrow()
        val blank = firestore.collection("photos").whereEqualTo("photoUrl", url).get().await().documents.single().data!!
        // The blank codes become placeholders, and the OSD name stands in for the missing point
        // name.
        assertEquals(listOf("SEM_PROJETO", "SEM_PONTO", "Nome OSD"), listOf(blank["projectCode"], blank["pointCode"], blank["pointName"]))
        // When the OSD name is blank too, the record falls back to SEM_NOME_PONTO.
        val unnamed = repository.uploadCameraPhotoDetailed(photoFile(5), "cam", " ", "", metadata(3L)).getOrThrow()
        assertEquals("SEM_NOME_PONTO", photoRecord(unnamed.storagePath)["pointName"])
    }

    @Test
    fun eventsLandUnderTheirPointWithTheirTypeRules() = runBlocking {
        // cameraCode is deliberately different from numero_camera, to show which field supplies
        // the camera number.
        val base = mapOf("projectCode" to project, "pointCode" to "E1", "cameraCode" to "C-ignored", "numero_camera" to "C-$run",
            "researcherName" to "Ana", "latitude" to 1.5, "longitude" to 2.5, "timestamp" to 0L, "imagem_ponto_url" to "p.jpg", "imagem_print_url" to "q.jpg")
        val kinds = listOf("installation" to "data_instalacao", "battery_change" to "data_troca_bateria", "removal" to "data_retirada")
        // One event is saved for each service type. Each save returns the id that the stored
        // document also carries as event_id.
        val ids = kinds.map { (type, _) -> repository.saveCameraInstallation(base + ("serviceType" to type)).getOrThrow() }
        val saved = events("E1").associateBy { it.id }
        kinds.zip(ids).forEach { (kind, id) ->
            val doc = saved.getValue(id).data!!
            assertEquals(id, doc["event_id"])
            assertEquals("C-$run", doc["numero_camera"])
            // numero_camera is kept as the camera number, and cameraCode is stored unchanged next
            // to it.
            assertEquals("C-ignored", doc["cameraCode"])
            // Each type gets its own date field as a String, for example data_retirada for a
            // removal.
            assertTrue(doc[kind.second] is String)
        }
        val (install, battery, removal) = ids.map { saved.getValue(it).data!! }
        assertEquals(listOf("instalacao", "troca_bateria", "retirada"), listOf(install, battery, removal).map { it["tipo_evento"] })
        // Installations and battery changes record the researcher as responsavel_instalacao;
        // removals record it as responsavel_retirada.
        assertEquals(listOf("Ana", "Ana", "Ana"), listOf(install["responsavel_instalacao"], battery["responsavel_instalacao"], removal["responsavel_retirada"]))
        assertEquals(1.5, install["latitude_instalacao"])
        // Installation coordinates are written only for the installation type.
        assertFalse(removal.containsKey("latitude_instalacao"))

        // Drops one required field at a time, and cameraCode as well. Each save must fail.
        listOf("projectCode", "pointCode", "numero_camera").forEach { missing ->
            val data = base + ("pointCode" to "E2") - missing - "cameraCode"
            assertTrue(repository.saveCameraInstallation(data).isFailure)
        }
        // None of the failed saves left a document under E2.
        assertTrue(events("E2").isEmpty())
    }

    @Test
    fun eventPhotosPreferExplicitThenUploadedThenLatestRecord() = runBlocking {
        val camera = "cam-$run"
        // uploadedAt is the upload's own clock: the pauses keep the three apart
        upload(camera, "F1", "field_capture")
        Thread.sleep(5)
        // This is the newer of the two field captures by this camera at F1, so it is the one an
        // event without photos should pick.
        val sameCamera = upload(camera, "F1", "field_capture")
        Thread.sleep(5)
        // This other camera's capture is newer still, but it must be ignored because events match
        // photos by the camera given as cameraIp.
        upload("other", "F1", "field_capture")
        val visada = upload(camera, "F1", "validation_visada")
        // base has no photo fields, so the cases below add them one at a time.
        val base = mapOf("projectCode" to project, "pointCode" to "F1", "cameraCode" to "C1", "cameraIp" to camera)
        suspend fun saved(extra: Map<String, Any?>): Map<String, Any> {
            val id = repository.saveCameraInstallation(base + extra).getOrThrow()
            return events("F1").single { it.id == id }.data!!
        }

        // Explicit image URLs win even when uploaded storage paths are also given.
        val explicit = saved(mapOf("imagem_ponto_url" to "mine.jpg", "imagem_print_url" to "print.jpg", "photoStoragePaths" to listOf("up.jpg")))
        assertEquals(listOf("mine.jpg", "print.jpg"), listOf(explicit["imagem_ponto_url"], explicit["imagem_print_url"]))
        // A ponto URL under the instalado/ prefix is replaced by the uploaded paths: the first
        // becomes imagem_ponto_url and the second becomes imagem_print_url.
        val legacy = saved(mapOf("imagem_ponto_url" to "instalado/old.jpg", "photoStoragePaths" to listOf("up0.jpg", "up1.jpg")))
        assertEquals(listOf("up0.jpg", "up1.jpg"), listOf(legacy["imagem_ponto_url"], legacy["imagem_print_url"]))
        // With no photo fields at all, the newest same-camera field_capture fills ponto and the
        // visada upload fills print.
        val fallback = saved(emptyMap())
        assertEquals(listOf(sameCamera.storagePath, visada.storagePath), listOf(fallback["imagem_ponto_url"], fallback["imagem_print_url"]))
        // A battery service gets no photo fallback.
        val battery = saved(mapOf("serviceType" to "battery"))
        assertNull(battery["imagem_ponto_url"])
    }

    @Test
    fun occurrencesMergeByIdOrAreAdded() = runBlocking {
        val id = "occ-$run"
        repository.saveOccurrence(mapOf("id" to id, "name" to "Primeira", "photosCount" to 1)).getOrThrow()
        // Saving again with an existing id returns that id instead of a new document id.
        assertEquals(id, repository.saveOccurrence(mapOf("id" to id, "name" to "Segunda")).getOrThrow())
        val merged = firestore.collection("occurrences").whereEqualTo("id", id).get().await().documents.single().data!!
        // The second save replaced the fields: photosCount, which it did not send, became 0 and
        // was not kept as 1.
        assertEquals(listOf("Segunda", 0L), listOf(merged["name"], merged["photosCount"]))

        // Without an id a new document is added, and its generated id is returned.
        val added = repository.saveOccurrence(mapOf("name" to " ", "description" to " d ")).getOrThrow()
        val doc = firestore.collection("occurrences").document(added).get().await().data!!
        // A blank name becomes Sem nome, the description is trimmed, and the missing project,
        // point and camera fields get their defaults.
        assertEquals(listOf("Sem nome", "d", "SEM_PROJETO", "SEM_PONTO", "SEM_NOME_PONTO", ""),
            listOf("name", "description", "projectCode", "pointCode", "pointName", "cameraIp").map { doc[it] })
    }

    @Test
    fun listsPhotosAndEventsOfOneCameraNewestFirst() = runBlocking {
        val camera = "cam-$run"
        // The captures are uploaded out of order so that the sorting is actually tested.
        listOf(2000L, 1000L, 3000L).forEach { upload(camera, "L1", "field_capture", it) }
        upload("other-$run", "L1", "field_capture", 4000L)
        // Only this camera's photos are listed, newest capturedAt first: 3000, 2000, 1000. The
        // other camera's 4000 is left out.
        assertEquals(listOf(3000L, 2000L, 1000L), repository.getCameraPhotos(camera).getOrThrow().map { it["capturedAt"] })

        val code = "CAM-$run"
        repository.saveCameraInstallation(mapOf("projectCode" to project, "pointCode" to "L1", "cameraCode" to code, "timestamp" to 10L)).getOrThrow()
        // This second installation uses the same camera code in another project and point.
        repository.saveCameraInstallation(mapOf("projectCode" to "$project-B", "pointCode" to "L2", "cameraCode" to code, "timestamp" to 20L)).getOrThrow()
        val listed = repository.getCameraInstallations(code).getOrThrow()
        // Installations are found by cameraCode across projects and come newest timestamp first.
        assertEquals(listOf(20L, 10L), listed.map { it["timestamp"] })
        assertEquals(listOf("$project-B" to "L2", project to "L1"), listed.map { it["projectCode"] to it["pointCode"] })
    }

    @Test
    fun completeInstallationUploadsThenSavesTheEvent() = runBlocking {
        // The photo is uploaded first and the event saved after it. The result map carries both
        // the installation id and the photo's storage path.
        val saved = repository.saveCompleteInstallation("cam", "OSD", "x", "C9", "B9", photoFile(7), metadata(1L), project, "S1", null)
            .getOrThrow()
        val event = events("S1").single().data!!
        assertEquals(saved["installationId"], event["event_id"])
        // The one uploaded path fills both image fields of the event.
        assertEquals(listOf(saved["photoStoragePath"], saved["photoStoragePath"]), listOf(event["imagem_ponto_url"], event["imagem_print_url"]))

        val missing = File("does-not-exist-$run.jpg")
        // A file that does not exist makes the upload fail, and the event is not saved either.
        assertTrue(repository.saveCompleteInstallation("cam", "OSD", "", "C9", "B9", missing, metadata(1L), project, "S2").isFailure)
        assertTrue(events("S2").isEmpty())
        // Only a success result is checked; nothing stored is read back.
        assertTrue(repository.markNotificationAsSynced(1, "fb-1").isSuccess)
    }
}
