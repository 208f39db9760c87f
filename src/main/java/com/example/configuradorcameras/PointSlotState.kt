/*
 * Holds a slot's optional history entry with its installed and removed flags and status text.
 */
package com.example.configuradorcameras

internal data class PointSlotState(
    val historyEntry: PointHistoryEntry?,
    val isInstalled: Boolean,
    val isRemoved: Boolean,
    val statusText: String
)
