/*
 * Shows an admin the leave applications fetched from a SOAP web service and lets them approve,
 * unapprove or delete the selected ones. On start and after each action, LeaveApproveUnapprove
 * requests the list from a host stored in preferences and rebuilds the ListView from the returned
 * rows. Each action button reads the selected ids from a preference string and starts one
 * LeaveApprovedOrNot task per id, each sending that id with the status in leaveStatuss. A fixed
 * three-second timer, not task completion, then clears the list, resets the stored selection and
 * reloads it. The leaveid and leaveStatuss fields carry values from onClick to the tasks, so they
 * must be set before each execute call.
 */
package com.TorleNex.competent.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.competent.R;
import com.TorleNex.competent.adapter.LeaveApprovelListView;
import com.TorleNex.competent.data.LeaveListPojo;
import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.NodeList;

/**
 * Activity that owns the list, the three action controls and both SOAP tasks; it is its own click
 * listener for the report button, the unapprove button and the delete image.
 */
public class AdminLeaveApproved extends Activity implements View.OnClickListener{
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Operation names and SOAPAction values for the two web methods; each action string is the
     * namespace followed by the matching operation name.
     */
    private static final String LEAVE_LIST = "leaveApplicationlist";
    private static final String APPROVED_LEAVE = "ApprovedLeave";
    private static final String SOAP_ACTION = "http://tempuri.org/leaveApplicationlist";
    private static final String SOAP_ACTION_APPROVED_LEAVE = "http://tempuri.org/ApprovedLeave";

    /**
     * Backing data for the list adapter; onPostExecute of the list task appends to it, so it must
     * be cleared before every reload.
     */
    private ArrayList<LeaveListPojo> mArrayList;
    String URL;
    Button button,btn_leave_unapproved;
    ListView lv;
    ProgressDialog pDialog;
    private String URL_APPROVED_LEAVE;
    CheckBox allcheck;
    ImageView delete;
    /**
     * leaveid passes the id being sent from the click loop to the next task, which copies it in
     * onPreExecute; leaveStatuss is read later in doInBackground, so every task started by one
     * click sends the same status.
     */
    int leaveid,leaveStatuss;
    String selectedRowId;
    /**
     * Ids parsed from the stored selection string on the last click, one string per id.
     */
    List<String> myList;
    private Context context;
    private NodeList nodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.leaveapproved);
        context = this;
        mArrayList = new ArrayList<>();
        getViewID();
        // Clears any selection left in preferences from an earlier visit, so no stale ids are sent
        // by the first action.
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary,"");
        progressStatus = 1;
        new LeaveApproveUnapprove().execute("");
    }

    int progressStatus;

    private void getViewID() {
        button = findViewById(R.id.btn_leaveReport);
        lv = findViewById(R.id.listView1);
        allcheck = findViewById(R.id.checkBox1);
        delete = findViewById(R.id.imageView1);
        btn_leave_unapproved = findViewById(R.id.btn_leave_unapproved);
        button.setOnClickListener(this);
        delete.setOnClickListener(this);
        btn_leave_unapproved.setOnClickListener(this);
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The three cases run the same steps and differ only in the status value stored before
        // parsing.
        switch (v.getId()) {
            case R.id.btn_leaveReport:
                try {
                    leaveStatuss = 1; // approved

                        // The selection arrives as a bracketed, comma-separated string; an empty
                        // string means nothing is selected.
                        selectedRowId = CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, "");
                        Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);
                        if(selectedRowId.equalsIgnoreCase("")) {
                            Toasty.info(context, "Please select leave applications. ", Toast.LENGTH_SHORT).show();
                        }else {
                            // Example: "[12, 15]" loses its brackets to give "12, 15", then loses
                            // its spaces to give "12,15".
                            String delChar = selectedRowId.replace("[", "");
                            System.out.println(delChar);

                            String delBrackets = delChar.replace("]", "");
                            System.out.println(delBrackets);

                            String replacedStr = delBrackets.replace(" ", ""); //To replace white space
                            System.out.println("String before remove space " + delBrackets);
                            System.out.println("String after remove space " + replacedStr);

                            // Splitting "12,15" on commas yields ["12", "15"]; a piece that is not
                            // a plain integer makes parseInt below throw, which the catch at the
                            // end of this case logs.
                            myList = new ArrayList<String>(Arrays.asList(replacedStr.split(",")));
                            System.out.println(myList.toString());

                            Log.i(getClass().getName(), "LIST SIZE " + myList.size());
                            if (myList.isEmpty()) {
                                Toasty.info(context, "Please select application.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog cannot be cancelled and stays up until the delayed
                                // runnable dismisses it.
                                pDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
                                pDialog.setMessage("Please wait...");
                                pDialog.setIndeterminate(false);
                                pDialog.setCancelable(false);
                                pDialog.show();

                                // execute() runs onPreExecute synchronously on this thread, so
                                // each new task copies the current leaveid before the next
                                // iteration overwrites it.
                                for (int i = 0; i < myList.size(); i++) {
                                    leaveid = Integer.parseInt(myList.get(i));
                                    Log.i(getClass().getName(), "leave id.. . . " + leaveid);
                                    new LeaveApprovedOrNot().execute("");
                                }

                                // The Handler is created on the UI thread, so the refresh runs
                                // there three seconds later, whether or not the update tasks have
                                // finished.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared first because the reload appends rows; skipping
                                        // this would show every row twice.
                                        mArrayList.clear();
                                        // Dismissal must come before the reload starts, because
                                        // the reload's onPreExecute replaces pDialog with its own
                                        // dialog and this one could no longer be reached.
                                        pDialog.dismiss();
                                        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
                                        new LeaveApproveUnapprove().execute("");
                                    }
                                }, 3000);
                            }
                        }
                } catch (Exception e) {
                    // Catches parse failures and any other error in this case; they are only
                    // logged, with no message shown to the user.
                    Log.i(getClass().getName(), "EXCEPTION " + e.toString());
                }
                break;

            case R.id.btn_leave_unapproved:
                try {
                    // Same parsing and dispatch as the approve case, sending status 0.
                    leaveStatuss = 0;// UNapproved
                    selectedRowId = CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, "");
                    Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);
                    if(selectedRowId.equalsIgnoreCase("")) {
                        Toasty.info(context, "Please select leave applications. ", Toast.LENGTH_SHORT).show();
                    }else {
                        String delChar = selectedRowId.replace("[", "");
                        System.out.println(delChar);

                        String delBrackets = delChar.replace("]", "");
                        System.out.println(delBrackets);

                        String replacedStr = delBrackets.replace(" ", ""); //To replace white space
                        System.out.println("String before remove space " + delBrackets);
                        System.out.println("String after remove space " + replacedStr);

                        myList = new ArrayList<String>(Arrays.asList(replacedStr.split(",")));
                        System.out.println(myList.toString());

                        Log.i(getClass().getName(), "LIST SIZE " + myList.size());
                        if (myList.isEmpty()) {
                            Toasty.info(context, "Please select application.", Toast.LENGTH_SHORT).show();
                        } else {
                            pDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(false);
                            pDialog.show();

                            for (int i = 0; i < myList.size(); i++) {
                                leaveid = Integer.parseInt(myList.get(i));
                                Log.i(getClass().getName(), "leave id.. . . " + leaveid);
                                new LeaveApprovedOrNot().execute("");
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mArrayList.clear();
                                    pDialog.dismiss();
                                    CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
                                    new LeaveApproveUnapprove().execute("");
                                }
                            }, 3000);
                        }
                    }
                } catch (Exception e) {
                    Log.i(getClass().getName(), "EXCEPTION " + e.toString());
                }
                break;

            case R.id.imageView1:
                try {
                    // Same parsing and dispatch again, sending status 2.
                    leaveStatuss = 2; //deleted
                    selectedRowId = CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, "");
                    Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);
                    if(selectedRowId.equalsIgnoreCase("")) {
                        Toasty.info(context, "Please select leave applications. ", Toast.LENGTH_SHORT).show();
                    }else {
                        String delChar = selectedRowId.replace("[", "");
                        System.out.println(delChar);

                        String delBrackets = delChar.replace("]", "");
                        System.out.println(delBrackets);

                        String replacedStr = delBrackets.replace(" ", ""); //To replace white space
                        System.out.println("String before remove space " + delBrackets);
                        System.out.println("String after remove space " + replacedStr);

                        myList = new ArrayList<String>(Arrays.asList(replacedStr.split(",")));
                        System.out.println(myList.toString());

                        Log.i(getClass().getName(), "LIST SIZE " + myList.size());
                        if (myList.isEmpty()) {
                            Toasty.info(context, "Please select application.", Toast.LENGTH_SHORT).show();
                        } else {
                            pDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(false);
                            pDialog.show();

                            for (int i = 0; i < myList.size(); i++) {
                                leaveid = Integer.parseInt(myList.get(i));
                                Log.i(getClass().getName(), "leave id.. . . " + leaveid);
                                new LeaveApprovedOrNot().execute("");
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mArrayList.clear();
                                    pDialog.dismiss();
                                    CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
                                    new LeaveApproveUnapprove().execute("");
                                }
                            }, 3000);
                        }
                    }
                } catch (Exception e) {
                    Log.i(getClass().getName(), "EXCEPTION " + e.toString());
                }
                break;
        }
    }

    /**
     * Sends one status change for a single leave id; it returns the service's primitive reply, or
     * null on any failure.
     */
    @SuppressLint("InlinedApi")
    class LeaveApprovedOrNot extends AsyncTask<String, String, SoapPrimitive> {

         /**
          * Per-task copy of the id, so later changes to the shared field do not alter what this
          * task sends.
          */
         int taskLeaveId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskLeaveId = leaveid;
            // Builds the endpoint from the host saved under PREF_USER_IP; if none is stored, the
            // host part is empty and the call fails inside doInBackground.
            URL_APPROVED_LEAVE = "http://"+CommonMethod.getPrefsData(AdminLeaveApproved.this.context,Constants.PREF_USER_IP,"") + "/android.asmx?op=ApprovedLeave";
            Log.i(getClass().getName(), "URL_APPROVED_LEAVE .. . . " + URL_APPROVED_LEAVE);
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            String loginName = CommonMethod.getPrefsData(context,Constants.PREF_LOGIN_NAME,"");
            String userName = CommonMethod.getPrefsData(context,Constants.PREF_USER_NAME,"");

            // The request carries four named parameters in this order: login name, user name,
            // leave id and status.
            SoapObject request = new SoapObject(AdminLeaveApproved.this.NAMESPACE, APPROVED_LEAVE);

            Log.i(getClass().getName(), "login name... " + loginName);
            Log.i(getClass().getName(), "user name... " + userName);
            Log.i(getClass().getName(), "leave id... " + leaveid);
            Log.i(getClass().getName(), "status ... " + leaveStatuss);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("loginname");
            pi1.setValue(loginName);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("username");
            pi2.setValue(userName);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("leaveid");
            // Uses the copied id rather than the shared field, so each task sends the id it was
            // started for.
            pi3.setValue(taskLeaveId);
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("status");
            // Read from the shared field when the background work runs, not when the task was
            // created.
            pi4.setValue(leaveStatuss);
            pi4.setType(String.class);
            request.addProperty(pi4);

            SoapPrimitive response = null;
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // ksoap2's dotNet flag shapes the envelope for a .NET-style service.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_APPROVED_LEAVE);
                androidHttpTransport.call(SOAP_ACTION_APPROVED_LEAVE, envelope);
                // Any transport failure, a reply that is not a primitive, or a null reply (which
                // throws at the log line) ends in the catch and yields null.
                response = (SoapPrimitive) envelope.getResponse();
                Log.i(getClass().getName(), "Response ... " + response.toString());

            } catch (Exception exception) {
                Log.i(getClass().getName(), "Exception is " + exception.toString());
                response = null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
// Success is silent; each failed id shows its own error toast, so several failures produce several
// toasts.
if(result == null) {
    Toasty.error(context, "Some error occurred!! Please try again.",Toast.LENGTH_SHORT).show();
}
        }
    }

    @SuppressLint("InlinedApi")
    class LeaveApproveUnapprove extends AsyncTask<String, String, SoapObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates and shows a fresh dialog; onPostExecute dismisses it.
            pDialog = new ProgressDialog(AdminLeaveApproved.this, AlertDialog.THEME_HOLO_LIGHT);
            URL = "http://"+CommonMethod.getPrefsData(AdminLeaveApproved.this.context,Constants.PREF_USER_IP,"") + "/android.asmx?op=leaveApplicationlist";
            Log.i(getClass().getName(),"URL_ .. . . " + URL);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            String loginName = CommonMethod.getPrefsData(context,Constants.PREF_LOGIN_NAME,"");
            String userName = CommonMethod.getPrefsData(context,Constants.PREF_USER_NAME,"");

            SoapObject request = new SoapObject(AdminLeaveApproved.this.NAMESPACE, LEAVE_LIST);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("loginname");
            pi1.setValue(loginName);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("username");
            pi2.setValue(userName);
            pi2.setType(String.class);
            request.addProperty(pi2);

            SoapObject result = null;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The endpoint comes from the same stored host as the update task, with the list
            // operation named in the query.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            Log.e(getClass().getName(), "Request ... " + request.toString());

            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                result = (SoapObject) envelope.getResponse();
                Log.i(getClass().getName(), "ROW DATasfasdfasdfasdfasdfA ToDate... " + result.toString());
                // The rows sit two levels down: property 1 of the response, then property 0 of
                // that, whose children are the individual rows.
                final SoapObject outerSP=(SoapObject)result.getProperty(1);
                final SoapObject responseBody=(SoapObject)outerSP.getProperty(0);
                // throws when the list has no rows, which ends up as "no application found"
                final SoapObject firstRow=(SoapObject)responseBody.getProperty(0);
                // Returns the row container, not the whole response, so onPostExecute can iterate
                // over its children directly.
                result = responseBody;

            } catch (Exception exception) {
                Log.e(getClass().getName(), "  isexception " + exception.toString());
                pDialog.dismiss();
                // Any failure, including a list with no rows, returns null, which onPostExecute
                // treats as an empty list.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Runs on the UI thread and dismisses the dialog shown in onPreExecute, whatever the
            // result.
            pDialog.dismiss();
            if (result != null) {
                try {
                    // Each child property of the container is one application row.
                    final int response_count = result.getPropertyCount();

                    for (int i = 0; i < response_count; i++) {
                        final SoapObject row_data = (SoapObject) result.getProperty(i);

                        LeaveListPojo leave = new LeaveListPojo();

                         // Columns are read by fixed position 0 to 8; a row with fewer columns
                         // throws, and the catch below stops the rest of the rows from being added
                         // and leaves the adapter as it was.
                         final String rwID = row_data.getProperty(0).toString().trim();
                         final String empName = row_data.getProperty(1).toString();
                         final String fromDate = row_data.getProperty(2).toString();
                         final String toDate = row_data.getProperty(3).toString();
                         final String applicationDate = row_data.getProperty(4).toString();
                         final String approveStatus = row_data.getProperty(5).toString();
                         final String deptname = row_data.getProperty(6).toString();
                         final String link = row_data.getProperty(7).toString();
                         final String leavetype = row_data.getProperty(8).toString();

                        Log.i(getClass().getName(), "ROW DATA RwID... " + rwID);
                        Log.i(getClass().getName(), "ROW DATA EmpName... " + empName);
                        Log.i(getClass().getName(), "ROW DATA FromDate... " + fromDate);
                        Log.i(getClass().getName(), "ROW DATA link... " + link);
                        // Only the part before the first "T" is kept, so a value of the form
                        // yyyy-MM-ddTHH:mm:ss is shown as its date part only; the other dates are
                        // stored unchanged.
                        String[] fromDateParts = fromDate.split("T");
                        Log.i(getClass().getName(), "ROW DATA ToDate... " + toDate);
                        Log.i(getClass().getName(), "ROW DATA ApplicationDate... " + applicationDate);
                        Log.i(getClass().getName(), "ROW DATA ApprovealStatus... " + approveStatus);
                        Log.i(getClass().getName(), "ROW DATA DeptName... " + deptname);
                        Log.i(getClass().getName(), "ROW DATA leavetype... " + leavetype);

                        leave.setRwID(rwID);
                        leave.setEmpName(empName);
                        leave.setFromDate(fromDateParts[0]);
                        leave.setToDate(toDate);
                        leave.setApplicationDate(applicationDate);
                        leave.setApprovealStatus(approveStatus);
                        leave.setDeptName(deptname);
                        leave.setLink(link);
                        leave.setLeavetype(leavetype);
                        mArrayList.add(leave);
                    }

                    // A new adapter is set on each load, over the same list instance.
                    lv.setAdapter(new LeaveApprovelListView(AdminLeaveApproved.this.context, R.layout.leave_list, mArrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Empties the list and sets an empty adapter, so rows from an earlier load are
                    // not left on screen.
                    mArrayList.clear();
                    lv.setAdapter(new LeaveApprovelListView(AdminLeaveApproved.this.context, R.layout.leave_list, mArrayList));
                    Toasty.info(context, "No leave application found.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored selection so it does not carry over to the next time this screen is
        // opened.
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary,"");
    }
}
