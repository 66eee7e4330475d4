/*
 * Keys into the default shared preferences, read and written through CommonMethod. The values are
 * the stored key names, so renaming one leaves data already saved under the old name unread.
 */
package com.TorleNex.competent.utils;

public class Constants {
    public static final String PREF_USER_IP = "user_ip";
    public static final String PREF_LOGIN_NAME = "login_name";
    public static final String PREF_USER_NAME = "user_name";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_ACCOUNT_STATUS = "account_status";
    public static final String PREF_USER_TYPE = "user_type";
    public static final String PREF_USER_MANUAL = "user_manual";
    public static final String PREF_DISPLAY_NAME = "display_name";
    public static final String OTHER_OPTION = "other_option";
    public static final String MobileNo = "mobile_no";
    /**
     * Holds the leave list adapter's selected RwIDs as one string.
     */
    public static final String leaveRowIdArrary = "leave_row_id_array";
    // the app store's address that ForceUpdateAsync reads the latest version from
    public static final String PREF_STORE_URL = "store_url";
}
