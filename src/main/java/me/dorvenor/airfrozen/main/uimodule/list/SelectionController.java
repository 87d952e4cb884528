/*
 * Drives an app-selection screen: a tab bar and a ViewPager with a page of user apps and, in
 * system mode, a page of system apps, each row checkable. Subclasses supply loadItems. bindView
 * wires the views and starts loading, which passes through two posted runnables before applyPages
 * installs the pages. Entries of items start selected, selectedByKey holds the live selection, and
 * both maps are shared by reference with every page. A check-all menu item toggles the current
 * page, and getSelectedValues and getRemovedItems report the outcome.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.App2;
import app.task.MainThreadCallback;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.ViewUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.core.ResultListener;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.options.OptionsPopup;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.widget.TabLayout;
import me.dorvenor.airfrozen.support.widget.search.SearchMenuBinder;

public abstract class SelectionController<T extends AppInfo> {
    private static final String TAG = SelectionController.class.getSimpleName();

    /**
     * Options shown in every item popup. The third number is the code that comes back as state in
     * onItemAction, where codes 6 and 2 have cases.
     */
    private static final OptionsPopup.OptionItem[] defaultOptions = {
            new OptionsPopup.OptionItem(R.raw.a, R.string.aa, 2),
            new OptionsPopup.OptionItem(R.raw.c, R.string.a2, 5),
            new OptionsPopup.OptionItem(R.raw.j, R.string.bw, 6),
    };

    /**
     * Filled by the owner before loading. clearMaps copies these entries into both maps, so they
     * start selected; getRemovedItems later reports the ones no longer selected.
     */
    public final Map<String, T> items = new HashMap<>();
    /**
     * Live selection. Checkbox state, isUnselected, isNotSelected and getSelectedValues all read
     * it by package name.
     */
    public final Map<String, T> selectedByKey = new HashMap<>();
    /**
     * Starts as a copy of items. updateAdapters restores the selection from it when a fully
     * checked page is toggled.
     */
    private final Map<String, T> otherByKey = new HashMap<>();

    private final AppPagerAdapter pagerAdapter = new AppPagerAdapter();
    private final ResultListener coreListener = SelectionRefreshListener.create(this);
    private final OptionsPopup.OptionListener popupListener = ItemActionListener.create(this);
    /**
     * Only the scroll-state callback acts: it rebuilds the check-all item so that its presence and
     * icon follow the page now shown.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            updateCheckAllItem();
        }

        @Override
        public void onPageScrolled(int index, float position, int positionOffset) {
            // do nothing
        }

        @Override
        public void onPageSelected(int index) {
            // do nothing
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = ItemClickForwarder.create(this);

    private View rootView;
    private ViewPager pager;
    private TabLayout tabLayout;
    private Menu menu;
    private MenuItem searchItem;

    /**
     * The popup currently open, if any; it is kept so that a new click or release can dismiss it
     * first.
     */
    private OptionsPopup.OptionsPopupBuilder popup;

    /**
     * While false, updateCheckAllItem never adds the check-all item.
     */
    private boolean selectable;

    /**
     * Read by newSpec when the pages are built, so it must be set before bindView for the pages to
     * receive it.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    /* -------------------------------------------------- */

    protected abstract List<T> loadItems(boolean includeSystemApp);

    /* -------------------------------------------------- */

    @SuppressWarnings("ConstantConditions")
    private List<PageConfig> buildItemLists(boolean includeSys, List<T> list) {
        // Resets both maps from items before partitioning, so a reload discards earlier selection
        // changes.
        clearMaps();

        List userApps = new ArrayList(1024);
        List sysApps = new ArrayList(1024);
        List<PageConfig> result = new ArrayList<>(includeSys ? 2 : 1);

        com.annimon.stream.Stream.of(list)
                .forEach(PartitionConsumer.create(sysApps, userApps));

        // Position 1 holds user apps and position 2 system apps. updateCheckAllItem tests bit 2 of
        // this position to keep check-all off the system page.
        result.add(newSpec(1, userApps));

        if (includeSys) {
            result.add(newSpec(2, sysApps));
        }

        return result;
    }

    /* -------------------------------------------------- */

    private PageConfig newSpec(int position, List<T> list) {
        // Every page gets the same two map instances, so a check made on one page is also seen by
        // the other.
        return new PageConfig()
                .setItems(list)
                .setPosition(position)
                .setSelectedItems(selectedByKey)
                .setUnselectedItems(otherByKey)
                .setCheckedChangeListener(checkListener)
                .setItemClickListener(itemClickListener);
    }

    /**
     * True when the page has items and none of them is unchecked.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean allItemsChecked(PageConfig spec) {
        // An empty or null list gives false. Example: three items with two selected makes anyMatch
        // find the third, so the result is false.
        List<T> all = spec != null ? spec.getItems() : null;
        return !CollectionUtils.isEmpty(all)
                && !com.annimon.stream.Stream.of(all)
                .anyMatch(ItemFilter.create(this));
    }

    /* -------------------------------------------------- */

    public SelectionController setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        checkListener = listener;
        return this;
    }

    public SelectionController setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /* -------------------------------------------------- */

    private void refreshAll() {
        // Order matters: the maps change first, and then the icon is chosen from the new state.
        updateAdapters();
        updateCheckAllItem();
    }

    private void updateAdapters() {
        // The check-all item that leads here is added only while a current holder with a config
        // exists.
        PageHolder holder = this.pagerAdapter.getCurrentHolder();
        List<T> list = holder.getAdapter().getItems();
        if (!CollectionUtils.isEmpty(list)) {
            // Example: a page of A, B and C with A and B selected gives false, so C is added.
            // Pressing again gives true, and the selection becomes otherByKey, which also drops
            // anything selected on the other page.
            boolean allChecked = allItemsChecked(holder.getConfig());
            // When allItemsChecked is false, every item of the current page is added to the
            // selection. Otherwise the selection is replaced by the contents of otherByKey.
            if (!allChecked) {
                for (T item : list) {
                    selectedByKey.put(item.getPackageName(), item);
                }
            }
            else {
                selectedByKey.clear();
                selectedByKey.putAll(otherByKey);
            }
            holder.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Afterwards both maps equal items; when items is empty, both stay empty.
     */
    private void clearMaps() {
        otherByKey.clear();
        selectedByKey.clear();
        if (!items.isEmpty()) {
            com.annimon.stream.Stream.of(items)
                    .forEach(EntryConsumer.create(this));
        }
    }

    /* -------------------------------------------------- */

    private void setupTabs() {
        // Tabs are added only in system mode, with the first one selected; with a single page the
        // tab bar is hidden.
        boolean includeSysApp = FreezeSettings.isChooseSysMode();
        tabLayout.setVisibility(includeSysApp ? View.VISIBLE : View.GONE);
        if (includeSysApp) {
            TabLayout.Tab tab;

            tab = tabLayout.newTab().setText(App2.getString2(R.string.bo));
            tabLayout.addTab(tab, true);

            tab = tabLayout.newTab().setText(App2.getString2(R.string.bm));
            tabLayout.addTab(tab, false);
        }
        // The loading view is shown here and hidden by applyPages. It may be absent, and
        // applyPages also allows that.
        final View loadingView = ViewUtils.findViewById(R.id.p, rootView);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // setup item list, but do not assign to view
        {
            // Posting defers loadItems until the current message finishes, so bindView returns and
            // the loading view can appear first.
            MainThreadCallback.mainHandler.post(ApplyVisibilityRunnable.create(this, includeSysApp, loadingView));
        }
    }

    /**
     * Returns true, so the guards in onItemAction, onDataChanged and applyPages always pass.
     */
    private boolean canEdit() {
        return true;
    }

    /* ************************************************** */

    public void release() {
        if (popup != null) {
            popup.dismiss();
        }
        FreezeManager.getInstance().removeListener(coreListener);
    }

    public void inflateMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept because updateCheckAllItem does nothing until it is set. The call at
        // the end adds the check-all item if pages already exist.
        inflater.inflate(R.menu.a, menu);
        this.menu = menu;

        {
            searchItem = menu.findItem(R.id.w);
            searchItem.setIcon(App2.getDrawable2(R.raw.p));
            // Query changes filter the pages, and collapsing the search clears the filter.
            SearchMenuBinder.bindSearchView(searchItem,
                    MenuActionListener.create(this),
                    QueryForwarder.create(this));

        }
        updateCheckAllItem();
    }

    /**
     * Must run before any loading: it registers for freeze results, wires the tabs and the pager,
     * and then setupTabs posts the load.
     */
    public void bindView(View view) {
        rootView = view;

        FreezeManager.getInstance().addListener(coreListener);

        {
            tabLayout = (TabLayout) ViewUtils.findViewById(R.id.m, view);
            ViewUtils.setViewElevation(tabLayout, DensityUtils.dpToPx(5.0F));
            // Tab selection moves the pager, and the pager moves the tab indicator through the
            // joined listener, so the two stay in step both ways.
            tabLayout.setOnTabSelectedListener(new TabSelectionListener());

            pager = (ViewPager) ViewUtils.findViewById(R.id.a1, view);
            pager.setAdapter(pagerAdapter);
            // The pager holds one page listener: the joiner hands each event to both.
            pager.setOnPageChangeListener(PageChangeJoiner.create(pageListener,
                    new TabLayout.TabLayoutOnPageChangeListener(tabLayout)));

            setupTabs();
        }

        {
            // header
            if (DeviceUtils.isKitKat()) {
                // When isKitKat is true, the header's top margin is the action bar height plus the
                // status bar height, for example 56 + 24 = 80 px.
                Context appContext = App.appContext;
                int actionBarHeight = DeviceUtils.getActionBarHeight(appContext);
                int statusBarHeight = DeviceUtils.getStatusBarHeight(appContext);
                ViewUtils.setMargin(ViewUtils.findViewById(R.id.a2, view),
                        0, actionBarHeight + statusBarHeight, 0, 0);
            }

            // footer
            int dimenSize = App2.getAppResources().getDimensionPixelOffset(R.dimen.d);
            int btnBottomMargin = dimenSize;
            // When isJellyBean is true, the footer's bottom margin adds the navigation bar height
            // to the dimension, for example 16 + 48 = 64 px. The right margin stays at the
            // dimension.
            if (DeviceUtils.isJellyBean()) {
                btnBottomMargin += DeviceUtils.getNavigationBarHeight(App.appContext);
            }
            ViewUtils.setMargin(ViewUtils.findViewById(R.id.h, view),
                    0, 0, dimenSize, btnBottomMargin);
        }
    }

    /* ************************************************** */

    void onItemClick(AdapterView adapterView, View view, int position, long row) {
        // This is the row tag set by ItemAdapter's bind; a view without it is ignored.
        AppInfo info = (AppInfo) view.getTag(R.id.a7);
        if (info != null) {
            // Dismissing the previous popup keeps at most one open at a time.
            if (popup != null) {
                popup.dismiss();
            }
            popup = OptionsPopup.show(info, popupListener, defaultOptions);
            // When isMiui or isAndroidM is true, the popup gets a panel window type and the
            // clicked row's window token before it is shown.
            if (DeviceUtils.isMiui() || DeviceUtils.isAndroidM()) {
                popup.setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL).setWindowToken(view.getWindowToken());
            }
            popup.showPopup();
            App.tracker.trackEvent("main_item_long_click_show_option");
        }
    }

    // only interacts with UI item
    void onItemAction(AppInfo item, int state) {
        if (!canEdit()) {
            return;
        }
        PageHolder holder = this.pagerAdapter.getCurrentHolder();
        ItemAdapter<T> adapter = holder != null ? holder.getAdapter() : null;
        if (adapter != null) {
            switch (state) {
                case 6:
                    // Removes the item from the adapter's list only; items and the selection maps
                    // keep the entry.
                    adapter.removeItem((T) item);
                    adapter.notifyDataSetChanged();
                    break;

                case 2:
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Called for each entry by clearMaps; it writes the same key and value into both maps.
     */
    void putEntry(Map.Entry entry) {
        otherByKey.put((String) entry.getKey(), (T) entry.getValue());
        selectedByKey.put((String) entry.getKey(), (T) entry.getValue());
    }

    // setup item list, assign to view
    void applyVisibility(boolean includeSysApp, View loadingView) {
        // loadItems runs first, and then buildItemLists clears and refills the maps. The pages
        // come back through a post on the loading view.
        List<PageConfig> pages = buildItemLists(includeSysApp, loadItems(includeSysApp));
        ViewUtils.post(loadingView, ApplyListRunnable.create(this, pages, loadingView));
    }

    /**
     * Refresh list when freeze data has been changed.
     * Triggered by {@link FreezeManager}
     */
    void onDataChanged(boolean frozen, String[] packages) {
        if (!canEdit()) {
            return;
        }
        // Only the page currently shown is redrawn.
        PageHolder holder = this.pagerAdapter.getCurrentHolder();
        ItemAdapter<T> adapter = holder != null ? holder.getAdapter() : null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean onMenuItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // R.id.q is the check-all item added by updateCheckAllItem; consuming it toggles the
            // current page.
            case R.id.q:
                refreshAll();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    boolean isUnselected(AppInfo item) {
        return !selectedByKey.containsKey(item.getPackageName());
    }

    /**
     * Example: items holds A and B, and the user unchecks B, so the result is [B]. Checked
     * packages that were never in items do not appear here.
     */
    public List<T> getRemovedItems() {
        return (List) com.annimon.stream.Stream.of(items.values())
                .filter(NotSelectedPredicate.create(this))
                .collect(com.annimon.stream.Collectors.toList());
    }

    void onQueryChanged(String query) {
        this.pagerAdapter.applyFilter(query);
    }

    void onSearchCollapsed(MenuItem item) {
        this.pagerAdapter.applyFilter(null);
    }

    /**
     * Installs the built pages, hides the loading view when one is given, and refreshes the
     * check-all item for the page that is now current.
     */
    void applyPages(List pages, View loadingView) {
        if (canEdit()) {
            this.pagerAdapter.setPages(pages)
                    .notifyDataSetChanged();

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            updateCheckAllItem();
        }
    }

    boolean isNotSelected(AppInfo item) {
        return !selectedByKey.containsKey(item.getPackageName());
    }

    /* -------------------------------------------------- */

    public List<T> getSelectedValues() {
        // Returns a fresh list, so callers may change it without touching the selection.
        return new ArrayList<>(selectedByKey.values());
    }

    public AppPagerAdapter getAdapterHolder() {
        return pagerAdapter;
    }

    /* -------------------------------------------------- */

    public void updateCheckAllItem() {
        // The item is removed first and re-added only when allowed, so each call leaves at most
        // one check-all item. Position 1 gives 1 & 2 = 0 and shows it; position 2 gives 2 & 2 = 2
        // and leaves it out; with no holder or config it also stays out.
        if (menu != null && selectable) {
            menu.removeItem(R.id.q);

            PageConfig config = this.pagerAdapter.getCurrentHolder() != null
                    ? this.pagerAdapter.getCurrentHolder().getConfig()
                    : null;
            if (config == null || (config.getPosition() & 2) != 0) {
                return;
            }
            // The icon shows whether every item on the current page is checked.
            int iconResId = allItemsChecked(config) ? R.raw.i : R.raw.h;
            menu.add(Menu.NONE, R.id.q, Menu.NONE, "check all")
                    .setIcon(App2.getDrawable2(iconResId))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /* ************************************************** */

    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab index is used as the pager page index; tabs and pages are created in the
            // same order.
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // do nothing
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // do nothing
        }
    }
}
