/*
 * Room queries over push_notification: one reads every stored row in no specified order, and one
 * deletes them all.
 */
package com.TorleNex.competent.RoomDb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("SELECT * FROM push_notification")
    List<PushNotification> getNotifiations();

    @Query("DELETE FROM push_notification")
    void clearPushNotificaiton();
}
