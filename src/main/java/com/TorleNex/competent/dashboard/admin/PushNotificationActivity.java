package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The push notifications screen: nothing in the app says what it shows, so it only opens.
public class PushNotificationActivity extends Activity {
}
