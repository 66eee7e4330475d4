package com.TorleNex.competent.dashboard.user;

import android.app.Activity;

// The change password screen: nothing in the app says what it shows, so it only opens.
public class Change_passwordActivity extends Activity {
}
