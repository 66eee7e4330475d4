package com.TorleNex.competent.dashboard_access_control;

import android.app.Activity;

// The access control screen: nothing in the app says what it shows, so it only opens.
public class AdminAccessControl extends Activity {
}
