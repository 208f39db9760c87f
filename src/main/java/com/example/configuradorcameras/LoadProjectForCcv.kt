/*
 * Loads one project and its points into the view model's UI state, showing the local cache first
 * and then refreshing from the network. It reads the cached project list, all cached points and
 * the researcher-filtered points from syncRepository. If any of these exist it shows them at once
 * and, when online, downloads in the background. After a download it reads the cache again, so the
 * points shown always come from the repository's stored copy. A background result is dropped if
 * the user has since selected another project or researcher. With no cache it either reports an
 * offline error or downloads before showing anything.
 */
package com.example.configuradorcameras

import kotlinx.coroutines.flow.update

/**
 * Every path ends with isLoading set to false. On the cache path this happens before the
 * background download starts, so that download runs without a loading flag.
 */
internal suspend fun SyncViewModel.loadProjectForCcv(
    researcherId: String,
    projectId: String
) {
    // The trimmed id filters points and builds the message. The nullable form is what gets stored,
    // so a blank id such as "  " is stored as null.
    val trimmedResearcherId = researcherId.trim()
    val normalizedResearcherId = trimmedResearcherId.ifBlank { null }

    // Clears any earlier error and message so stale text is not shown while loading.
    _uiState.update { current ->
        current.copy(
            isLoading = true,
            error = null,
            message = null
        )
    }

    val cachedProjects = syncRepository.getCachedProjects()

    // Matches the exact id. This is null when the project metadata was never cached.
    val localProject = cachedProjects
        .firstOrNull { project -> project.id == projectId }

    // These are the unfiltered points. They only decide whether the project counts as downloaded,
    // and are never shown.
    val cachedAllPoints = syncRepository.getCachedPoints(projectId)

    // This researcher-filtered result supplies the visible points and is also passed as the
    // diagnostic for the visibility message.
    val cachedVisiblePoints = syncRepository.getCachedPointsForResearcher(
        projectId = projectId,
        researcherId = trimmedResearcherId
    )

    // Either metadata or a single point is enough. For example, cached metadata with zero points
    // still shows the project with an empty list, but it is not added to downloadedProjectIds.
    val hasCachedProject = localProject != null || cachedAllPoints.isNotEmpty()
    // Connectivity is checked once. The background refresh does not check again if the connection
    // drops.
    val online = isOnline()

    if (hasCachedProject) {
        _uiState.update { current ->
            current.copy(
                isLoading = false,
                downloadedProjectIds = if (cachedAllPoints.isNotEmpty()) {
                    current.downloadedProjectIds + projectId
                } else {
                    current.downloadedProjectIds
                },
                selectedResearcherId = normalizedResearcherId,
                selectedProjectId = projectId,
                selectedProject = localProject,
                points = cachedVisiblePoints.points,
                message = if (online) {
                    "Projeto carregado do cache local com ${projectPointsVisibilityMessage(
                        visiblePoints = cachedVisiblePoints.points.size,
                        diagnostic = cachedVisiblePoints,
                        researcherId = trimmedResearcherId
                    )} Atualizando em segundo plano..."
                } else {
                    "Projeto carregado do cache local com ${projectPointsVisibilityMessage(
                        visiblePoints = cachedVisiblePoints.points.size,
                        diagnostic = cachedVisiblePoints,
                        researcherId = trimmedResearcherId
                    )}"
                },
                error = null
            )
        }

        // The cached view is written to state before statuses are refreshed for this single
        // project.
        refreshProjectMapCacheStatuses(setOf(projectId))

        // Offline, the cached view stays as the final state, and its message omits the
        // background-update suffix.
        if (!online) return

        syncRepository.downloadProjectWithPoints(projectId)
            .onSuccess { result ->
                val refreshedAllPoints = syncRepository.getCachedPoints(projectId)

                val refreshedVisiblePoints = syncRepository.getCachedPointsForResearcher(
                    projectId = projectId,
                    researcherId = trimmedResearcherId
                )

                _uiState.update { current ->
                    // The background refresh only applies if the same project and researcher are still selected
                    val stillSelectedSameProject =
                        current.selectedProjectId == projectId &&
                                (current.selectedResearcherId ?: "") == (normalizedResearcherId ?: "")

                    if (!stillSelectedSameProject) {
                        current
                    } else {
                        current.copy(
                            isLoading = false,
                            downloadedProjectIds = if (refreshedAllPoints.isNotEmpty()) {
                                current.downloadedProjectIds + projectId
                            } else {
                                current.downloadedProjectIds
                            },
                            selectedResearcherId = normalizedResearcherId,
                            selectedProjectId = projectId,
                            selectedProject = result.project ?: current.selectedProject,
                            points = refreshedVisiblePoints.points,
                            message = "Projeto '${result.project?.name ?: projectId}' atualizado da internet com ${projectPointsVisibilityMessage(
                                visiblePoints = refreshedVisiblePoints.points.size,
                                diagnostic = refreshedVisiblePoints,
                                researcherId = trimmedResearcherId
                            )}",
                            error = null
                        )
                    }
                }

                refreshProjectMapCacheStatuses(setOf(projectId))
            }
            .onFailure { throwable ->
                _uiState.update { current ->
                    val stillSelectedSameProject =
                        current.selectedProjectId == projectId &&
                                (current.selectedResearcherId ?: "") == (normalizedResearcherId ?: "")

                    // The cached points and message stay visible. Only the error is added.
                    if (!stillSelectedSameProject) {
                        current
                    } else {
                        current.copy(
                            isLoading = false,
                            error = formatSyncError("Erro ao atualizar projeto", throwable)
                        )
                    }
                }
            }

        // This return stops execution from reaching the no-cache download below, which would
        // download the project a second time.
        return
    }

    // Offline with nothing cached, the selection and points are left unchanged.
    if (!online) {
        _uiState.update { current ->
            current.copy(
                isLoading = false,
                error = "Sem internet e sem dados locais desse projeto. Baixe online primeiro."
            )
        }

        return
    }

    syncRepository.downloadProjectWithPoints(projectId)
        .onSuccess { result ->
            val refreshedAllPoints = syncRepository.getCachedPoints(projectId)

            val refreshedVisiblePoints = syncRepository.getCachedPointsForResearcher(
                projectId = projectId,
                researcherId = trimmedResearcherId
            )

            _uiState.update { current ->
                current.copy(
                    isLoading = false,
                    downloadedProjectIds = if (refreshedAllPoints.isNotEmpty()) {
                        current.downloadedProjectIds + projectId
                    } else {
                        current.downloadedProjectIds
                    },
                    selectedResearcherId = normalizedResearcherId,
                    selectedProjectId = projectId,
                    selectedProject = result.project,
                    points = refreshedVisiblePoints.points,
                    message = "Projeto '${result.project?.name ?: projectId}' carregado da internet com ${projectPointsVisibilityMessage(
                        visiblePoints = refreshedVisiblePoints.points.size,
                        diagnostic = refreshedVisiblePoints,
                        researcherId = trimmedResearcherId
                    )}",
                    error = null
                )
            }

            // Statuses are refreshed only after a successful download. The failure branch does not
            // refresh them.
            refreshProjectMapCacheStatuses(setOf(projectId))
        }
        .onFailure { throwable ->
            _uiState.update { current ->
                current.copy(
                    isLoading = false,
                    error = formatSyncError("Erro ao baixar projeto", throwable)
                )
            }
        }
}
