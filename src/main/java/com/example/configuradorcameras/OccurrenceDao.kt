/*
 * Inserts an occurrence, returning its new row id, and flags one occurrence as synced at a given
 * time.
 */
package com.example.configuradorcameras

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OccurrenceDao {
    @Insert
    suspend fun insertOccurrence(occurrence: Occurrence): Long

    @Query("UPDATE occurrences SET syncedToFirebase = 1, syncedAt = :syncedAt WHERE id = :id")
    suspend fun markAsSynced(id: Int, syncedAt: Long)
}
