/*
 * Enumerates FPS presets, and MEDIUM is the only constant.
 */
package com.example.configuradorcameras

enum class FpsPreset {
    MEDIUM
}
