package com.welvelix.apphider.b;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvelix.apphider.AppQueries;
import com.welvelix.apphider.R;
import com.welvelix.apphider.activities.ActivityUtils;
import com.welvelix.common.DebugLogger;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

/**
 * The main screen: the hidden apps with their stored label and icon; a click unhides one. The
 * version line opens what's new, and a long click on it switches the debug log.
 */
public class HiderFragment extends Fragment implements AdapterView.OnItemClickListener {
    static final DebugLogger LOG = new DebugLogger(HiderFragment.class.getSimpleName());

    SimpleCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hider);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_hidden_apps);
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        adapter = new SimpleCursorAdapter(getSupportActivity(), R.layout.list_item_hidden_app, null,
                new String[] {"label", "icon"}, new int[] {R.id.tv_app_name, R.id.iv_app_icon}, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int column) {
                if (!(view instanceof ImageView)) {
                    return false;
                }
                byte[] icon = cursor.getBlob(column);
                if (icon == null) {
                    ((ImageView) view).setImageResource(android.R.drawable.sym_def_app_icon);
                } else {
                    ((ImageView) view).setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                }
                return true;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TextView versionView = (TextView) rootView.findViewById(R.id.tv_version);
        versionView.setText(getString(R.string.version_label, ActivityUtils.getVersionName(getSupportActivity())));
        versionView.setOnClickListener(new ShowDialogClickListener(this));
        versionView.setOnLongClickListener(new LogToggleListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(R.string.app_name);
        refresh();
    }

    @Override
    public void onDestroyView() {
        adapter.changeCursor(null);
        super.onDestroyView();
    }

    final void refresh() {
        adapter.changeCursor(AppQueries.getHiddenAppsCursor(getSupportActivity()));
    }

    /**
     * Unhides the clicked app off the main thread, since su may take a while to answer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        final String packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
        final String activityName = cursor.getString(cursor.getColumnIndexOrThrow("activity"));
        LOG.info("==> onItemClick, unhide " + packageName + "/" + activityName);
        final Context context = getSupportActivity();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return AppQueries.unhideApp(context, packageName, activityName, false);
            }

            @Override
            protected void onPostExecute(Boolean unhidden) {
                if (isAdded()) {
                    refresh();
                }
            }
        }.execute();
    }
}
