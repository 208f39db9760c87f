/*
 * Primary and backup operation slots, each with an id and a label.
 */
package com.example.configuradorcameras

internal enum class PointOperationSlot(val id: String, val label: String) {
    Primary("primary", "Principal"),
    Backup("backup", "Backup");

    companion object {
        fun fromId(id: String?): PointOperationSlot {
            // Null or unknown ids default to Primary.
            return entries.firstOrNull { it.id == id } ?: Primary
        }
    }
}
