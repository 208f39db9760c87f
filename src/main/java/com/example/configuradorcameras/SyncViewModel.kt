/*
 * Holds the CCV sync state in a StateFlow and offers module-internal helpers. These are a
 * connectivity check, error and visibility text built from SyncRepository results, and refreshes
 * that write cached-point and pending-installation counts into the state.
 */
package com.example.configuradorcameras

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SyncViewModel(
    private val context: Context,
    internal val syncRepository: SyncRepository
) {
    internal val _uiState = MutableStateFlow(SyncUiState())
    val uiState: StateFlow<SyncUiState> = _uiState.asStateFlow()

    internal fun isOnline(): Boolean {
        // Treats a missing ConnectivityManager or no active network as offline; only the INTERNET
        // capability is checked.
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * For example, prefix "Erro" and an IOException without a message give "Erro: IOException".
     */
    internal fun formatSyncError(prefix: String, error: Throwable): String =
        "$prefix: ${error.message ?: error.javaClass.simpleName}"

    /**
     * With 3 of 10 visible under restriction for researcher r1, the result is "3 de 10 pontos
     * (acesso restrito do pesquisador r1)."
     */
    internal fun projectPointsVisibilityMessage(
        visiblePoints: Int,
        diagnostic: SyncRepository.VisiblePoints,
        researcherId: String
    ): String =
        if (diagnostic.restrictedByAccess) {
            "$visiblePoints de ${diagnostic.totalPoints} pontos (acesso restrito do pesquisador $researcherId)."
        } else {
            "$visiblePoints pontos."
        }

    internal suspend fun refreshProjectMapCacheStatuses(projectIds: Set<String>) {
        val cached = projectIds.associateWith { syncRepository.getCachedPoints(it).size }
        // Merges into the existing map, so counts for projects outside projectIds stay, and
        // refreshed projects are overwritten.
        _uiState.update { it.copy(projectMapCachedPoints = it.projectMapCachedPoints + cached) }
    }

    internal suspend fun refreshSyncConferenceStatus() {
        val pending = syncRepository.getPendingInstallations().size
        _uiState.update { it.copy(pendingSyncCount = pending) }
    }
}
