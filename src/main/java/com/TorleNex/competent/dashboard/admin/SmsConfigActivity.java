package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The SMS config screen: nothing in the app says what it shows, so it only opens.
public class SmsConfigActivity extends Activity {
}
