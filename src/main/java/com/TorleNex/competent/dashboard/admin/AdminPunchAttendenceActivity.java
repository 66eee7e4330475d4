package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The punch attendance screen: nothing in the app says what it shows, so it only opens.
public class AdminPunchAttendenceActivity extends Activity {
}
