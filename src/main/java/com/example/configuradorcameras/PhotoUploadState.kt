/*
 * Enumerates photo upload states, and Idle is the only constant.
 */
package com.example.configuradorcameras

enum class PhotoUploadState {
    Idle
}
