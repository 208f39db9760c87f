/*
 * Drives the SyncViewModel of a started MainActivity. Network state is switched by giving the
 * shadow ConnectivityManager's active network capabilities with or without INTERNET. serverPoints
 * writes a project document and one point document per code under pesquisas/<project>/pontos. Each
 * test calls loadProjectForCcv or saveOfflineInstallation and checks the message, error, points
 * and counters in the view model's state.
 */
package com.example.configuradorcameras

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.UUID

/** Loading a project for the CCV research and saving an installation offline, through the SyncViewModel that the start creates. */
@RunWith(RobolectricTestRunner::class)
class SyncViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val viewModel = activity.syncViewModel
    private val project = "PRJ-" + UUID.randomUUID().toString().take(8)
    private val server = FirebaseFirestore.getInstance().collection("pesquisas").document(project)

    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Offline here means the same active network without the INTERNET capability, not the absence
     * of a network.
     */
    private fun network(internet: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun online() = network(internet = true)

    private fun offline() = network(internet = false)

    private suspend fun serverPoints(vararg codes: String) {
        server.set(mapOf("name" to "Projeto Norte")).await()
        // A point's document id is id-<code>. That id is what appears later as pointId and in
        // allowedPointIds.
        codes.forEach { server.collection("pontos").document("id-$it").set(mapOf("code" to it, "name" to "Ponto $it")).await() }
    }

    private fun state() = viewModel.uiState.value

    @Test
    fun loadsFromTheServerThenFromTheCacheOffline() = runBlocking {
        // Offline and never downloaded, so there is no cache to fall back on and an error is
        // expected.
        offline()
        viewModel.loadProjectForCcv("", project)
        assertEquals("Sem internet e sem dados locais desse projeto. Baixe online primeiro.", state().error)

        online()
        serverPoints("P1", "P2")
        // A blank researcher id, like an empty one, loads every point.
        viewModel.loadProjectForCcv(" ", project)
        assertEquals("Projeto 'Projeto Norte' carregado da internet com 2 pontos.", state().message)
        assertEquals(listOf("P1", "P2"), state().points.map { it.code })
        // The first download marks the project as downloaded and caches 2 points for it.
        assertTrue(project in state().downloadedProjectIds)
        assertEquals(2, state().projectMapCachedPoints[project])

        // P3 is added on the server, but the offline load still shows the 2 cached points.
        serverPoints("P3")
        offline()
        viewModel.loadProjectForCcv("", project)
        assertEquals("Projeto carregado do cache local com 2 pontos.", state().message)
        assertEquals(2, state().points.size)

        online()
        viewModel.loadProjectForCcv("", project)
        // Loading online again, after an earlier download, reports an update and picks up all 3
        // points.
        assertEquals("Projeto 'Projeto Norte' atualizado da internet com 3 pontos.", state().message)
        assertEquals(listOf("P1", "P2", "P3"), state().points.map { it.code })
    }

    @Test
    fun failedDownloadsAndResearcherAccessAreReported() = runBlocking {
        online()
        viewModel.loadProjectForCcv("", project)
        // No project document exists on the server yet, so the download fails with this prefix.
        assertTrue(state().error!!, state().error!!.startsWith("Erro ao baixar projeto: "))

        serverPoints("P1", "P2", "P3")
        server.collection("researcher_grouping_access").document("a1")
            .set(mapOf("researcherId" to "R1", "allowedPointIds" to listOf("id-P1"), "allowedPointCodes" to listOf("P3"))).await()
        viewModel.loadProjectForCcv("R1", project)
        assertEquals(listOf("P1", "P3"), state().points.map { it.code })
        assertTrue(state().message!!, state().message!!.contains("2 de 3 pontos") && state().message!!.contains("R1"))
        viewModel.loadProjectForCcv("R2", project)
        // R2 has no access document, so all 3 points are loaded.
        assertEquals(3, state().points.size)
    }

    @Test
    fun savesAnInstallationOfflineWithItsFallbacks() = runBlocking {
        online()
        serverPoints("P1")
        viewModel.loadProjectForCcv("", project)
        // Blank or null inputs fall back: cameraCode and osd1 to the point code P1, batteryCode to
        // SEM_BATERIA and cameraIp to sem_camera. osd2 is trimmed, and pointId is the loaded
        // point's id-P1.
        viewModel.saveOfflineInstallation(" ", "P1", null, " ", " ", " segunda ", project, "R1", "installation",
            1.0, 2.0, 45f, null, isBackup = true, isReinstallation = false, evidenceCapturedAfterMillis = null, pointName = "")
        assertEquals("Instalação do ponto P1 salva offline.", state().message)
        assertEquals(1, state().pendingSyncCount)
        val saved = viewModel.syncRepository.getPendingInstallations().single()
        assertEquals(listOf("id-P1", "P1", "SEM_BATERIA", "sem_camera", "P1", "segunda", true),
            listOf(saved.pointId, saved.cameraCode, saved.batteryCode, saved.cameraIp, saved.osd1, saved.osd2, saved.isBackup))

        // P9 is not among the loaded points, so pointId falls back to the code P9. With osd1
        // blank, the pointName Ponto Nove is used as osd1.
        viewModel.saveOfflineInstallation("C7", "P9", "B7", "cam", "", "", project, "R1", "installation",
            null, null, null, null, isBackup = false, isReinstallation = true, evidenceCapturedAfterMillis = null, pointName = "Ponto Nove")
        val named = viewModel.syncRepository.getPendingInstallations().single { it.cameraCode == "C7" }
        assertEquals(listOf("P9", "Ponto Nove"), listOf(named.pointId, named.osd1))
        // Both saves are still pending, so the count reaches 2.
        assertEquals(2, state().pendingSyncCount)
    }

    @Test
    fun aRefusedSaveIsReported() = runBlocking {
        // The trigger aborts every insert into installations with the message disco cheio. The
        // view model must report it and leave the pending count at 0.
        activity.database.openHelper.writableDatabase
            .execSQL("CREATE TRIGGER refuse BEFORE INSERT ON installations BEGIN SELECT RAISE(ABORT, 'disco cheio'); END")
        viewModel.saveOfflineInstallation("C", "P1", "B", "cam", "o", "", project, "R", "installation",
            null, null, null, null, isBackup = false, isReinstallation = false, evidenceCapturedAfterMillis = null, pointName = "")
        assertTrue(state().error!!.startsWith("Falha ao salvar instalação offline: disco cheio"))
        assertEquals(0, state().pendingSyncCount)
    }
}
