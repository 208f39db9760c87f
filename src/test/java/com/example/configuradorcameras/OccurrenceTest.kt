/*
 * Registers an occurrence through the view model of a started MainActivity. Each test first writes
 * the project, point, name and coordinates into the view model's state. It then reads back the
 * single Firestore occurrence for its random project code and the syncedToFirebase flag in the
 * local occurrences table.
 */
package com.example.configuradorcameras

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.UUID

/** An occurrence registered through the CameraConfigViewModel that the start creates. */
@RunWith(RobolectricTestRunner::class)
class OccurrenceTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val viewModel = activity.cameraConfigViewModel
    private val project = "PRJ-" + UUID.randomUUID().toString().take(8)

    private fun photo() = File.createTempFile("occ", ".jpg").apply { writeBytes(byteArrayOf(9)) }

    private suspend fun register(files: List<File>): Map<String, Any> {
        // The state is written straight into _uiState, so registerOccurrence reads the project,
        // point, osd1 and coordinates from it. osd1 is stored as pointName.
        viewModel._uiState.value = viewModel.uiState.value.copy(projectCode = project, pointCode = "P1", osd1 = "Ponto Um",
            latitude = -23.0, compassAzimuth = 180f)
        viewModel.registerOccurrence("Poste caído", "descrição", files)
        return FirebaseFirestore.getInstance().collection("occurrences").whereEqualTo("projectCode", project)
            .get().await().documents.single().data!!
    }

    /**
     * Reads only the first row, so the check relies on there being a single local occurrence.
     */
    private fun syncedFlag() = activity.database.openHelper.writableDatabase
        .query("SELECT syncedToFirebase FROM occurrences").use { it.moveToFirst(); it.getInt(0) }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun registeredOccurrenceUploadsItsPhotosAndIsMarkedSynced() = runBlocking {
        val record = register(listOf(photo(), photo()))
        val paths = record["photoStoragePaths"] as List<String>
        // Two files must give two distinct storage paths, each in an occurrence_report folder.
        assertEquals(2, paths.toSet().size)
        assertTrue(paths.all { "/occurrence_report/" in it })
        assertEquals(listOf(2L, 2L, 0L, "Ponto Um", -23.0), listOf("photosCount", "photosRequested", "photosFailed", "pointName", "latitude").map { record[it] })
        assertEquals(1, syncedFlag())
    }

    @Test
    fun missingAndFailedPhotosAreCountedAndTheRecordStillSaved() = runBlocking {
        val folder = Files.createTempDirectory("not-a-photo").toFile()
        val record = register(listOf(photo(), File("missing-${UUID.randomUUID()}.jpg"), folder))
        // All three entries count as requested and only one uploads, yet photosFailed is 1, not 2.
        // So only one of the missing file and the folder is counted as failed, and the record is
        // still saved and synced.
        assertEquals(listOf(1L, 3L, 1L), listOf("photosCount", "photosRequested", "photosFailed").map { record[it] })
        assertEquals(1, syncedFlag())
    }
}
