/*
 * Robolectric tests that start AdminBoardActivity against service data inherited from
 * ServiceStandIn and check what it shows, saves, toasts and starts. launch runs the activity
 * through setup and then settle, nextStarted takes the next intent the application recorded, and
 * the Room helpers insert and count push_notification rows directly. Preferences are shared with
 * the activity through CommonMethod, so a test steers a run by setting them first. The assertions
 * imply a baseline login of acme and admin with two present, one absent, three employees and one
 * late.
 */
package com.TorleNex.competent.dashboard.admin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

public class AdminBoardActivityTest extends ServiceStandIn {

    /**
     * setup takes the activity through create, start and resume; settle follows every launch, so
     * callers read the views only after that.
     */
    private ActivityController<AdminBoardActivity> launch(Intent intent) {
        ActivityController<AdminBoardActivity> controller = Robolectric.buildActivity(AdminBoardActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * A bare explicit intent with no extras.
     */
    private ActivityController<AdminBoardActivity> launch() {
        return launch(new Intent(app, AdminBoardActivity.class));
    }

    /**
     * Raw text with no transformation applied, so all-caps display is checked through isAllCaps
     * instead.
     */
    private String text(AdminBoardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one recorded intent and returns null when none is left, which the offline
     * checks rely on.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The intent the click started, or null if it started nothing.
     */
    private Intent clicked(AdminBoardActivity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    /**
     * Inserts with raw SQL because NotificationDao only reads and deletes. The id is left to
     * autoincrement, so repeated calls add separate rows.
     */
    private void storeNotification() {
        AppDB db = notifications();
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO push_notification (title, message) VALUES (?, ?)", new Object[]{"Leave", "Ravi applied"});
        db.close();
    }

    /**
     * Counts rows through the DAO's select-all query.
     */
    private int storedNotifications() {
        AppDB db = notifications();
        int count = db.notificationDao().getNotifiations().size();
        db.close();
        return count;
    }

    /**
     * Sign-out must blank the login name and password; the default "x" tells an empty string apart
     * from a missing key. It must also empty the notification table, start RegistrationActivity
     * and finish the dashboard.
     */
    private void assertSignedOut(AdminBoardActivity activity) {
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_LOGIN_NAME, "x"));
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_PASSWORD, "x"));
        assertEquals(0, storedNotifications());
        assertEquals(RegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherWithoutLoginGoesToSignInWhoseFormSavesTheLoginAndReopensTheDashboard() {
        // Empty credentials make the dashboard treat the user as signed out, so it should hand
        // over to the sign-in form.
        signIn("", "", "", "");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry itself is the dashboard; the sign-in form is reached only through it.
        assertEquals(AdminBoardActivity.class.getName(), launcher.getComponent().getClassName());
        launch(launcher);
        Intent signIn = nextStarted();
        assertEquals(RegistrationActivity.class.getName(), signIn.getComponent().getClassName());

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, signIn).setup().get();
        ((TextView) form.findViewById(R.id.et_server)).setText(address);
        ((TextView) form.findViewById(R.id.et_login_name)).setText("acme");
        ((TextView) form.findViewById(R.id.et_user_name)).setText("admin");
        ((TextView) form.findViewById(R.id.et_password)).setText("secret");
        // The click must save all four fields and start the dashboard, whose launch then loads the
        // baseline counts.
        form.findViewById(R.id.btn_sign_in).performClick();

        assertEquals(address, CommonMethod.getPrefsData(app, Constants.PREF_USER_IP, ""));
        assertEquals("acme", CommonMethod.getPrefsData(app, Constants.PREF_LOGIN_NAME, ""));
        assertEquals("admin", CommonMethod.getPrefsData(app, Constants.PREF_USER_NAME, ""));
        assertEquals("secret", CommonMethod.getPrefsData(app, Constants.PREF_PASSWORD, ""));
        Intent dashboard = nextStarted();
        assertEquals(AdminBoardActivity.class.getName(), dashboard.getComponent().getClassName());
        AdminBoardActivity activity = launch(dashboard).get();
        assertEquals("2", text(activity, R.id.tv_prasent));
    }

    @Test
    public void countsShowTodaysAttendanceAndWarnOnErrorOrWithoutNetwork() {
        ActivityController<AdminBoardActivity> controller = launch();
        AdminBoardActivity activity = controller.get();
        assertEquals("2", text(activity, R.id.tv_prasent));
        assertEquals("1", text(activity, R.id.tv_absent));
        assertEquals("3", text(activity, R.id.tv_employee_count));
        assertEquals("1", text(activity, R.id.tv_late));

        // a failed reload must not pass the earlier answer off as current
        CommonMethod.setPrefsData(app, Constants.PREF_PASSWORD, "wrong");
        // Pausing and resuming reloads the counts. The wrong password makes the service answer
        // with an error, shown as a toast.
        controller.pause().resume();
        settle();
        assertEquals("Some error occured!! Please try again.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, resume must toast at once and queue no background call, hence no
        // settle before the checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals("No network connection. Please connect with internet", ShadowToast.getTextOfLatestToast());
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void swipeReloadsTheCountsThreeSecondsLater() throws Exception {
        AdminBoardActivity activity = launch().get();
        // Adds a punch for John, which should raise the present count from 2 to 3 once the counts
        // reload.
        service.rows("punch").add(new String[]{"punch", "acme", "John", "09:00"});
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // The listener sits in a private field of SwipeRefreshLayout, so reflection fires it as a
        // swipe would; this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        // Right after the swipe the old count still shows, because the reload is delayed.
        assertEquals("2", text(activity, R.id.tv_prasent));

        // Advancing the main looper's clock by three seconds runs the delayed reload. After it the
        // count is 3 and the spinner is off.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals("3", text(activity, R.id.tv_prasent));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void loginCheckStoresDisplayNameAndManualPunchFlag() {
        // This login's rows in the service data describe an expired account.
        signIn(address, "oldco", "boss", "renew");
        AdminBoardActivity activity = launch().get();
        assertEquals("Old Co Admin", CommonMethod.getPrefsData(app, Constants.PREF_DISPLAY_NAME, ""));
        assertEquals("0", CommonMethod.getPrefsData(app, Constants.PREF_USER_MANUAL, ""));
        assertTrue(ShadowToast.showedToast("Your Account Is Expire Please Renew"));
        assertEquals("oldco", CommonMethod.getPrefsData(app, Constants.PREF_LOGIN_NAME, ""));
        // Expiry only warns: the login stays saved and the dashboard stays open, unlike a rejected
        // login.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginAnsweringNoSignsOut() {
        storeNotification();
        signIn(address, "acme", "admin", "wrong");
        assertSignedOut(launch().get());
        // the counts call gets a SOAP fault for the wrong password
        assertTrue(ShadowToast.showedToast("Some error occured!! Please try again."));
    }

    @Test
    public void pushTokenIsSentToTheService() {
        // commit writes synchronously, so the token is in place under this file and key before the
        // dashboard starts.
        app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", "token-42").commit();
        launch();
        assertEquals(1, service.rows("token").size());
        String[] token = service.rows("token").get(0);
        // Columns 1 to 3 of the single stored row must be login name, user name and token, e.g.
        // acme|admin|token-42.
        assertEquals("acme|admin|token-42", token[1] + "|" + token[2] + "|" + token[3]);
    }

    @Test
    public void badgeCountsStoredNotificationsAndFollowsBroadcasts() {
        storeNotification();
        storeNotification();
        ActivityController<AdminBoardActivity> controller = launch();
        AdminBoardActivity activity = controller.get();
        // The badge starts from the stored row count.
        assertEquals("2", text(activity, R.id.notification_badge));
        // A pause and resume before the broadcasts checks that re-registering on resume leaves one
        // listener; the single added toast below proves it.
        controller.pause().resume();
        settle();

        // The count extra is a string and replaces the badge text directly, regardless of the
        // stored rows.
        app.sendBroadcast(new Intent("update_count").putExtra("count", "5"));
        shadowOf(getMainLooper()).idle();
        assertEquals("5", text(activity, R.id.notification_badge));

        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent("pushNotification").putExtra("message", "Ravi applied for leave"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Push notification: Ravi applied for leave", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        controller.pause().stop().destroy();
        // Destroying the activity must unregister every receiver it added.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void headerShowsUserNameInCapitalsAndHidesPunchWhenManualIsZero() {
        // Set before the build, so the value is already saved when the activity creates its
        // screen.
        CommonMethod.setPrefsData(app, Constants.PREF_USER_MANUAL, "0");
        // Built without settle, so these values come from setup alone.
        AdminBoardActivity activity = Robolectric.buildActivity(AdminBoardActivity.class).setup().get();
        TextView userName = activity.findViewById(R.id.tv_username);
        assertEquals("admin", userName.getText().toString());
        assertTrue(userName.isAllCaps());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_punch).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() {
        AdminBoardActivity activity = launch().get();
        // Each tile must start its own screen; clicked consumes the intent, so the next check sees
        // only its own.
        assertEquals(DataManagementOption.class.getName(), clicked(activity, R.id.fl_data_mangmt).getComponent().getClassName());
        assertEquals(AdminPunchAttendenceActivity.class.getName(), clicked(activity, R.id.fl_punch).getComponent().getClassName());
        assertEquals(MasterActivity.class.getName(), clicked(activity, R.id.fl_master).getComponent().getClassName());
        assertEquals(AdminLeaveApproved.class.getName(), clicked(activity, R.id.fl_leave).getComponent().getClassName());
        assertEquals(AdminReportActivity.class.getName(), clicked(activity, R.id.fl_report).getComponent().getClassName());
        assertEquals(GpsTrackerOption.class.getName(), clicked(activity, R.id.ll_gps_tracker).getComponent().getClassName());
        assertEquals(AdminAccessControl.class.getName(), clicked(activity, R.id.ll_access_control).getComponent().getClassName());
        assertEquals(PushNotificationActivity.class.getName(), clicked(activity, R.id.pushNotificationButton).getComponent().getClassName());
        assertEquals(Employee_DetailsActivity.class.getName(), clicked(activity, R.id.ll_employee).getComponent().getClassName());

        Intent present = clicked(activity, R.id.ll_present);
        assertEquals(DailyAttendenceActivity.class.getName(), present.getComponent().getClassName());
        // The daily attendance screen gets which list to show as a string extra: 0 for present, 1
        // for absent, 3 for late.
        assertEquals("0", present.getStringExtra("value"));
        assertEquals("1", clicked(activity, R.id.ll_absent).getStringExtra("value"));
        Intent late = clicked(activity, R.id.ll_Late);
        assertEquals(LateArrivalDailyAttendenceActivity.class.getName(), late.getComponent().getClassName());
        assertEquals("3", late.getStringExtra("value"));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. Day and month are not zero-padded, so
        // single-digit values appear as one digit.
        String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        assertEquals(date, late.getStringExtra("date3"));
        // The same date is also saved under date_Daily.
        assertEquals(date, CommonMethod.getPrefsData(app, "date_Daily", ""));

        // The employee tile picks its screen by the saved server address: this address opens
        // EmployeesListActivity, while the baseline address opened Employee_DetailsActivity.
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "attendance-host.example:93");
        assertEquals(EmployeesListActivity.class.getName(), clicked(activity, R.id.ll_employee).getComponent().getClassName());

        // Offline, these tiles start nothing and toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(clicked(activity, R.id.fl_data_mangmt));
        assertNull(clicked(activity, R.id.fl_punch));
        assertEquals("No network connection. Please connect with internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsMenuOpensItsScreensAndHidesFingerprintWithoutHardware() {
        AdminBoardActivity activity = launch().get();
        // The profile image opens the settings popup menu.
        activity.findViewById(R.id.iv_profile).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // item5, the fingerprint entry, must be hidden when no fingerprint hardware is reported.
        assertFalse(menu.findItem(R.id.item5).isVisible());
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6};
        Class<?>[] screens = {SettingActivity.class, NotisficationActivity.class, Change_passwordActivity.class,
                SupportActivity.class, AddFingerprintPage.class, SmsConfigActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs an item's handler even when it is hidden, so item5's
            // screen is still checked. Items and screens pair by index.
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsTheLoginAndNotifications() {
        storeNotification();
        AdminBoardActivity activity = launch().get();
        // Logout expects the same cleanup as a rejected login.
        activity.findViewById(R.id.fl_logout).performClick();
        assertSignedOut(activity);
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        AdminBoardActivity activity = launch().get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Really Exit?", shadowOf(dialog).getTitle().toString());
        // Back alone only asks; the activity keeps running until the positive button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is posted, so the looper is idled before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Several dialogs may have been shown, so this returns the one still showing whose positive
     * button reads Update, or null.
     */
    private AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && "Update".contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void updateDialogOnlyWhenTheStoreHasAnotherVersion() {
        launch();
        // The store row's version starts equal to the app's, so no update is offered.
        assertNull(updateDialog());

        // Column 2 of the first store row holds the store's version. Changing it to 1.1 makes the
        // next launch offer the update.
        service.rows("store").get(0)[2] = "1.1";
        launch();
        AlertDialog dialog = updateDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The opened page uses the address as its base plus the package name, the same URL the
        // check downloaded.
        assertEquals("http://" + address + "/store/apps/details?id=com.TorleNex.competent", store.getDataString());
    }
}
