/*
 * Records one point action, timestamped in epoch milliseconds at creation unless a time is given.
 */
package com.example.configuradorcameras

internal data class PointHistoryEntry(
    val actionType: PointActionType,
    val timestamp: Long = System.currentTimeMillis(),
    val installationNumber: String? = null
)
