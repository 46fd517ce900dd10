/*
 * Wraps one launchable activity and lazily loads its icon, label and sort key through the
 * PackageManager, but only while the app's install file still exists. getLabel and getSortKey both
 * defer to resolveLabels, which fills label and sortKey together, so calling either getter fills
 * the other as well; getIcon keeps its own cache. When PinyinUtil is enabled, resolveLabels builds
 * the sort key from PinyinUtil records instead of the raw label. Equality and hashing use only
 * package and activity names, so two entries for the same component match whatever they have
 * cached.
 */
package com.welvelix.apphider;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welvelix.common.model.PinyinUtil;
import com.welvelix.common.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class AppEntry
{

    public final ActivityInfo activityInfo;
    private Drawable icon;
    /**
     * Set true by getIcon or resolveLabels once the source file was found; resolveLabels runs
     * again while it is false, so a package-name fallback is retried later.
     */
    private boolean iconLoaded;
    private String label;
    private final PackageManager packageManager;
    private String sortKey;
    /**
     * Path from applicationInfo.sourceDir; whether it exists decides every load from the
     * PackageManager.
     */
    private final File sourceFile;

    public AppEntry(PackageManager packagemanager, ActivityInfo activityinfo)
    {
        packageManager = packagemanager;
        activityInfo = activityinfo;
        sourceFile = new File(activityinfo.applicationInfo.sourceDir);
    }

    /**
     * Returns the argument as a fallback whenever no icon can be loaded. A first successful load
     * does not set iconLoaded, so the second call loads again, and only after that does it return
     * the cached icon.
     */
    public final Drawable getIcon(Drawable drawable)
    {
        if(icon == null)
            if(sourceFile.exists())
                drawable = icon = activityInfo.loadIcon(packageManager);
            else
                iconLoaded = false;
        else
        if(!iconLoaded)
        {
            if(sourceFile.exists())
            {
                iconLoaded = true;
                drawable = icon = activityInfo.loadIcon(packageManager);
            }
        } else
        {
            drawable = icon;
        }
        return drawable;
    }

    public final String getLabel()
    {
        if(label == null)
            resolveLabels();
        return label;
    }

    public final String getSortKey()
    {
        if(sortKey == null)
            resolveLabels();
        return sortKey;
    }

    /**
     * Package-private so AppQueries can resolve entries eagerly before sorting them.
     */
    final void resolveLabels()
    {
        // Runs when nothing is cached or when an earlier pass fell back; after a pass that found
        // the file, later calls do nothing.
        if(label == null || !iconLoaded)
        {
            if(!sourceFile.exists())
            {
                iconLoaded = false;
                // Without the install file, the package name serves as both label and sort key.
                sortKey = label = activityInfo.packageName;
            } else
            {
                iconLoaded = true;
                CharSequence loaded = activityInfo.loadLabel(packageManager);
                label = loaded != null ? loaded.toString() : activityInfo.packageName;
                String key = label;
                PinyinUtil pinyinutil = PinyinUtil.getInstance();
                ArrayList arraylist = new ArrayList();
                // Split the label into runs of the same record type; pinyin characters stand alone
                if(pinyinutil.enabled && !TextUtils.isEmpty(key))
                {
                    int length = key.length();
                    StringBuilder stringbuilder = new StringBuilder();
                    int type = PinyinUtil.TYPE_LATIN;
                    for(int i = 0; i < length; i++)
                    {
                        char c = key.charAt(i);
                        // Spaces end the current run and are dropped, so "My App" yields runs "My"
                        // and "App" and the key has no space.
                        if(c == ' ')
                        {
                            if(stringbuilder.length() > 0)
                                PinyinUtil.flushBuffer(stringbuilder, arraylist, type);
                        } else
                        if(c < '\u0100')
                        {
                            // Characters below U+0100 count as Latin; switching from another type
                            // flushes the earlier run first.
                            if(type != PinyinUtil.TYPE_LATIN && stringbuilder.length() > 0)
                                PinyinUtil.flushBuffer(stringbuilder, arraylist, type);
                            stringbuilder.append(c);
                            type = PinyinUtil.TYPE_LATIN;
                        } else
                        {
                            // Higher characters are classified by their PinyinUtil record.
                            Record record = PinyinUtil.getRecord(c);
                            if(record.type == PinyinUtil.TYPE_PINYIN)
                            {
                                // A pinyin character ends any buffered run and becomes a record of
                                // its own.
                                if(stringbuilder.length() > 0)
                                    PinyinUtil.flushBuffer(stringbuilder, arraylist, type);
                                arraylist.add(record);
                                type = PinyinUtil.TYPE_PINYIN;
                            } else
                            {
                                // Non-pinyin records accumulate into a run of their own type,
                                // which is flushed when the type changes.
                                if(type != record.type && stringbuilder.length() > 0)
                                    PinyinUtil.flushBuffer(stringbuilder, arraylist, type);
                                type = record.type;
                                stringbuilder.append(c);
                            }
                        }
                    }
                    // The loop leaves the last run buffered, so it is flushed here.
                    if(stringbuilder.length() > 0)
                        PinyinUtil.flushBuffer(stringbuilder, arraylist, type);
                }
                // The list is empty when PinyinUtil is disabled or the label is empty or all
                // spaces; the label itself then stays the key.
                if(arraylist.size() > 0)
                {
                    StringBuilder keybuilder = new StringBuilder();
                    for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
                    {
                        Record record = (Record)iterator.next();
                        // Pinyin records contribute their description and other runs their name,
                        // concatenated in label order.
                        if(PinyinUtil.TYPE_PINYIN == record.type)
                            keybuilder.append(record.description);
                        else
                            keybuilder.append(record.name);
                    }

                    key = keybuilder.toString();
                }
                // Upper-casing in the default locale gives labels that differ only in case equal
                // keys.
                sortKey = key.toUpperCase(Locale.getDefault());
            }
            // Covers both paths, so sortKey is never left empty after a resolving pass.
            if(TextUtils.isEmpty(sortKey))
                sortKey = " ";
        }
    }


    /**
     * True for the same instance or for another AppEntry with equal package and activity names;
     * the cached label and icon play no part.
     */
    @Override
    public boolean equals(Object obj)
    {
label0:
        {
            if(this != obj)
            {
                if(!(obj instanceof AppEntry))
                    break label0;
                AppEntry appentry = (AppEntry)obj;
                if(!activityInfo.packageName.equals(appentry.activityInfo.packageName) || !activityInfo.name.equals(appentry.activityInfo.name))
                    break label0;
            }
            return true;
        }
        return false;
    }

    // ArrayAdapter's filter matches this text.
    @Override
    public String toString()
    {
        // Triggers resolveLabels if the label is still unresolved.
        return getLabel();
    }

    /**
     * Product of the two name hashes, which agrees with equals because both use the same fields.
     */
    @Override
    public int hashCode()
    {
        return activityInfo.packageName.hashCode() * activityInfo.name.hashCode();
    }
}
