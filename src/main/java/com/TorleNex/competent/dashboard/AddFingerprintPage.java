package com.TorleNex.competent.dashboard;

import android.app.Activity;

// The fingerprint screen: nothing in the app says what it shows, so it only opens.
public class AddFingerprintPage extends Activity {
}
