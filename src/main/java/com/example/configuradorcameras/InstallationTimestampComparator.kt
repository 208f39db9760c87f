/*
 * Orders installations by ascending timestamp, so sorting a list puts the oldest first.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.models.Installation

internal class InstallationTimestampComparator : Comparator<Installation> {
    override fun compare(o1: Installation, o2: Installation): Int = compareValues(o1.timestamp, o2.timestamp)
}
