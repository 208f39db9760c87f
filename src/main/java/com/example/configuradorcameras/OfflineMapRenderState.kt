/*
 * Bundles the inputs for an offline map render; two states are equal only when all six fields
 * match.
 */
package com.example.configuradorcameras

internal data class OfflineMapRenderState(
    val layerId: String,
    val selectedPointCode: String,
    val pointsSignature: Int,
    val hasUserLocation: Boolean,
    val showUserDirection: Boolean,
    val autoCenterOnSelection: Boolean
)
