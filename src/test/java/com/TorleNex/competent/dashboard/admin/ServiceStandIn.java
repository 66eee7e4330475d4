/*
 * Base class for the Robolectric tests: before each test it builds an AttendanceService from fixed
 * rows, starts it on a free loopback port, points the store URL and sign-in preferences at it, and
 * routes AsyncTasks to a paused executor. Subclasses call settle to run background work when they
 * choose; after each test the remaining work is settled before the server stops.
 */
package com.TorleNex.competent.dashboard.admin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.TorleNex.competent.RoomDb.AppDB;
import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import attendance.AttendanceService;

// Starts the web service stand-in with the tests' own data and signs the app in to it as acme/admin.
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceStandIn {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds background tasks until runAll, so tests control when service calls run and can check
     * hasQueuedTasks.
     */
    protected final PausedExecutorService background = new PausedExecutorService();
    protected AttendanceService service;
    protected String address;

    @Before
    public void startService() throws Exception {
        // acme's end date is in the future, so its Login answers Active, while oldco's is past;
        // Meera's punch is after acme's start time, so AttendanceCount counts her late.
        service = new AttendanceService(Arrays.asList(
                "store|com.TorleNex.competent|1.0",
                "account|acme|admin|secret|admin|Acme Admin|1|2099-12-31|09:30",
                "account|oldco|boss|renew|admin|Old Co Admin|0|2020-01-31|09:00",
                "employee|acme|Ravi|Sales",
                "employee|acme|Meera|Accounts",
                "employee|acme|John|Sales",
                "punch|acme|Ravi|09:10",
                "punch|acme|Meera|09:45",
                "leave|acme|3|Ravi|2026-12-21|2026-12-23|2026-12-15|0||Casual",
                "leave|acme|7|Meera|2026-12-28|2026-12-31|2026-12-10|0||Earned",
                "leave|acme|9|John|2027-01-04|2027-01-04|2026-12-16|1||Sick"));
        address = "localhost:" + service.start(0);
        CommonMethod.setPrefsData(app, Constants.PREF_STORE_URL, "http://" + address);
        signIn(address, "acme", "admin", "secret");
        // Set before any test launches an activity, so the AsyncTasks the app starts wait on the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopService() {
        // Finishes queued calls while the server still answers.
        settle();
        service.stop();
    }

    protected void signIn(String ip, String login, String user, String password) {
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, ip);
        CommonMethod.setPrefsData(app, Constants.PREF_LOGIN_NAME, login);
        CommonMethod.setPrefsData(app, Constants.PREF_USER_NAME, user);
        CommonMethod.setPrefsData(app, Constants.PREF_PASSWORD, password);
    }

    // runs the queued background tasks and what they post back, until nothing is left
    protected void settle() {
        // Each pass idles the main looper, running posted results that may queue more tasks, then
        // runs the queued tasks; it stops once a pass runs none.
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    protected AppDB notifications() {
        return Room.databaseBuilder(app, AppDB.class, "push_notifications").allowMainThreadQueries().build();
    }
}
