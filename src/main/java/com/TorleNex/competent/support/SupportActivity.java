package com.TorleNex.competent.support;

import android.app.Activity;

// The support screen: nothing in the app says what it shows, so it only opens.
public class SupportActivity extends Activity {
}
