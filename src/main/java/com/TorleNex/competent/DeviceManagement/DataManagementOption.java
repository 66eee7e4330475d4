package com.TorleNex.competent.DeviceManagement;

import android.app.Activity;

// The data management screen: nothing in the app says what it shows, so it only opens.
public class DataManagementOption extends Activity {
}
