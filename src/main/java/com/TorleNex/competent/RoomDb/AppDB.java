/*
 * Room database with one table, push_notification, at schema version 1; notificationDao is its
 * only access path.
 */
package com.TorleNex.competent.RoomDb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {PushNotification.class}, version = 1, exportSchema = false)
public abstract class AppDB extends RoomDatabase {
    public abstract NotificationDao notificationDao();
}
