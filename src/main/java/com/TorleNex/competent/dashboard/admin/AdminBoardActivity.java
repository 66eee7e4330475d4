/*
 * Runs the administrator's home screen. It wires the dashboard tiles to other screens, shows
 * today's attendance counts from a SOAP web service, and keeps a notification badge in step with a
 * local Room table and with broadcasts. onCreate binds the views and reads the stored push
 * registration id, then starts three background jobs: sending that id to the server, re-checking
 * the stored login, and a version check. The counts are fetched through checkInternet on every
 * onResume, onRestart and pull-to-refresh. Every server call builds its request from the login
 * name, user name, password and server host kept in shared preferences, and both logout and a
 * rejected login clear those keys and return to RegistrationActivity.
 */
package com.TorleNex.competent.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.competent.DeviceManagement.DataManagementOption;
import com.TorleNex.competent.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.TorleNex.competent.R;
import com.TorleNex.competent.RegisterNewUI.RegistrationActivity;
import com.TorleNex.competent.RoomDb.AppDB;
import com.TorleNex.competent.dashboard.AddFingerprintPage;
import com.TorleNex.competent.dashboard.admin.AddEmp.EmployeesListActivity;
import com.TorleNex.competent.dashboard.user.Change_passwordActivity;
import com.TorleNex.competent.dashboard_access_control.AdminAccessControl;
import com.TorleNex.competent.masters.MasterActivity;
import com.TorleNex.competent.support.SupportActivity;
import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;
import com.TorleNex.competent.utils.ForceUpdateAsync;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as the single click listener for every tile, the profile icon and the notification
 * button, with onClick dispatching by view id; it also serves as the swipe-refresh listener, whose
 * onRefresh reloads the counts.
 */
public class AdminBoardActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "AdminBoardActivity";
    /**
     * Dashboard tiles bound in getViewID; llAttendence is the manual-punch tile, whose visibility
     * depends on the stored manual flag.
     */
    LinearLayout llMaster, llData, llReport, llLeave, llAttendence, llLogout, llGpsTracker;
    /**
     * Last AttendanceCount reply, written on the background thread and read in onPostExecute,
     * where null means the call or its cast failed.
     */
    private SoapObject response;
    /**
     * String form of the last reply; AttendanceCount and SendRegistrationToken both assign it, so
     * it holds whichever of them assigned last.
     */
    private String results;
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
    /**
     * Used both as the SOAP operation name and as the op query value of the endpoint built in
     * checkInternet.
     */
    private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";

    /**
     * Endpoint for AttendanceCount, rebuilt from the stored host by every checkInternet call
     * before the task starts, and empty until the first such call.
     */
    public String URL = "";
    private ImageView setting;
    private FingerprintManager fingerprintManager;
    /**
     * Count views filled by AttendanceCount.onPostExecute from reply fields by position.
     */
    private TextView tvEmployee, tvPrasent, tvAbsent, tvLate;
    /**
     * Created anew by each Loadlogindata run in onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;
    /**
     * Set from the current date whenever a count tile is clicked; month comes from Calendar.MONTH,
     * which counts from zero, hence the +1 when the date is formatted.
     */
    int day, month, year;
    private Context mContext;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Push registration id loaded by displayFirebaseRegId and sent as DeviceToken by
     * SendRegistrationToken; it is null when the preference key is absent.
     */
    private String regId;
    /**
     * SOAPAction header paired with METHOD_NAME_REGISTRATION; the two must name the same
     * operation.
     */
    String SOAP_ACTION_REGISTRATION = "http://tempuri.org/RegisterAdminforNotification";
    private static final String METHOD_NAME_REGISTRATION = "RegisterAdminforNotification";
    public static int k = 10;
    private final String SOAP_ACTION_LOGIN = "http://tempuri.org/Login";
    private final String USER_LOGIN_METHOD_NAME = "Login";
    ImageView pushNotificationButton;
    /**
     * Room database opened in getViewID; logout and a rejected login use it to clear stored push
     * notifications.
     */
    AppDB appDB;
    /**
     * Badge view, first set to the stored notification count in getViewID and then overwritten by
     * each update_count broadcast.
     */
    public static TextView notiCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and the no-title feature are set before setContentView, because
        // requestWindowFeature must run before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_layout);
        mContext = this;

        // Must run before the tasks below, since AttendanceCount writes into the views bound here
        // and Loadlogindata's rejection path uses appDB, which is opened here.
        getViewID();
        // Fills regId on the UI thread before SendRegistrationToken reads it in doInBackground.
        displayFirebaseRegId();
        new SendRegistrationToken().execute();

        // Only created here; onResume registers it for the pushNotification action and onPause
        // unregisters it, so toasts appear only while this screen is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Re-validates the stored credentials with the server each time the screen is created; a
        // reply whose type is no logs the user out.
        new Loadlogindata().execute();
        forceUpdate();
    }

    // Updates the notification badge with the received count
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count arrives as a string extra and is shown unchanged, with no parsing or range
            // check.
            String count = intent.getStringExtra("count");

            Log.e(TAG, "onReceive: " + count);
            notiCount.setText(count);
            String message = intent.getStringExtra("message");
            Log.e(TAG, "onReceive: " + message);

        }
    };

    /**
     * Reads this app's versionName from PackageManager and passes it, together with this activity,
     * to ForceUpdateAsync.
     */
    public void forceUpdate() {
        // this to get the application version name
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String currentVersion = packageInfo.versionName;

        new ForceUpdateAsync(currentVersion, this).execute();
    }

    /**
     * Binds every view, loads the badge count from Room, sets the user name and the visibility of
     * the punch tile from preferences, and registers this activity as the click listener for every
     * tile.
     */
    private void getViewID() {
        llMaster = findViewById(R.id.fl_master);
        llData = findViewById(R.id.fl_data_mangmt);
        llReport = findViewById(R.id.fl_report);
        llLeave = findViewById(R.id.fl_leave);
        llAttendence = findViewById(R.id.fl_punch);
        llLogout = findViewById(R.id.fl_logout);
        llGpsTracker = findViewById(R.id.ll_gps_tracker);
        tvEmployee = findViewById(R.id.tv_employee_count);
        tvPrasent = findViewById(R.id.tv_prasent);
        tvAbsent = findViewById(R.id.tv_absent);
        tvLate = findViewById(R.id.tv_late);
        pushNotificationButton = findViewById(R.id.pushNotificationButton);
        notiCount = findViewById(R.id.notification_badge);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setOnRefreshListener(this);


        try {
            // Opens the push_notifications database with main-thread queries allowed, because this
            // count query and the clear calls on logout run on the UI thread.
            appDB = Room.databaseBuilder(mContext, AppDB.class, "push_notifications")
                    .allowMainThreadQueries()
                    .build();


            // The badge starts at the number of stored notifications; three stored rows, for
            // example, show 3. Any exception while opening or querying leaves the badge with its
            // layout text.
            List list = appDB.notificationDao().getNotifiations();
            Log.e(TAG, "getViewID: " + list.size());
            notiCount.setText("" + list.size());


        } catch (Exception e) {
            e.printStackTrace();

        }

        RelativeLayout llEmployee = findViewById(R.id.ll_employee);
        RelativeLayout llPresent = findViewById(R.id.ll_present);
        RelativeLayout llAbsent = findViewById(R.id.ll_absent);
        RelativeLayout llLate = findViewById(R.id.ll_Late);

        LinearLayout fl_access_control = findViewById(R.id.ll_access_control);
        fl_access_control.setOnClickListener(this);
        setting = findViewById(R.id.iv_profile);
        TextView mTvUserName = findViewById(R.id.tv_username);

        // Falls back to the label Admin when no user name is stored; the name is shown in capitals
        // by setAllCaps below.
        String strUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

        if (!strUserName.equals("")) {
            mTvUserName.setText(strUserName);
        } else {
            mTvUserName.setText("Admin");
        }

        // Only a manual flag equal to 0, ignoring case, hides the punch tile; an empty or missing
        // flag leaves it visible. Loadlogindata refreshes this flag, so a change takes effect the
        // next time the screen is created.
        String strPunch = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_MANUAL, "");

        if (strPunch.equalsIgnoreCase("0")) {
            llAttendence.setVisibility(View.GONE);
        } else {
            llAttendence.setVisibility(View.VISIBLE);
        }

        mTvUserName.setAllCaps(true);

        llMaster.setOnClickListener(this);
        llData.setOnClickListener(this);
        llReport.setOnClickListener(this);
        llLeave.setOnClickListener(this);
        llAttendence.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        llPresent.setOnClickListener(this);
        llAbsent.setOnClickListener(this);
        llLate.setOnClickListener(this);
        setting.setOnClickListener(this);
        llGpsTracker.setOnClickListener(this);
        pushNotificationButton.setOnClickListener(this);

    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The data-management and punch tiles open their screens only when
            // CommonMethod.isOnline reports a connection; otherwise they show a warning toast and
            // start nothing.
            case R.id.fl_data_mangmt:
                if (CommonMethod.isOnline(mContext)) {
                    intent = new Intent(this, DataManagementOption.class);
                    // CLEAR_TOP makes an existing instance of the target activity in this task
                    // come to the front, and the activities above it are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                } else {
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.fl_punch:
                if (CommonMethod.isOnline(mContext)) {
                    intent = new Intent(this, AdminPunchAttendenceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                } else {
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                    break;
                }
            // Master opens without an online check and without extra flags, unlike the
            // data-management and punch tiles.
            case R.id.fl_master:
                Intent intentNew = new Intent(this, MasterActivity.class);
                startActivity(intentNew);
                break;
            case R.id.fl_leave:
                intent = new Intent(this, AdminLeaveApproved.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.fl_report:
                intent = new Intent(this, AdminReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            // Blanks every stored credential, the manual flag and the server host, deletes the
            // stored push notifications, then opens RegistrationActivity with value 1 and finishes
            // this screen so that back does not return here.
            case R.id.fl_logout:
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, "");
                CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "");
                appDB.notificationDao().clearPushNotificaiton();

                intent = new Intent(mContext, RegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("value", "1");
                startActivity(intent);
                finish();
                break;

            // Builds today's date as day/month/year without zero padding; day 5 with
            // Calendar.MONTH 2 gives 5/3/ followed by the year. The next screen receives it
            // through the date_Daily preference.
            case R.id.ll_employee:
                GregorianCalendar cal = new GregorianCalendar();

                day = cal.get(Calendar.DAY_OF_MONTH);
                month = cal.get(Calendar.MONTH);
                year = cal.get(Calendar.YEAR);
                final String strDate = day + "/" + (month + 1) + "/" + year;
                String url = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
                Log.e(TAG, "onClick: " + url);
                // Chooses the screen by comparing the stored host, ignoring case, with one fixed
                // host string: EmployeesListActivity on a match, Employee_DetailsActivity for any
                // other host. Both paths store the same date first.
                if (url.equalsIgnoreCase("attendance-host.example:93")) {
                    Intent intent1 = new Intent(this, EmployeesListActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate);
                    startActivity(intent1);

                } else {
                    Intent intent1 = new Intent(this, Employee_DetailsActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate);
                    startActivity(intent1);
                }
                break;

            case R.id.ll_present:
                GregorianCalendar cal1 = new GregorianCalendar();
                day = cal1.get(Calendar.DAY_OF_MONTH);
                month = cal1.get(Calendar.MONTH);
                year = cal1.get(Calendar.YEAR);
                final String strDate1 = day + "/" + (month + 1) + "/" + year;
                // Present and absent open the same DailyAttendenceActivity and differ only in the
                // value extra, 0 here and 1 for absent.
                Intent intent1 = new Intent(this, DailyAttendenceActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate1);
                intent1.putExtra("value", "0");
                startActivity(intent1);
                break;

            case R.id.ll_absent:
                GregorianCalendar cal2 = new GregorianCalendar();
                day = cal2.get(Calendar.DAY_OF_MONTH);
                month = cal2.get(Calendar.MONTH);
                year = cal2.get(Calendar.YEAR);
                final String strDate2 = day + "/" + (month + 1) + "/" + year;
                Intent intent2 = new Intent(this, DailyAttendenceActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate2);
                intent2.putExtra("value", "1");
                startActivity(intent2);
                break;

            case R.id.ll_Late:
                GregorianCalendar cal3 = new GregorianCalendar();
                day = cal3.get(Calendar.DAY_OF_MONTH);
                month = cal3.get(Calendar.MONTH);
                year = cal3.get(Calendar.YEAR);
                String strDate3 = day + "/" + (month + 1) + "/" + year;
                // The late tile passes the date both as the date3 extra and through the date_Daily
                // preference, with value 3.
                Intent intent3 = new Intent(this, LateArrivalDailyAttendenceActivity.class);
                intent3.putExtra("date3", strDate3);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate3);
                intent3.putExtra("value", "3");
                startActivity(intent3);
                break;

            // Opens the settings popup anchored to the profile icon.
            case R.id.iv_profile:
                setting();
                break;
            case R.id.ll_gps_tracker:
                Intent intent4 = new Intent(mContext, GpsTrackerOption.class);
                intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent4);
                break;

            case R.id.ll_access_control:
                startActivity(new Intent(this, AdminAccessControl.class));
                break;
            case R.id.pushNotificationButton:
                Intent intent5 = new Intent(AdminBoardActivity.this, PushNotificationActivity.class);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Starts an ACTION_VIEW intent for map directions between two fixed coordinate pairs written
     * into the query string.
     */
    private void openNavigation() {
        Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=20.344,34.34&daddr=" + "20.5666,45.345"));
        startActivity(navigation);
    }

    /**
     * Back asks for confirmation. Yes calls finishAffinity, which finishes this activity and those
     * below it with the same affinity; no only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                }).create().show();
    }

    /**
     * Rebuilds URL from the stored host on every call, so the next request picks up a host changed
     * in preferences. It then starts AttendanceCount only when online, and its empty execute
     * argument is not read.
     */
    private void checkInternet() {
        URL = ("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_DAILY_ATENDENCE_METHOD_NAME);
        if (CommonMethod.isOnline(mContext)) {
            new AttendanceCount().execute("");
        } else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("InlinedApi")
    private class AttendanceCount extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                String strloginnewUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String strusernewUser = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String strpasswordnewUser = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");

                // When all three stored credentials are empty, it clears the user type, opens
                // RegistrationActivity, finishes this screen and returns null without calling the
                // server.
                if (strloginnewUser.equals("") && strusernewUser.equals("") && strpasswordnewUser.equals("")) {
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");

                    Intent intent = new Intent(mContext, RegistrationActivity.class);
                    startActivity(intent);
                    finish();
                    return null;
                }

                final SoapObject request = new SoapObject(NAMESPACE, USER_DAILY_ATENDENCE_METHOD_NAME);

                // The parameter names loginname, username and pwd must match the service
                // operation's parameter names, or the server will not receive the values.
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(strloginnewUser);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("username");
                propertyInfo3.setValue(strusernewUser);
                propertyInfo3.setType(String.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("pwd");
                propertyInfo4.setValue(strpasswordnewUser);
                propertyInfo4.setType(String.class);
                request.addProperty(propertyInfo4);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With dotNet set, ksoap2 serializes parameters in the namespace-qualified form
                // that .NET services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply is cast to SoapObject. Any failure, including a failed cast, goes to
                // the catch block, which sets response to null so that onPostExecute shows the
                // generic error.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                response = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("attendancecount", "" + result);
            // Reply fields are read by position: 0 present, 1 absent, 2 total employees, 3 late.
            // Each null field shows its own error toast, so two null fields give two toasts.
            if (response != null) {
                if (response.getProperty(0) != null) {
                    tvPrasent.setText(response.getProperty(0).toString());
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }

                if (response.getProperty(1) != null) {
                    tvAbsent.setText(response.getProperty(1).toString());
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                if (response.getProperty(2) != null) {
                    tvEmployee.setText(response.getProperty(2).toString());
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }

                if (response.getProperty(3) != null) {
                    tvLate.setText(response.getProperty(3).toString());
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the profile popup. The fingerprint item is hidden below API 23 or when no fingerprint
     * hardware is detected, and an exception during that check leaves the item as inflated.
     */
    private void setting() {

        PopupMenu popup = new PopupMenu(this, setting);
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(R.id.item5);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (!fingerprintManager.isHardwareDetected()) {
                    item.setVisible(false);
                }
            } else item.setVisible(false);
        } catch (Exception e) {
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item opens one screen and reports the click as handled by returning
                // true.
                switch (item.getItemId()) {
                    case R.id.item1:
                        Intent intent = new Intent(mContext, SettingActivity.class);
                        startActivity(intent);
                        return true;

                    case R.id.item2:
                        Intent intent1 = new Intent(mContext, NotisficationActivity.class);
                        startActivity(intent1);
                        return true;

                    case R.id.item3:
                        Intent intent2 = new Intent(mContext, Change_passwordActivity.class);
                        startActivity(intent2);
                        return true;

                    case R.id.item4:
                        Intent intent3 = new Intent(mContext, SupportActivity.class);
                        startActivity(intent3);
                        return true;

                    case R.id.item5:
                        Intent intent4 = new Intent(mContext, AddFingerprintPage.class);
                        startActivity(intent4);
                        return true;
                    case R.id.item6:
                        Intent intent5 = new Intent(mContext, SmsConfigActivity.class);
                        startActivity(intent5);
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }

    /**
     * onRestart is always followed by onResume, which also calls checkInternet, so returning to
     * this screen from another one starts two count requests.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(getClass().getName(), "ON RESTART METHOD");
        checkInternet();
    }

    @Override
    protected void onResume() {
        // Reloads the counts and registers both receivers. onPause unregisters the same two, so
        // the register and unregister calls stay paired on each foreground cycle.
        super.onResume();
        checkInternet();
        registerReceiver(mMessageReceiver, new IntentFilter("update_count"));
        registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onRefresh() {

        // The Handler posts to the main looper. After three seconds it starts a count reload and
        // stops the spinner straight away, without waiting for AttendanceCount to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInternet();
                ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads regId from the ah_firebase preference file; it stays null if the key is missing or the
     * read throws.
     */
    private void displayFirebaseRegId() {
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);

            regId = pref.getString("regId", null);

            Log.e(TAG, "Firebase reg id: " + regId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InlinedApi")
    private class Loadlogindata extends AsyncTask<String, String, SoapObject> {

        String loginUser, username, password, strStatus, strDisplayName, strType, StrManulPunch;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The credentials are read on the UI thread in onPreExecute and kept in fields for
            // doInBackground to use.
            loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            password = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");
            pDialog = new ProgressDialog(AdminBoardActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                // ====================  Create Request ======================================//
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginUser);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(username);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("pwd");
                propertyInfo2.setValue(password);
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);

                // ==================== Create Envelope ==========================//
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // ==================== Request location ===========================//
                HttpTransportSE httpTransportSE = new HttpTransportSE("http://" + CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                httpTransportSE.debug = true;
                httpTransportSE.call(SOAP_ACTION_LOGIN, envelope);
                Log.i("AccountSftatus : ", loginUser + " , " + username + " , " + "http://" + CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);

                // ================== Get Reponce ======================//
                return (SoapObject) envelope.getResponse();
            } catch (RuntimeException e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
                return null;
            } catch (Exception e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed first, so it closes even when parsing below throws into
                // the outer catch.
                pDialog.dismiss();
                // ================== Show Error or Success ============================//
                Log.i(getClass().getName(), "RESPONSE " + result);

                // Reply fields by position: 0 account status, 1 user type, 2 display name, 3
                // manual flag. Each field is handled only when present.
                if (result != null) {
                    if (result.getProperty(0) != null) {
                        strStatus = result.getProperty(0).toString();
                        Log.e(TAG, "STRING STATUS " + strStatus);
                        // An expired account only shows a toast; the session and stored
                        // credentials are kept.
                        if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {
                            Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (result.getProperty(2) != null) {
                        strDisplayName = result.getProperty(2).toString();
                        Log.e(TAG, "STRING ST " + strDisplayName);
                        // The display name is stored trimmed, while the manual flag below is
                        // stored as received.
                        CommonMethod.setPrefsData(mContext, Constants.PREF_DISPLAY_NAME, strDisplayName.trim());
                    }

                    if (result.getProperty(3) != null) {
                        StrManulPunch = result.getProperty(3).toString();
                        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, StrManulPunch);
                        Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                    }
                    Log.e(TAG, "RESULLTT " + result.getProperty(1));
                    if (result.getProperty(1) != null) {
                        strType = result.getProperty(1).toString();

                        // A type of admin or Emp only logs. A type of no is treated as a rejected
                        // login and gets the same clear-and-redirect steps as the logout tile.
                        if (strType.equalsIgnoreCase("admin")) {
                            Log.e(TAG, "onPostExecute: in admin ");
                        } else if (strType.equalsIgnoreCase("Emp")) {
                            Log.e(TAG, "onPostExecute: in emp ");
                        } else if (strType.equalsIgnoreCase("no")) {
                            Log.e(TAG, "onPostExecute: in invalid password");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, "");
                            CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "");
                            appDB.notificationDao().clearPushNotificaiton();

                            Intent intent = new Intent(mContext, RegistrationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("value", "1");
                            startActivity(intent);
                            finish();
                        }
                    }
                }

            } catch (Exception e) {
                Log.i(getClass().getName(), "easdfhdlfkajsd " + e.toString());
            }
        }
    }

    //=============================================================================//
    //=========================== Send Registration key to server ===================//
    //=============================================================================//

    @SuppressLint("InlinedApi")
    class SendRegistrationToken extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                String loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String mobileNo = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");

                SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_REGISTRATION);
                // This local URL shadows the field, so this task leaves the endpoint used by
                // AttendanceCount unchanged.
                String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_REGISTRATION;

                Log.e(TAG, "doInBackground: " + loginUser);
                Log.e(TAG, "doInBackground: " + username);
                Log.e(TAG, "doInBackground: " + mobileNo);

                Log.e(TAG, "doInBackground: " + URL);
                Log.e(TAG, "doInBackground: " + regId);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginUser);
                propertyInfo.setType(String.class);
                soapObject.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(username);
                propertyInfo1.setType(String.class);
                soapObject.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("Mobileno");
                propertyInfo2.setValue(mobileNo);
                propertyInfo2.setType(String.class);
                soapObject.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("DeviceToken");
                propertyInfo3.setValue(regId);
                propertyInfo3.setType(String.class);
                soapObject.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("type");
                // Sets the integer 1 as the value while declaring the parameter type as String.
                propertyInfo4.setValue(1);
                propertyInfo4.setType(String.class);
                soapObject.addProperty(propertyInfo4);
                Log.e(TAG, "doInBackground: " + soapObject);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                // The inner catch handles failure of the call or the cast, logs it and leaves
                // results as it was; the outer catch handles errors while building the request.
                try {

                    androidHttpTransport.call(SOAP_ACTION_REGISTRATION, envelope);
                    // The reply is expected to be a single primitive value and not a structure,
                    // unlike the Login and AttendanceCount replies.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                    Log.e(TAG, "doInBackground: " + results);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground:exception " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "doInBackground:exception " + e.toString());
            }

            return results;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                results.equalsIgnoreCase("Done");
                // Only the printed line gives visible output here, and any exception in this block
                // is logged with its stack trace.
                System.out.println("RESULTS..... " + s);

            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: ", e);
            }
        }
    }
}
