/*
 * Enumerates recording statuses, and UNKNOWN is the only constant.
 */
package com.example.configuradorcameras

enum class RecordingStatus {
    UNKNOWN
}
