/*
 * Holds a property reference that reads a Project's id.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.models.Project

private val projectIdSelector = Project::id
