/*
 * ApkUpdateUiState is a class with no members or behaviour of its own.
 */
package com.example.configuradorcameras

class ApkUpdateUiState
