/*
 * Static key-value accessors for the app's settings, each a thin pass-through to ConfigPrefs under
 * a fixed string key. Every getter supplies its own default, and each setter returns ConfigPrefs'
 * boolean result unchanged. The static initializer sets ConfigPrefs' preference name to AppHost
 * when the class is first initialized, which is before any of these static methods can run. Each
 * key literal is written once in its getter and once in its setter, so renaming one without the
 * other makes the pair read and write different entries.
 */
package com.welvelix.apphider;

import android.content.Context;

import com.welvelix.common.ConfigPrefs;

public final class AppHiderUtils {
    /**
     * Value of the PasswordRetrieveMethod setting meaning recovery by email. It is also the
     * default returned by getPasswordRetrieveMethod and the case
     * LockSettings.isPasswordRecoverable tests first.
     */
    public static final int AUTHENTICATION_EMAIL_MODE = 0;

    /**
     * Value of PasswordRetrieveMethod meaning recovery by question and answer;
     * isPasswordRecoverable then requires both to be non-empty.
     */
    public static final int AUTHENTICATION_QUESTION_MODE = 1;

    protected static final String PREFERENCE_NAME_PRINCIPLE = "AppHost";

    static {
        // Runs once on class initialization, so the preference name is set before any accessor
        // below reaches ConfigPrefs.
        ConfigPrefs.setPrefName(PREFERENCE_NAME_PRINCIPLE);
    }

    /**
     * Instances hold no state; every member is static, so no instance is needed to call them.
     */
    public AppHiderUtils() {
    }

    public static int getVersionCode(Context context) {
        return ConfigPrefs.getInt(context, "VersionCode", 0);
    }

    public static boolean setVersionCode(Context context, int versionCode) {
        return ConfigPrefs.putInt(context, "VersionCode", versionCode);
    }

    public static boolean setLockoutAttemptDeadline(Context context, long lockoutAttemptDeadline) {
        return ConfigPrefs.putLong(context, "LockoutAttemptDeadline", lockoutAttemptDeadline);
    }

    /**
     * Stores the string as given. LockPasswordStore.checkPassword compares the stored value with
     * hashPassword(entry), so a PIN stored here passes a check only if it is that 72-character
     * hash.
     */
    public static boolean setLockPin(Context context, String lockPin) {
        return ConfigPrefs.putString(context, "LockPin", lockPin);
    }

    public static boolean setHideAgainRemindEnabled(Context context, boolean enabled) {
        return ConfigPrefs.putBoolean(context, "HideAgainRemindEnabled", enabled);
    }

    public static String getLockPin(Context context) {
        return ConfigPrefs.getString(context, "LockPin", PrefDefaults.LOCK_PIN);
    }

    public static boolean setLockType(Context context, int lockType) {
        return ConfigPrefs.putInt(context, "LockType", lockType);
    }

    public static boolean setAuthenticationCodeDeadline(Context context, long authenticationCodeDeadline) {
        return ConfigPrefs.putLong(context, "AuthenticationCodeDeadline", authenticationCodeDeadline);
    }

    /**
     * Stored verbatim; the same hash rule as setLockPin applies when checkPassword is called with
     * isPassword true.
     */
    public static boolean setLockPassword(Context context, String lockPassword) {
        return ConfigPrefs.putString(context, "LockPassword", lockPassword);
    }

    public static boolean setDebugEnabled(Context context, boolean enabled) {
        return ConfigPrefs.putBoolean(context, "DebugEnabled", enabled);
    }

    public static String getLockPassword(Context context) {
        return ConfigPrefs.getString(context, "LockPassword", PrefDefaults.LOCK_PASSWORD);
    }

    public static boolean setAuthenticationCode(Context context, int authenticationCode) {
        return ConfigPrefs.putInt(context, "AuthenticationCode", authenticationCode);
    }

    public static boolean setAuthenticationEmail(Context context, String authenticationEmail) {
        return ConfigPrefs.putString(context, "AuthenticationEmail", authenticationEmail);
    }

    public static long getLockoutAttemptDeadline(Context context) {
        // Uses ConfigPrefs' two-argument getLong, so an unset key returns whatever that overload
        // defaults to rather than a default chosen here.
        return ConfigPrefs.getLong(context, "LockoutAttemptDeadline");
    }

    public static boolean setPasswordRetrieveMethod(Context context, int passwordRetrieveMethod) {
        return ConfigPrefs.putInt(context, "PasswordRetrieveMethod", passwordRetrieveMethod);
    }

    public static boolean setPasswordRetrieveQuestion(Context context, String passwordRetrieveQuestion) {
        return ConfigPrefs.putString(context, "PasswordRetrieveQuestion", passwordRetrieveQuestion);
    }

    public static int getLockType(Context context) {
        // Defaults to 1, which LockSettings treats as the PIN type: isLockConfigured then checks
        // the lock PIN, and startConfirmLock opens the confirm screen.
        return ConfigPrefs.getInt(context, "LockType", 1);
    }

    /**
     * There is no increment helper, so counting a launch takes a getLaunchedTimes read followed by
     * this write.
     */
    public static boolean setLaunchedTimes(Context context, int launchedTimes) {
        return ConfigPrefs.putInt(context, "LaunchedTimes", launchedTimes);
    }

    public static boolean setPasswordRetrieveAnswer(Context context, String passwordRetrieveAnswer) {
        return ConfigPrefs.putString(context, "PasswordRetrieveAnswer", passwordRetrieveAnswer);
    }

    public static long getAuthenticationCodeDeadline(Context context) {
        // Same two-argument getLong as the lockout deadline, with no local default.
        return ConfigPrefs.getLong(context, "AuthenticationCodeDeadline");
    }

    public static boolean setAppListLasterFilterId(Context context, int appListLasterFilterId) {
        return ConfigPrefs.putInt(context, "AppListLasterFilterId", appListLasterFilterId);
    }

    public static boolean setHideAgainRemindPackage(Context context, String hideAgainRemindPackage) {
        return ConfigPrefs.putString(context, "HideAgainRemindPackage", hideAgainRemindPackage);
    }

    public static String getAuthenticationEmail(Context context) {
        return ConfigPrefs.getString(context, "AuthenticationEmail", PrefDefaults.AUTHENTICATION_EMAIL);
    }

    public static boolean setAppNameIndex(Context context, int appNameIndex) {
        return ConfigPrefs.putInt(context, "AppNameIndex", appNameIndex);
    }

    public static boolean setHideAgainRemindActivity(Context context, String hideAgainRemindActivity) {
        return ConfigPrefs.putString(context, "HideAgainRemindActivity", hideAgainRemindActivity);
    }

    public static int getAuthenticationCode(Context context) {
        // Defaults to 0 when no code has been stored. The code is kept as an int, and its expiry
        // is the separate AuthenticationCodeDeadline long.
        return ConfigPrefs.getInt(context, "AuthenticationCode", 0);
    }

    public static boolean setBackupFolderPath(Context context, String backupFolderPath) {
        return ConfigPrefs.putString(context, "BackupFolderPath", backupFolderPath);
    }

    public static String getPasswordRetrieveQuestion(Context context) {
        return ConfigPrefs.getString(context, "PasswordRetrieveQuestion", PrefDefaults.PASSWORD_RETRIEVE_QUESTION);
    }

    public static String getPasswordRetrieveAnswer(Context context) {
        return ConfigPrefs.getString(context, "PasswordRetrieveAnswer", PrefDefaults.PASSWORD_RETRIEVE_ANSWER);
    }

    public static int getPasswordRetrieveMethod(Context context) {
        return ConfigPrefs.getInt(context, "PasswordRetrieveMethod", AUTHENTICATION_EMAIL_MODE);
    }

    public static boolean hasBeenRooted(Context context) {
        // One-way flag: markAsRooted only ever writes true, and nothing in this class sets it back
        // to false.
        return ConfigPrefs.getBoolean(context, "HasBeenRooted", false);
    }

    public static boolean markAsRooted(Context context) {
        return ConfigPrefs.putBoolean(context, "HasBeenRooted", true);
    }

    public static int getLaunchedTimes(Context context) {
        return ConfigPrefs.getInt(context, "LaunchedTimes", 0);
    }

    public static boolean shouldShowRateRecommendation(Context context) {
        // Defaults to true until dismissRateRecommendation writes false; no method here writes
        // true again.
        return ConfigPrefs.getBoolean(context, "ShowRateRecommendation", true);
    }

    public static boolean dismissRateRecommendation(Context context) {
        return ConfigPrefs.putBoolean(context, "ShowRateRecommendation", false);
    }

    public static boolean shouldShowSetPwdSuggestion(Context context) {
        return ConfigPrefs.getBoolean(context, "ShowSetPwdSuggestion", true);
    }

    public static boolean dismissSetPwdSuggestion(Context context) {
        return ConfigPrefs.putBoolean(context, "ShowSetPwdSuggestion", false);
    }

    public static int getAppListLasterFilterId(Context context) {
        return ConfigPrefs.getInt(context, "AppListLasterFilterId", 3);
    }

    public static int getAppNameIndex(Context context) {
        return ConfigPrefs.getInt(context, "AppNameIndex", 0);
    }

    public static String getHideAgainRemindPackage(Context context) {
        return ConfigPrefs.getString(context, "HideAgainRemindPackage", PrefDefaults.HIDE_AGAIN_REMIND_PACKAGE);
    }

    public static String getHideAgainRemindActivity(Context context) {
        return ConfigPrefs.getString(context, "HideAgainRemindActivity", PrefDefaults.HIDE_AGAIN_REMIND_ACTIVITY);
    }

    public static boolean isHideAgainRemindEnabled(Context context) {
        return ConfigPrefs.getBoolean(context, "HideAgainRemindEnabled", true);
    }

    public static boolean isDebugEnabled(Context context) {
        return ConfigPrefs.getBoolean(context, "DebugEnabled", false);
    }

    public static String getBackupFolderPath(Context context) {
        return ConfigPrefs.getString(context, "BackupFolderPath", PrefDefaults.BACKUP_FOLDER_PATH);
    }
}
