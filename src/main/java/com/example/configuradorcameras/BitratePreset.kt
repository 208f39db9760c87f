/*
 * Enumerates bitrate presets, and MEDIUM is the only constant.
 */
package com.example.configuradorcameras

enum class BitratePreset {
    MEDIUM
}
