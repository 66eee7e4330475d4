package com.TorleNex.competent.masters;

import android.app.Activity;

// The masters screen: nothing in the app says what it shows, so it only opens.
public class MasterActivity extends Activity {
}
