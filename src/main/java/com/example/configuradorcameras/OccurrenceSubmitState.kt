/*
 * Enumerates occurrence submit states, and Idle is the only constant.
 */
package com.example.configuradorcameras

enum class OccurrenceSubmitState {
    Idle
}
