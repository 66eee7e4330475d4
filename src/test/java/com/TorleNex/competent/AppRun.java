/*
 * Drives the real start-up flow under Robolectric: the launcher activity, then the sign-in form it
 * opens, filled from system properties, then the dashboard the form opens. It then prints the
 * dashboard's user and counts. AsyncTasks run on a paused executor, so start can run them to
 * completion between steps, and the update check is pointed at the same server.
 */
package com.TorleNex.competent;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Starts the app as Android would, against a running web service stand-in (see README):
// mvn test -Dtest=AppRun -Dserver=localhost:8093 -Dlogin=acme -Duser=admin -Dpassword=secret
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService background = new PausedExecutorService();

    private Activity start(Intent intent) throws Exception {
        // Resolves the screen from the intent's component, so each step opens whatever the
        // previous screen actually started.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling the main looper and running background work alternate until a pass runs nothing,
        // because a finished task can post work that queues another.
        do {
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
        System.out.println("Opened " + screen.getSimpleName());
        return activity;
    }

    private String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Applies the view's transformation, such as all-caps, so the printed text matches what
        // the screen shows.
        return view.getTransformationMethod() == null ? view.getText().toString()
                : view.getTransformationMethod().getTransformation(view.getText(), view).toString();
    }

    @Test
    public void run() throws Exception {
        // Must come before any activity starts, so that every AsyncTask waits for runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        CommonMethod.setPrefsData(app, Constants.PREF_STORE_URL, "http://" + System.getProperty("server"));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // getNextStartedActivity consumes one started intent, here the one the launcher screen
        // started.
        Activity form = start(shadowOf(app).getNextStartedActivity());
        ((TextView) form.findViewById(R.id.et_server)).setText(System.getProperty("server"));
        ((TextView) form.findViewById(R.id.et_login_name)).setText(System.getProperty("login"));
        ((TextView) form.findViewById(R.id.et_user_name)).setText(System.getProperty("user"));
        ((TextView) form.findViewById(R.id.et_password)).setText(System.getProperty("password"));
        form.findViewById(R.id.btn_sign_in).performClick();

        Activity dashboard = start(shadowOf(app).getNextStartedActivity());
        System.out.println("User: " + text(dashboard, R.id.tv_username));
        System.out.println("Present: " + text(dashboard, R.id.tv_prasent) + ", Absent: " + text(dashboard, R.id.tv_absent)
                + ", Employees: " + text(dashboard, R.id.tv_employee_count) + ", Late: " + text(dashboard, R.id.tv_late));
        System.out.println("Notifications: " + text(dashboard, R.id.notification_badge));
    }
}
