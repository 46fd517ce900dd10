package com.welvelix.apphider;

/**
 * Defaults that AppHiderUtils returns for unset string settings. All are null: BackupHost creates
 * a backup folder only while its path is null, and LockPasswordStore lets any entry pass while no
 * PIN or password is stored.
 */
final class PrefDefaults {
    static final String LOCK_PIN = null;
    static final String LOCK_PASSWORD = null;
    static final String AUTHENTICATION_EMAIL = null;
    static final String PASSWORD_RETRIEVE_QUESTION = null;
    static final String PASSWORD_RETRIEVE_ANSWER = null;
    static final String HIDE_AGAIN_REMIND_PACKAGE = null;
    static final String HIDE_AGAIN_REMIND_ACTIVITY = null;
    static final String BACKUP_FOLDER_PATH = null;

    private PrefDefaults() {
    }
}
