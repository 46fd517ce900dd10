/*
 * Orders AppEntry objects by sort key with a default-locale Collator; getSortKey first resolves
 * labels for entries that have not been resolved yet.
 */
package com.welvelix.apphider;

import java.text.Collator;
import java.util.Comparator;

final class LabelComparator
    implements Comparator
{

    private final Collator collator = Collator.getInstance();

    LabelComparator()
    {
    }

    @Override
    public final int compare(Object first, Object second)
    {
        AppEntry appentry = (AppEntry)first;
        AppEntry otherEntry = (AppEntry)second;
        return collator.compare(appentry.getSortKey(), otherEntry.getSortKey());
    }
}
