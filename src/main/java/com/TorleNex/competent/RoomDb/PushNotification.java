package com.TorleNex.competent.RoomDb;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

// A push notification as the push service stores it; the dashboard counts and clears them.
@Entity(tableName = "push_notification")
public class PushNotification {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public String message;
}
