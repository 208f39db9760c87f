package com.example.configuradorcameras

/**
 * Local store of occurrences; they are sent to Firebase afterwards and then marked as synced.
 */
class PushoverRepository(private val database: AppDatabase) {
    /**
     * Returns the new row's id. The first occurrence in an empty table gets 1.
     */
    suspend fun saveOccurrence(occurrence: Occurrence): Long =
        database.occurrenceDao().insertOccurrence(occurrence)

    suspend fun markOccurrenceAsSynced(id: Int) {
        database.occurrenceDao().markAsSynced(id, System.currentTimeMillis())
    }
}
