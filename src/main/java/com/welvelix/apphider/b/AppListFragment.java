/*
 * Drives the screen where the user picks apps to hide. One of four category loaders, chosen from
 * the action bar's navigation list, fills the adapter. A tap toggles an entry and records its
 * package-activity key in selectedPackages, which is kept across tab switches and re-applied to
 * each newly loaded list. The count in the action bar's custom view and the enabled state of the
 * save item follow that set, and saving runs HideAppsTask with it. The instance is retained across
 * activity recreation, while the IconLoader and adapter are rebuilt in onActivityCreated, stopped
 * in onDestroy and resumed in onResume.
 */
package com.welvelix.apphider.b;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnCloseListener;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.welvelix.apphider.R;
import com.welvelix.apphider.AppHiderUtils;
import com.welvelix.apphider.IconLoader;
import com.welvelix.apphider.SelectableAppEntry;
import com.welvelix.common.DebugLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.ListFragment;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

/**
 * 添加隐藏应用的界面
 */
@SuppressWarnings("unchecked")
public class AppListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks, OnNavigationListener, OnCloseListener,
        OnQueryTextListener {

    static final DebugLogger LOG = new DebugLogger(AppListFragment.class.getSimpleName());

    // 当前加载的应用列表
    List allApps;
    // 当前选中的标签
    int selectedTab = -1;
    // 应用列表控件的适配器
    AddAppListAdapter adapter;
    // 应用图标加载器
    IconLoader iconLoader;
    // 隐藏完成事件监听器
    public HideResultListener listener;

    // 存储用户已选择的应用
    Set selectedPackages;
    // 显示用户已选择的应用个数的控件
    TextView countView;

    // 搜索时所使用的控件
    SearchView searchView;
    // 搜索的关键字
    String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps allApps, selectedPackages, selectedTab and query through
        // activity recreation, and onActivityCreated then runs again on the same object.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fast scroller takes its letter overlay from the adapter's SectionIndexer methods.
        ListView lv = getListView();

        lv.setFastScrollEnabled(true);
        lv.setFastScrollAlwaysVisible(true);
        lv.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);

        // 设置列表滚动时的监听器
        lv.setOnScrollListener(new AppListScrollListener(this));

        // Created only once, so a retained selection is kept when onActivityCreated runs again.
        if (selectedPackages == null) {
            selectedPackages = new HashSet();
        }

        // A retained fragment comes here again after a rotation: the old loader's thread is quit.
        if (iconLoader != null) {
            iconLoader.paused = true;
            if (iconLoader.loaderThread != null) {
                iconLoader.loaderThread.quit();
            }
            iconLoader.clear();
        }
        // A fresh icon loader and adapter are bound to the new activity; rows reach the new
        // adapter only through onLoadFinished.
        iconLoader = new IconLoader(getSupportActivity());
        adapter = new AddAppListAdapter(getSupportActivity(), iconLoader);
        setListAdapter(adapter);

        // The list stays hidden behind the progress view until onLoadFinished shows it.
        setListShown(false);
        setEmptyText(getString(R.string.empty_view_no_app_found));

        if (selectedTab < 0) {
            // 读取最近一次的选择
            selectedTab = AppHiderUtils.getAppListLasterFilterId(getSupportActivity());
        }
        // Tab indices 0 to 3 match the ids handled in onCreateLoader. Any other value skips this call.
        if (selectedTab == 0) {
            getLoaderManager().initLoader(0, null, this);
        } else if (selectedTab == 1) {
            getLoaderManager().initLoader(1, null, this);
        } else if (selectedTab == 2) {
            getLoaderManager().initLoader(2, null, this);
        } else if (selectedTab == 3) {
            getLoaderManager().initLoader(3, null, this);
        }

        // Without this call the framework never invokes this fragment's onCreateOptionsMenu or
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);

        // 设置ActionBar上的分类标签列表
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        // List navigation turns the title area into a spinner of the category names from
        // menu_actions_add_app; the spinner positions are the tab indices that
        // onNavigationItemSelected maps to loader ids.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(ab.getThemedContext(),
                R.array.menu_actions_add_app, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ab.setListNavigationCallbacks(adapter, this);
        ab.setSelectedNavigationItem(selectedTab);

        // 用于显示已选择的应用个数的控件
        LayoutInflater inflater = LayoutInflater.from(getSupportActivity());
        View v = inflater.inflate(R.layout.action_bar_item_counter, null);
        countView = (TextView) v.findViewById(R.id.action_item_count);
        // The inflated counter becomes the action bar's custom view, and updateCount writes into
        // its countView.
        ab.setCustomView(v);
        ab.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Existing menu items are cleared before this fragment inflates its own save and search
        // items.
        menu.clear();

        inflater.inflate(R.menu.actions_add_app, menu);
        searchView = (SearchView) menu.findItem(R.id.mi_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        LOG.info("==> onListItemClick, position=" + position + ", id=" + id);

        // 单击选择或取消选择某个应用
        // The adapter holds the filtered list while a search is on.
        SelectableAppEntry entry = (SelectableAppEntry) adapter.getItem(position);
        // The selection is tracked by package-activity key rather than by entry. The key is what
        // onLoadFinished re-applies after a reload or a tab switch.
        entry.checked = !entry.checked;
        adapter.notifyDataSetChanged();

        // selectedPackages is a set, so adding a key twice or removing an absent key leaves it
        // unchanged.
        if (entry.checked) {
            selectedPackages.add(entry.getPackageActivityKey());
        } else {
            selectedPackages.remove(entry.getPackageActivityKey());
        }

        updateCount();
    }

    /**
     * 刷新所选择的应用个数
     */
    private void updateCount() {
        // Called after every selection change and every load; the menu invalidation below makes
        // the framework run onPrepareOptionsMenu again.
        countView.setText(Integer.toString(selectedPackages.size()));

        // 更新ActionBar上的保存按钮的可用状态
        getSupportActivity().supportInvalidateOptionsMenu();
    }

    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the save item is not in the menu, and then nothing is
        // changed.
        MenuItem mi = menu.findItem(R.id.mi_save);
        if (mi != null) {
            // 如果没有选择应用，则无法保存
            mi.setEnabled(selectedPackages.size() > 0);
        }
    }

    /**
     * 确定执行保存的操作
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mi_save:
                LOG.info("save button clicked");

                // The task gets the live selection set and matches it against allApps, the list
                // loaded for the current tab; it shows and dismisses its own progress dialog and
                // reports to listener.
                HideAppsTask task = new HideAppsTask(AppListFragment.this);
                task.execute(selectedPackages);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public boolean onQueryTextChange(String newText) {
        // An empty query is stored and filtered as null.
        query = TextUtils.isEmpty(newText) ? null : newText;
        adapter.getFilter().filter(query);

        return true;
    }

    public boolean onQueryTextSubmit(String query) {
        // Submitting needs no extra work because the list is already filtered as each character is
        // typed; returning true marks the event handled.
        return true;
    }

    public boolean onClose() {
        // Clearing the text sends an empty query through onQueryTextChange, which resets the
        // filter. Returning true tells SearchView the close was handled, so its default
        // clear-and-collapse is not run.
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(null, true);
        }

        return true;
    }

    /**
     * Each category has its own loader id, so returning to a tab reuses that loader and its cached
     * list rather than starting a new one. A position outside 0 to 3 starts nothing but is still
     * stored as selectedTab, which onDestroy persists.
     */
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        LOG.info("==> onNavigationItemSelected, itemPosition=" + itemPosition);

        // 切换当前的应用分类标签
        if (itemPosition == 0) {
            getLoaderManager().initLoader(0, null, this);
        } else if (itemPosition == 1) {
            getLoaderManager().initLoader(1, null, this);
        } else if (itemPosition == 2) {
            getLoaderManager().initLoader(2, null, this);
        } else if (itemPosition == 3) {
            getLoaderManager().initLoader(3, null, this);
        }

        selectedTab = itemPosition;

        return true;
    }

    /**
     * Loader factory: id 0 gives RecentAppsLoader, 1 UserAppsLoader, 2 SystemAppsLoader and 3
     * LauncherAppsLoader. Any other id yields null.
     */
    public final Loader onCreateLoader(int id, Bundle args) {
        // 查询指定类型的程序列表
        if (id == 0) {
            return new RecentAppsLoader(getSupportActivity());
        } else if (id == 1) {
            return new UserAppsLoader(getSupportActivity());
        } else if (id == 2) {
            return new SystemAppsLoader(getSupportActivity());
        } else if (id == 3) {
            return new LauncherAppsLoader(getSupportActivity());
        }

        return null;
    }

    /**
     * Runs for each delivery, including a cached list handed back after a tab switch or a
     * rotation.
     */
    public final void onLoadFinished(Loader loader, Object obj) {
        List data = (List) obj;

        iconLoader.clear();
        // allApps is the list HideAppsTask later scans for selected keys.
        this.allApps = data;
        // Passing selectedPackages re-checks entries picked earlier, including ones picked while
        // another tab was shown.
        adapter.setApps(data, selectedPackages);

        // The count covers the whole selection, not only entries in this list.
        updateCount();

        // The list is animated in only when the fragment is resumed; before that it is shown
        // directly.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    /**
     * Drops the selection as well as the rows. setApps accepts the null set here because it
     * returns before reading it when the list is null.
     */
    public final void onLoaderReset(Loader loader) {
        iconLoader.clear();
        allApps = null;
        selectedPackages.clear();
        adapter.setApps(null, null);
    }

    @Override
    public void onDestroy() {

        // Pausing and quitting the loader thread stops further icon work, and the queued views and
        // cached icons are dropped with it.
        iconLoader.paused = true;
        if (iconLoader.loaderThread != null) {
            iconLoader.loaderThread.quit();
            iconLoader.loaderThread = null;
        }
        iconLoader.pendingViews.clear();
        iconLoader.iconCache.clear();

        // The chosen tab is saved so onActivityCreated can restore it through
        // getAppListLasterFilterId the next time selectedTab is unset.
        AppHiderUtils.setAppListLasterFilterId(getSupportActivity(), selectedTab);

        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Unpauses the icon loader and schedules loads for views that getView queued while it was
        // paused.
        iconLoader.paused = false;
        if (!iconLoader.pendingViews.isEmpty()) {
            iconLoader.scheduleLoad();
        }
    }
}
