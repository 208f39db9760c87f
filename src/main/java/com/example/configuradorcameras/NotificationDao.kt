/*
 * Room DAO interface for notifications, declaring no queries.
 */
package com.example.configuradorcameras

import androidx.room.Dao

@Dao
interface NotificationDao
