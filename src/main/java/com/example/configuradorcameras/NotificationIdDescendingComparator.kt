/*
 * Orders notifications by id, highest first, by swapping the compared arguments.
 */
package com.example.configuradorcameras

internal class NotificationIdDescendingComparator : Comparator<Notification> {
    override fun compare(o1: Notification, o2: Notification): Int = compareValues(o2.id, o1.id)
}
