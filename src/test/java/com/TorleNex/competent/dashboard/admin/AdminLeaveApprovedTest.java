/*
 * Robolectric tests of the AdminLeaveApproved screen against the in-memory AttendanceService
 * seeded by ServiceStandIn, whose acme leave rows are Ravi (id 3) and Meera (id 7) unapproved and
 * John (id 9) approved. Tests launch the activity, read the ListView rows, toggle row check boxes
 * and check the ids saved in preferences. Actions go through press, so assertions see the list
 * after it has been reloaded from the service.
 */
package com.TorleNex.competent.dashboard.admin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TorleNex.competent.R;
import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AdminLeaveApprovedTest extends ServiceStandIn {

    private AdminLeaveApproved launch() {
        // setup() creates, starts and resumes the activity; settle then runs the AsyncTasks it
        // queued on the paused executor, so the list is filled before any assertion.
        AdminLeaveApproved activity = Robolectric.buildActivity(AdminLeaveApproved.class).setup().get();
        settle();
        return activity;
    }

    private View row(AdminLeaveApproved activity, int position) {
        ListView list = activity.findViewById(R.id.listView1);
        // Lays out a child view for every adapter item; without it getChildAt can give null for
        // rows the ListView never drew.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // each row as "employee: status"
    private String rows(AdminLeaveApproved activity) {
        ListView list = activity.findViewById(R.id.listView1);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(activity, i);
            // Every row ends with "; ", so an empty list gives an empty string and the expected
            // strings end with a separator.
            rows.append(text(row, R.id.tv_emp_name)).append(": ").append(text(row, R.id.tv_status)).append("; ");
        }
        return rows.toString();
    }

    private void select(AdminLeaveApproved activity, int position) {
        row(activity, position).findViewById(R.id.cb_select).performClick();
    }

    private String selection() {
        return CommonMethod.getPrefsData(app, Constants.leaveRowIdArrary, "");
    }

    // clicks an action, lets its calls run, then the reload 3 s later
    private void press(AdminLeaveApproved activity, int id) {
        activity.findViewById(id).performClick();
        // The first settle runs the action's service calls; idleFor then fires the reload posted
        // three seconds later, whose task only the second settle runs.
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    @Test
    public void listShowsTheApplicationsOrSaysThereAreNone() {
        AdminLeaveApproved activity = launch();
        assertEquals("Ravi: Unapproved; Meera: Unapproved; John: Approved; ", rows(activity));
        View first = row(activity, 0);
        assertEquals("Sales - Casual", text(first, R.id.tv_details));
        assertEquals("From 2026-12-21 to 2026-12-23T00:00:00, applied 2026-12-15T00:00:00", text(first, R.id.tv_dates));

        // With no leave rows the service's diffgram has no NewDataSet element, so a fresh launch
        // shows an empty adapter and the none-found toast.
        service.rows("leave").clear();
        activity = launch();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("No leave application found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkBoxesSaveTheSelectedIds() {
        AdminLeaveApproved activity = launch();
        select(activity, 0);
        select(activity, 1);
        // The saved ids are the RwID values of the checked rows in list form: unchecking 3 leaves
        // "[7]", and unchecking the last gives an empty string, not "[]".
        assertEquals("[3, 7]", selection());
        select(activity, 0);
        assertEquals("[7]", selection());
        select(activity, 1);
        assertEquals("", selection());
    }

    @Test
    public void approveApprovesEachSelectedApplication() {
        AdminLeaveApproved activity = launch();
        select(activity, 0);
        select(activity, 1);
        press(activity, R.id.btn_leaveReport);
        assertEquals("Ravi: Approved; Meera: Approved; John: Approved; ", rows(activity));
        assertEquals("", selection());
    }

    @Test
    public void unapproveUnapprovesTheSelectedApplication() {
        AdminLeaveApproved activity = launch();
        select(activity, 2);
        press(activity, R.id.btn_leave_unapproved);
        assertEquals("Ravi: Unapproved; Meera: Unapproved; John: Unapproved; ", rows(activity));
    }

    @Test
    public void deleteRemovesTheSelectedApplication() {
        AdminLeaveApproved activity = launch();
        select(activity, 0);
        // The service removes a leave row only when ApprovedLeave gets status 2, so Ravi's row
        // vanishing shows the delete sent that status.
        press(activity, R.id.imageView1);
        assertEquals("Meera: Unapproved; John: Approved; ", rows(activity));
    }

    @Test
    public void actionsWithNothingSelectedAskForASelectionAndCallNothing() {
        AdminLeaveApproved activity = launch();
        for (int id : new int[]{R.id.btn_leaveReport, R.id.btn_leave_unapproved, R.id.imageView1}) {
            // Reset before each click so the latest toast belongs to this button; no queued task
            // shows that no service call started.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("Please select leave applications. ", ShadowToast.getTextOfLatestToast());
            assertFalse(background.hasQueuedTasks());
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void backClosesTheScreen() {
        AdminLeaveApproved activity = launch();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
