package com.TorleNex.competent.GpsLocTracker.GpsAdmin;

import android.app.Activity;

// The GPS tracker screen: nothing in the app says what it shows, so it only opens.
public class GpsTrackerOption extends Activity {
}
