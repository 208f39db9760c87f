/*
 * Declares the internal enum PointActionType, which has no constants.
 */
package com.example.configuradorcameras

internal enum class PointActionType
