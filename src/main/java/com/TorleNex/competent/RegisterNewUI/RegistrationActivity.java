/*
 * onCreate inflates the registration layout, keeps the four text fields and makes this activity
 * the sign-in button's click handler. onClick then writes each field to its preference key and
 * hands over to AdminBoardActivity.
 */
package com.TorleNex.competent.RegisterNewUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.TorleNex.competent.R;
import com.TorleNex.competent.dashboard.admin.AdminBoardActivity;
import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;

// The sign-in form: saves the server address and the login where the dashboard reads them, then opens it.
public class RegistrationActivity extends Activity implements View.OnClickListener {

    private EditText etServer, etLoginName, etUserName, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        etServer = findViewById(R.id.et_server);
        etLoginName = findViewById(R.id.et_login_name);
        etUserName = findViewById(R.id.et_user_name);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CommonMethod.setPrefsData(this, Constants.PREF_USER_IP, etServer.getText().toString().trim());
        CommonMethod.setPrefsData(this, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
        CommonMethod.setPrefsData(this, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
        // The password is stored untrimmed, so spaces typed around it stay part of it. The other
        // three fields lose leading and trailing spaces.
        CommonMethod.setPrefsData(this, Constants.PREF_PASSWORD, etPassword.getText().toString());

        Intent intent = new Intent(this, AdminBoardActivity.class);
        // setFlags replaces any earlier flags. With CLEAR_TOP, if an AdminBoardActivity is already
        // in the task, everything above it is cleared instead of another being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing drops the form, so back from the dashboard does not return to it.
        finish();
    }
}
