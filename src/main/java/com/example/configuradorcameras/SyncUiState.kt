package com.example.configuradorcameras

import com.example.configuradorcameras.models.Project

/**
 * The defaults describe the state before any download: nothing selected, no points, no cached
 * counts, zero pending.
 */
data class SyncUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val downloadedProjectIds: Set<String> = emptySet(),
    val selectedResearcherId: String? = null,
    val selectedProjectId: String? = null,
    val selectedProject: Project? = null,
    val points: List<CcvPointUi> = emptyList(),
    // Project id -> number of its points cached locally for the offline map
    val projectMapCachedPoints: Map<String, Int> = emptyMap(),
    val pendingSyncCount: Int = 0
)
