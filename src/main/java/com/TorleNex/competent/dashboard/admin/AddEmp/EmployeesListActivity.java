package com.TorleNex.competent.dashboard.admin.AddEmp;

import android.app.Activity;

// The employees list screen: nothing in the app says what it shows, so it only opens.
public class EmployeesListActivity extends Activity {
}
