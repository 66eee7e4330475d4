package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The notifications screen: nothing in the app says what it shows, so it only opens.
public class NotisficationActivity extends Activity {
}
