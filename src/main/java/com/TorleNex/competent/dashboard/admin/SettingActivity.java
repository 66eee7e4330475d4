package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The settings screen: nothing in the app says what it shows, so it only opens.
public class SettingActivity extends Activity {
}
