/*
 * Copies the app's database and its lock and password-recovery preferences to a folder on external
 * storage, and restores them. BackupService runs backupDatabase and then backupPreferences on a
 * worker thread whenever AppQueries starts it. On first use backupDatabase generates and stores
 * the backup folder path, which backupPreferences then writes into. Preferences are serialized to
 * JSON, passed through DesCipher as hex and written to preference.json. The singleton instance
 * reads an existing backup: findBackupFolder locates a folder by name prefix,
 * loadBackupPreferences parses it, and the getters answer from the parsed object.
 */
package com.welvelix.apphider;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.welvelix.common.DebugLogger;
import com.welvelix.common.DesCipher;
import com.welvelix.common.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupHost {

    public static class BackupService extends IntentService
    {

        @Override
        protected void onHandleIntent(Intent intent)
        {
            // The || skips backupPreferences when the database copy fails, so one failure produces
            // one log entry.
            if(!BackupHost.backupDatabase(this) || !BackupHost.backupPreferences(this))
                BackupHost.LOG.error("do backup failed!");
        }

        public BackupService()
        {
            super("BackupService");
        }
    }


    private static BackupHost instance;
    public static final DebugLogger LOG = new DebugLogger(BackupHost.class.getSimpleName());
    /**
     * Older fixed folder name; renameBackupFolder moves it to a timestamped path.
     */
    private static final String LEGACY_BACKUP_DIR;
    /**
     * Set only by findBackupFolder, and required by loadBackupPreferences.
     */
    public String backupFolderPath;
    /**
     * Filled by loadBackupPreferences and set to null when parsing fails; the getters read it.
     */
    private JSONObject backupPreferences;


    private BackupHost()
    {
    }

    public static synchronized BackupHost getInstance()
    {
        if(instance == null)
            instance = new BackupHost();
        return instance;
    }

    /**
     * Decrypts folderPath/preference.json and writes the lock and recovery settings back through
     * AppHiderUtils, then remembers folderPath as the backup path. Because PasswordRetrieveMethod
     * is read after the lock settings are stored, a file missing it returns false with the lock
     * already restored.
     */
    public static boolean restorePreferences(Context context, String folderPath)
    {
        boolean restored;
        String json = DesCipher.decryptFromHex("apphider_key", FileUtils.readFileToString(new File(folderPath, "preference.json")));
        if(json == null)
        {
            LOG.error("Decrypted jsonString is empty!");
            return false;
        }
        String lockPin = null;
        String lockPassword = null;
        try
        {
            JSONObject jsonobject = new JSONObject(json);
            int lockType = jsonobject.getInt("LockType");
            // A null default keeps an absent PIN or password null; backupPreferences omits keys
            // whose getters returned null.
            lockPin = jsonobject.optString("LockPin", null);
            lockPassword = jsonobject.optString("LockPassword", null);
            AppHiderUtils.setLockType(context, lockType);
            AppHiderUtils.setLockPin(context, lockPin);
            AppHiderUtils.setLockPassword(context, lockPassword);
            int retrieveMethod = jsonobject.getInt("PasswordRetrieveMethod");
            // The one-argument optString gives an empty string for an absent key.
            String retrieveEmail = jsonobject.optString("PasswordRetrieveEmail");
            String retrieveQuestion = jsonobject.optString("PasswordRetrieveQuestion");
            String retrieveAnswer = jsonobject.optString("PasswordRetrieveAnswer");
            AppHiderUtils.setPasswordRetrieveMethod(context, retrieveMethod);
            AppHiderUtils.setAuthenticationEmail(context, retrieveEmail);
            AppHiderUtils.setPasswordRetrieveQuestion(context, retrieveQuestion);
            AppHiderUtils.setPasswordRetrieveAnswer(context, retrieveAnswer);
            AppHiderUtils.setBackupFolderPath(context, folderPath);
            restored = true;
        }
        catch(JSONException jsonexception)
        {
            LOG.error(jsonexception.getMessage());
            restored = false;
        }
        return restored;
    }

    /**
     * Copies the database file to apphider.db in the backup folder, generating a timestamped
     * folder path with a backup subfolder when none is stored. Returns false when there is no
     * database file or the copy throws.
     */
    static boolean backupDatabase(Context context)
    {
        boolean copied = false;
        File file = context.getDatabasePath("apphider.db");
        if(AppHiderUtils.getBackupFolderPath(context) == null)
        {
            AppHiderUtils.setBackupFolderPath(context, (new File(newBackupFolderPath(), "backup")).getAbsolutePath());
            LOG.info((new StringBuilder("Generate backup folder path : ")).append(AppHiderUtils.getBackupFolderPath(context)).toString());
        }
        File targetFile = new File((new File(AppHiderUtils.getBackupFolderPath(context), "apphider.db")).getAbsolutePath());
        LOG.warn((new StringBuilder("targetFile=")).append(targetFile).toString());
        if(file.exists())
        {
            if(targetFile.exists())
                targetFile.delete();
            try
            {
                FileUtils.copyFile(file, targetFile);
                copied = true;
            }
            catch(IOException ioexception)
            {
                LOG.logException("Exception occurs when backup database file!", ioexception);
            }
        }
        return copied;
    }

    /**
     * Copies folderPath/apphider.db over the live database. Returns true also when the backup has
     * no database file, leaving the current one untouched.
     */
    public static boolean restoreDatabase(Context context, String folderPath)
    {
        File file = context.getDatabasePath("apphider.db");
        File sourceFile = new File(folderPath, "apphider.db");
        if(sourceFile.exists())
        {
            if(file.exists())
                file.delete();
            // The databases directory may not exist yet on a fresh install, so it is created
            // before the copy.
            FileUtils.createDirectory(file.getParent());
            try
            {
                FileUtils.copyFile(sourceFile, file);
            }
            catch(IOException ioexception)
            {
                LOG.error(ioexception.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * JSONObject.put removes a key when given null, so unset PIN, password or recovery values are
     * simply absent from the file.
     */
    static boolean backupPreferences(Context context)
    {
        boolean written = false;
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("LockType", AppHiderUtils.getLockType(context));
            jsonobject.put("LockPin", AppHiderUtils.getLockPin(context));
            jsonobject.put("LockPassword", AppHiderUtils.getLockPassword(context));
            jsonobject.put("PasswordRetrieveMethod", AppHiderUtils.getPasswordRetrieveMethod(context));
            jsonobject.put("PasswordRetrieveEmail", AppHiderUtils.getAuthenticationEmail(context));
            jsonobject.put("PasswordRetrieveQuestion", AppHiderUtils.getPasswordRetrieveQuestion(context));
            jsonobject.put("PasswordRetrieveAnswer", AppHiderUtils.getPasswordRetrieveAnswer(context));
            // Writes into the stored backup folder path, which backupDatabase sets when it is
            // missing.
            written = FileUtils.writeStringToFile(DesCipher.encryptToHex("apphider_key", jsonobject.toString()), (new File(AppHiderUtils.getBackupFolderPath(context), "preference.json")).getAbsolutePath());
        }
        catch(JSONException jsonexception)
        {
            LOG.error(jsonexception.getMessage());
        }
        return written;
    }



    /**
     * Moves the legacy folder to a new timestamped path; an existing target is deleted first,
     * which File.delete does only for an empty directory.
     */
    public static void renameBackupFolder()
    {
        File file = new File(LEGACY_BACKUP_DIR);
        if(file.exists())
        {
            File targetFolder = new File(newBackupFolderPath());
            LOG.info((new StringBuilder("Rename backup folder, ")).append(file.getAbsolutePath()).append(" --> ").append(targetFolder.getAbsolutePath()).toString());
            if(targetFolder.exists())
            {
                LOG.warn("Target folder already exist, remove it.");
                targetFolder.delete();
            }
            // renameTo is attempted only when mkdirs reports that it created the target.
            if(targetFolder.mkdirs() && !file.renameTo(targetFolder))
                LOG.error("Rename backup folder failed!");
        } else
        {
            LOG.info("Backup folder of V1 does not exist.");
        }
    }

    /**
     * Appends the current time in milliseconds to the prefix, so each call gives a new name.
     */
    private static String newBackupFolderPath()
    {
        return (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()))).append("/.welvelixApphider_doNotDelete_").append(System.currentTimeMillis()).toString();
    }

    /**
     * Takes the first directory in the external storage root whose name has the backup prefix;
     * listFiles has no defined order, so with several such folders any one may be chosen. Leaves
     * backupFolderPath unchanged when none is found.
     */
    public final void findBackupFolder()
    {
        String path = null;
        File file = Environment.getExternalStorageDirectory();
        if(file.exists())
        {
            File files[] = file.listFiles();
            int count = files == null ? 0 : files.length;
            int index = 0;
            File found = null;
            do
            {
                if(index >= count)
                    break;
                File candidate = files[index];
                if(!candidate.isDirectory() || !candidate.getName().startsWith(".welvelixApphider_doNotDelete_"))
                {
                    index++;
                    continue;
                }
                found = candidate;
                break;
            } while(true);
            if(found != null)
            {
                LOG.info((new StringBuilder("Found backup folder: ")).append(found.getAbsolutePath()).toString());
                path = found.getAbsolutePath();
            }
        }
        LOG.info((new StringBuilder("backupFolderPath=")).append(path).toString());
        if(path == null)
            LOG.error("Backup folder path does not exist!");
        else
            backupFolderPath = path;
    }

    public final boolean loadBackupPreferences()
    {
        boolean loaded = false;
        // Reads from the backup subfolder, matching the path backupDatabase generates.
        String backupDir = (new File(backupFolderPath, "backup")).getAbsolutePath();
        String json = DesCipher.decryptFromHex("apphider_key", FileUtils.readFileToString(new File(backupDir, "preference.json")));
        if(json == null)
        {
            LOG.error("Decrypted jsonString is empty!");
        } else
        {
            try
            {
                backupPreferences = new JSONObject(json);
                loaded = true;
            }
            catch(JSONException jsonexception)
            {
                LOG.error(jsonexception.getMessage());
                backupPreferences = null;
            }
        }
        return loaded;
    }

    /**
     * Returns -1 when nothing is loaded or LockType is missing.
     */
    public final int getLockType()
    {
        int lockType = -1;
        if(backupPreferences != null)
            try
            {
                lockType = backupPreferences.getInt("LockType");
            }
            catch(JSONException jsonexception)
            {
                LOG.logException("Exception occurs when get lock type", jsonexception);
            }
        return lockType;
    }

    /**
     * Returns the PIN for lock type 1 and the password for type 2, otherwise null.
     */
    public final String getLockPinOrPassword()
    {
        String result = null;
        if(backupPreferences != null)
        {
            try
            {
                int lockType = backupPreferences.getInt("LockType");
                String pin = backupPreferences.optString("LockPin", null);
                String password = backupPreferences.optString("LockPassword", null);
                if(lockType == 1)
                    result = pin;
                else
                if(lockType == 2)
                    result = password;
            }
            catch(JSONException jsonexception)
            {
                LOG.logException("Exception occurs when get pin or password", jsonexception);
            }
            return result;
        } else
        {
            return null;
        }
    }

    static
    {
        LEGACY_BACKUP_DIR = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()))).append("/.welvelixApphider").toString();
    }
}
