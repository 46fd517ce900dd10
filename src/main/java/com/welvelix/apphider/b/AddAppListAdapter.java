/*
 * Adapts a list of SelectableAppEntry rows for the add-app screen and indexes them into
 * single-letter sections for fast scrolling. setApps replaces the rows, rebuilds the parallel
 * sectionSizes and sectionHeaders lists from the first character of each sort key, and marks each
 * entry checked from a set of package-activity keys. The SectionIndexer methods answer from those
 * two lists, so they match the rows only after setApps has run for them. getView recycles row
 * views through AddAppViewHolder and hands icon work to the shared IconLoader, queueing a view
 * when its icon is not ready.
 */
package com.welvelix.apphider.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.welvelix.apphider.R;
import com.welvelix.apphider.IconLoader;
import com.welvelix.apphider.SelectableAppEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public final class AddAppListAdapter extends ArrayAdapter implements SectionIndexer {

    private final LayoutInflater inflater;

    private final IconLoader iconLoader;

    /**
     * sectionSizes[i] is the row count of section i and sectionHeaders[i] is its letter; both are
     * always cleared and filled together, so their sizes match.
     */
    private List sectionSizes;
    private List sectionHeaders;

    public AddAppListAdapter(Context ctx, IconLoader loader) {
        super(ctx, android.R.layout.simple_list_item_2);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconLoader = loader;
        this.sectionSizes = new LinkedList();
        this.sectionHeaders = new ArrayList();
    }

    /**
     * Sections are runs of consecutive entries with the same first sort-key character, so apps
     * must already be sorted by sort key; otherwise one letter can form several sections. Example:
     * keys Apple, Atlas, Bolt, Cam, Cord give sizes [2, 1, 2] and headers A, B, C. A null or empty
     * list leaves the adapter and both section lists empty and never reads packageActivities,
     * which is why a null set is accepted then; with rows present it must be non-null.
     */
    public final void setApps(List apps, Set packageActivities) {

        clear();

        if (apps != null) {
            addAll(apps);
        }

        sectionSizes.clear();
        sectionHeaders.clear();

        if (apps == null || apps.size() <= 0) {
            return;
        }

        int sectionSize = 0;
        // Seeded from the first entry, so the loop's first pass counts that entry instead of
        // closing an empty section.
        char currentLetter =
                ((SelectableAppEntry) apps.get(0)).getSortKey().charAt(0);

        for (Iterator iter = apps.iterator(); iter.hasNext(); ) {
            SelectableAppEntry e = (SelectableAppEntry) iter.next();
            char letter = e.getSortKey().charAt(0);
            if (currentLetter == letter) {
                ++sectionSize;
            } else {
                // The letter changed: the finished run is recorded, then a new run starts with
                // this entry as its first row.
                sectionSizes.add(sectionSize);
                sectionHeaders.add(new SectionHeader(currentLetter));

                currentLetter = letter;
                sectionSize = 1;
            }

            // The check mark is overwritten on every entry, so marks from an earlier call do not
            // carry into this one.
            if (packageActivities.contains(e.getPackageActivityKey())) {
                e.checked = true;
            } else {
                e.checked = false;
            }
        }
        // The last run is never closed inside the loop, so it is recorded here.
        sectionSizes.add(sectionSize);
        sectionHeaders.add(new SectionHeader(currentLetter));
    }

    /**
     * Sums the sizes of all sections before the given one. With sizes [2, 1, 2], section 2 gives 2
     * + 1 = 3, and a section past the end gives the total, 5.
     */
    public final int getPositionForSection(int section) {
        int position = 0;
        for (int i = 0; i < section && i < sectionSizes.size(); ++i) {
            position += (Integer) sectionSizes.get(i);
        }
        return position;
    }

    /**
     * Walks the cumulative section ends and returns the first section that ends past the position.
     * With sizes [2, 1, 2], position 3 meets ends 2, 3 and then 5 > 3, so it returns 2; position 5
     * or more returns -1.
     */
    public final int getSectionForPosition(int position) {
        for (int section = 0, sectionStartPosition = 0; section < sectionSizes.size(); ++section) {
            int sectionSize = (Integer) sectionSizes.get(section);
            sectionStartPosition += sectionSize;
            if (sectionStartPosition > position) {
                return section;
            }
        }
        return -1;
    }

    /**
     * The list view's fast scroller shows each section object through toString, which for
     * SectionHeader is its letter.
     */
    public final Object[] getSections() {
        SectionHeader sections[] = new SectionHeader[sectionHeaders.size()];
        return sectionHeaders.toArray(sections);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddAppViewHolder holder;
        // A new row is inflated and its child views cached in a holder stored as the view's tag; a
        // recycled row reuses that holder and skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_app,
                    parent, false);
            holder = new AddAppViewHolder(this);

            // 显示应用的名称和图标
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_app_name);
            // 显示复选框
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_app_select);

            convertView.setTag(holder);
        } else {
            holder = (AddAppViewHolder) convertView.getTag();
        }

        SelectableAppEntry entry = (SelectableAppEntry) getItem(position);

        // 显示应用图标，未缓存时加入待加载队列
        IconLoader loader = this.iconLoader;
        ImageView icon = holder.icon;
        // Removing the view from pendingViews drops any load queued while this recycled view
        // showed another row. When applyIcon returns true the icon was set at once; otherwise the
        // view is queued with its entry and a load is scheduled unless the loader is paused, in
        // which case AppListFragment.onResume schedules it later.
        if (entry == null) {
            icon.setImageResource(loader.defaultIconResId);
            loader.pendingViews.remove(icon);
        } else if (loader.applyIcon(icon, entry)) {
            loader.pendingViews.remove(icon);
        } else {
            loader.pendingViews.put(icon, entry);
            if (!loader.paused) {
                loader.scheduleLoad();
            }
        }
        holder.name.setText(entry.getLabel());
        // The box mirrors entry.checked, which setApps and the fragment's click handler keep in
        // step with the selection set.
        holder.checkBox.setChecked(entry.checked);

        return convertView;
    }
}
