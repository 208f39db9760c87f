/*
 * Enumerates camera hardware profiles, and UNKNOWN is the only constant.
 */
package com.example.configuradorcameras

enum class CameraHardwareProfile {
    UNKNOWN
}
