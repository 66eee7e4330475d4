/*
 * The constructor builds the page address once from a saved base. doInBackground downloads the
 * whole page off the main thread and pulls the version out with a regular expression.
 * onPostExecute, back on the main thread, shows the dialog. Any download or match failure yields
 * null, which shows nothing.
 */
package com.TorleNex.competent.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads the latest version from the app store's details page of this package and,
// when it differs from the running version, asks the user to update there.
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    /**
     * Captures the text after the softwareVersion attribute up to a space or '<', e.g. '> 1.1 <'
     * gives 1.1.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<\\s]+)\\s*<");
    private final String currentVersion;
    private final Context context;
    private final String storePage;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.context = context;
        // Without a saved base, the public store is used; AppRun saves its own server here.
        storePage = CommonMethod.getPrefsData(context, Constants.PREF_STORE_URL, "https://play.google.com")
                + "/store/apps/details?id=" + context.getPackageName();
    }

    @Override
    protected String doInBackground(String... strings) {
        try (InputStream in = new URL(storePage).openStream()) {
            // The \A delimiter makes next() return the whole stream as one token. An empty page
            // throws, which the catch turns into null.
            Matcher matcher = VERSION.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            Log.e("ForceUpdateAsync", "doInBackground: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // Text inequality, not ordering, decides, so any other version string shows the dialog.
        if (latestVersion != null && !latestVersion.equals(currentVersion)) {
            new AlertDialog.Builder(context)
                    .setTitle("Update available")
                    .setMessage("Version " + latestVersion + " is available. Please update the app.")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)));
                        }
                    }).create().show();
        }
    }
}
