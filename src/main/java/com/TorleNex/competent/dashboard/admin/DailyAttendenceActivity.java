package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The daily attendance screen: nothing in the app says what it shows, so it only opens.
public class DailyAttendenceActivity extends Activity {
}
