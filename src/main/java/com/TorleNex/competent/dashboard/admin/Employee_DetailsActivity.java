package com.TorleNex.competent.dashboard.admin;

import android.app.Activity;

// The employee details screen: nothing in the app says what it shows, so it only opens.
public class Employee_DetailsActivity extends Activity {
}
