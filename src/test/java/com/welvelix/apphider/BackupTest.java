/*
 * Tests of backup and restore. setUp stores a hashed PIN, lock type 1 and the question-based
 * password retrieval settings. hideTwoAppsAndBackUp hides two apps, runs the BackupService that
 * hiding starts, and waits until preference.json and a non-empty apphider.db exist in the backup
 * folder. reinstall then removes the database and the settings, so a later restore can only draw
 * on the backup files. Further tests cover damaged or foreign preference files, storage that
 * cannot be listed, and renaming of the legacy backup folder.
 */
package com.welvelix.apphider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.welvelix.apphider.database.DatabaseHolder;
import com.welvelix.common.DesCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    Context context;
    /**
     * Hashed once per test instance, so the restored value can be compared with this exact string.
     */
    String pin = LockPasswordStore.hashPassword("2580");

    @Before
    public void setUp() throws Exception {
        context = TestDevice.reset();
        AppHiderUtils.setLockPin(context, pin);
        AppHiderUtils.setLockType(context, 1);
        AppHiderUtils.setPasswordRetrieveMethod(context, AppHiderUtils.AUTHENTICATION_QUESTION_MODE);
        AppHiderUtils.setAuthenticationEmail(context, "me@example.com");
        AppHiderUtils.setPasswordRetrieveQuestion(context, "First pet?");
        AppHiderUtils.setPasswordRetrieveAnswer(context, "Rex");
    }

    /** Hides two apps, which starts the backup service; runs it and returns the backup folder. */
    File hideTwoAppsAndBackUp() throws Exception {
        TestDevice.installApp("com.example.notes", "Notes", false);
        TestDevice.installApp("com.example.maps", "Maps", false);
        assertTrue(AppQueries.hideApps(context, AppQueries.getLauncherApps(context)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is run from the intent that hiding started, with flags 0 and start id 1, as
        // the system would run it.
        Robolectric.buildService(BackupHost.BackupService.class, started).create().startCommand(0, 1);
        // Both the stored folder path and preference.json have to exist before the wait ends,
        // since the path alone can appear before the file is written.
        TestDevice.idleUntil(() -> AppHiderUtils.getBackupFolderPath(context) != null
                && new File(AppHiderUtils.getBackupFolderPath(context), "preference.json").exists());
        File backup = new File(AppHiderUtils.getBackupFolderPath(context));
        assertTrue(new File(backup, "apphider.db").length() > 0);
        return backup;
    }

    /** A new install: no settings and no database. */
    void reinstall() {
        DatabaseHolder.database.close();
        // The shared database handle is closed and cleared so that the next access opens a new
        // file after deleteDatabase instead of reusing the old connection.
        DatabaseHolder.database = null;
        context.deleteDatabase("apphider.db");
        // commit writes synchronously, so the check below already sees empty settings.
        context.getSharedPreferences("AppHost", Context.MODE_PRIVATE).edit().clear().commit();
        assertFalse(new LockSettings(context).isLockConfigured());
    }

    @Test
    public void aBackupRestoresSettingsAndHiddenAppsIntoANewInstall() throws Exception {
        File backup = hideTwoAppsAndBackUp();
        reinstall();

        BackupHost host = BackupHost.getInstance();
        host.findBackupFolder();
        // findBackupFolder records the parent of the folder the service wrote into, not that
        // folder itself.
        assertEquals(backup.getParentFile().getAbsolutePath(), host.backupFolderPath);
        assertTrue(host.loadBackupPreferences());
        assertEquals(1, host.getLockType());
        assertEquals(pin, host.getLockPinOrPassword());

        assertTrue(BackupHost.restorePreferences(context, backup.getAbsolutePath()));
        assertEquals(pin, AppHiderUtils.getLockPin(context));
        assertEquals(1, AppHiderUtils.getLockType(context));
        assertEquals(AppHiderUtils.AUTHENTICATION_QUESTION_MODE, AppHiderUtils.getPasswordRetrieveMethod(context));
        assertEquals("me@example.com", AppHiderUtils.getAuthenticationEmail(context));
        assertEquals("First pet?", AppHiderUtils.getPasswordRetrieveQuestion(context));
        assertEquals("Rex", AppHiderUtils.getPasswordRetrieveAnswer(context));

        assertTrue(BackupHost.restoreDatabase(context, backup.getAbsolutePath()));
        // The restored PIN is cleared so that launching shows the list of hidden apps instead of
        // the PIN prompt.
        AppHiderUtils.setLockPin(context, null);
        Activity main = TestDevice.launch().get();
        String screen = TestDevice.screen(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Notes") && screen.contains("Maps"));
    }

    @Test
    public void aTruncatedOrForeignPreferenceFileRestoresNothing() throws Exception {
        File backup = hideTwoAppsAndBackUp();
        File prefs = new File(backup, "preference.json");
        // The file is read as ASCII because it holds the hex text that DesCipher.encryptToHex
        // produces.
        String sealed = new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.US_ASCII);
        reinstall();

        // Keeping half the hex text leaves ciphertext that cannot be decrypted.
        Files.write(prefs.toPath(), sealed.substring(0, sealed.length() / 2).getBytes(StandardCharsets.US_ASCII));
        assertFalse(BackupHost.restorePreferences(context, backup.getAbsolutePath()));
        String plain = "{\"LockType\":1,\"LockPin\":\"" + pin + "\",\"PasswordRetrieveMethod\":0}";
        // Valid settings JSON encrypted with a different key is refused as well.
        Files.write(prefs.toPath(), DesCipher.encryptToHex("other_key", plain).getBytes(StandardCharsets.US_ASCII));
        assertFalse(BackupHost.restorePreferences(context, backup.getAbsolutePath()));
        BackupHost.getInstance().findBackupFolder();
        assertFalse(BackupHost.getInstance().loadBackupPreferences());
        assertNull(AppHiderUtils.getLockPin(context));
        // Neither the PIN nor the backup folder path was written by these failed restores.
        assertNull(AppHiderUtils.getBackupFolderPath(context));
    }

    @Test
    public void aStorageThatCannotBeListedHasNoBackupFolder() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File moved = new File(storage.getParentFile(), "moved-storage");
        assertTrue(storage.renameTo(moved));
        // A plain file now stands where the storage directory was, so listing it fails and
        // findBackupFolder must leave the path null.
        assertTrue(storage.createNewFile());
        BackupHost host = BackupHost.getInstance();
        host.backupFolderPath = null;
        host.findBackupFolder();
        assertNull(host.backupFolderPath);
        storage.delete();
        // The real directory is put back for whatever runs after this test.
        assertTrue(moved.renameTo(storage));
    }

    @Test
    public void theLegacyBackupFolderIsRenamed() throws Exception {
        // LEGACY_BACKUP_DIR is private, so it is read by reflection; it is static, hence
        // get(null).
        Field legacy = BackupHost.class.getDeclaredField("LEGACY_BACKUP_DIR");
        legacy.setAccessible(true);
        File old = new File((String) legacy.get(null));
        assertTrue(new File(old, "backup").mkdirs());
        BackupHost.renameBackupFolder();
        assertFalse(old.exists());
        File[] renamed = Environment.getExternalStorageDirectory().listFiles(
                (dir, name) -> name.startsWith(".welvelixApphider_doNotDelete_"));
        assertEquals(1, renamed.length);
        assertTrue(new File(renamed[0], "backup").isDirectory());
    }
}
