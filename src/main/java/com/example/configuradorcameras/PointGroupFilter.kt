/*
 * Point filter choices, each with a stored id and a display label.
 */
package com.example.configuradorcameras

internal enum class PointGroupFilter(val id: String, val label: String) {
    All("all", "Todos"),
    Installed("installed", "Instalados"),
    NotInstalled("not_installed", "Não Instalados"),
    Removed("removed", "Retirados");

    companion object {
        fun fromId(id: String?): PointGroupFilter {
            // Null or unknown ids fall back to All.
            return entries.firstOrNull { it.id == id } ?: All
        }
    }
}
