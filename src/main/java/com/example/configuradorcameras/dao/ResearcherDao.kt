/*
 * Room DAO interface for researchers, declaring no queries.
 */
package com.example.configuradorcameras.dao

import androidx.room.Dao

@Dao
interface ResearcherDao
