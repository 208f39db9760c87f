package com.example.configuradorcameras

/**
 * One installation point as the CCV screen lists it.
 */
data class CcvPointUi(
    val code: String
)
