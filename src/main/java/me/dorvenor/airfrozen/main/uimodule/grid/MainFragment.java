/*
 * Hosts the main grid of apps. App infos are fetched on App.taskExecutor, copied into items on the
 * UI thread and pushed into a FrozenAdapter, either whole or filtered by the search query. items
 * keeps the full loaded list while the adapter may hold a filtered copy, so removals must touch
 * both. Helper objects such as PermissionCallback and EmptyClickListener are built with this
 * fragment and forward events to its package-private methods. The FreezeManager listener is added
 * in onResume and removed in onPause, and each resume reloads the list.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import app.App2;
import app.util.CollectionUtils;
import app.util.ColorUtils;
import app.util.DeviceUtils;
import app.util.FragmentUtils;
import app.util.ViewUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.command.PackageUtils;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.core.ResultListener;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.Folder;
import me.dorvenor.airfrozen.main.model.ParcelableModel;
import me.dorvenor.airfrozen.main.service.FrozenService;
import me.dorvenor.airfrozen.main.uimodule.list.AppListFragment;
import me.dorvenor.airfrozen.main.uimodule.options.OptionsPopup;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.main.uimodule.settings.SettingsFragment;
import me.dorvenor.airfrozen.support.BaseFragment;
import me.dorvenor.airfrozen.support.HostActivity;
import me.dorvenor.airfrozen.support.widget.FloatingActionButton;
import me.dorvenor.airfrozen.support.widget.search.SearchMenuBinder;

public class MainFragment extends BaseFragment {

    public static final String TAG = MainFragment.class.getName();

    /**
     * Holds the trimmed, lowercased search text set by filter; EmptyViewHelper reads it to build
     * the search hint. It stays null until filter first runs.
     */
    String query;
    private GridView gridView;
    private MenuItem searchItem;
    private FrozenAdapter adapter;

    // Options popup shown on long click
    private OptionsPopup.OptionsPopupBuilder optionsPopup;

    /**
     * The full loaded list, replaced only inside the UI-thread block of loadItems.
     */
    private final List<ParcelableModel> items = new ArrayList<>();

    /**
     * Forwards every FreezeManager result to onPackagesChanged. It is registered only between
     * onResume and onPause.
     */
    private final ResultListener packageListener = PermissionCallback.create(this);

    /**
     * A chosen menu item applies its action to the checked items, and a cancel also leaves
     * selection mode.
     */
    private final MultiSelectModeController multiChoiceListener = new MultiSelectModeController(new MultiSelectModeController.MultiSelectHost() {
        @Override
        public AbsListView getListView() {
            return gridView;
        }

        @Override
        public boolean onMenuItemSelected(MenuItem item, boolean canceled) {
            if (item != null) {
                applyToChecked(item.getItemId());
            }
            if (canceled) setSelectionMode(false);
            return true;
        }
    });

    private final OptionsPopup.OptionListener optionsCallback = OptionSelectedListener.create(this);

    private final AdapterView.OnItemClickListener itemClickListener = ItemClickDelegate.create(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = ItemLongClickDelegate.create(this);

    /**
     * Unboxes the position, so a null position throws NullPointerException.
     */
    ParcelableModel itemAt(Integer position) {
        return adapter.itemAt(position.intValue());
    }

    public MainFragment() {
        // Enables the options menu so that onCreateOptionsMenu is called.
        setMenuVisibility(true);
        setHasOptionsMenu(true);
    }

    /**
     * Casts to AppInfo, so a Folder or placeholder throws ClassCastException.
     */
    static String packageNameOf(ParcelableModel item) {
        return ((AppInfo) item).getPackageName();
    }

    /**
     * Performs a case-insensitive substring match; an empty query matches every item.
     */
    static boolean matchesQuery(String query, ParcelableModel item) {
        return String.valueOf(item.name).toLowerCase().contains(query.toLowerCase());
    }

    /**
     * Unlike isPackageNameSet, this also rejects an empty package name.
     */
    static boolean hasPackageName(ParcelableModel item) {
        return item instanceof AppInfo
                && !TextUtils.isEmpty(((AppInfo) item).getPackageName());
    }

    /**
     * Asks PackageUtils whether the package is disabled. Non-AppInfo items always give false.
     */
    static boolean isNotFrozen(ParcelableModel item) {
        return item instanceof AppInfo
                && !PackageUtils.isDisabled(App.appContext, ((AppInfo) item).getPackageName());
    }

    static boolean isPackageNameSet(ParcelableModel item) {
        return item instanceof AppInfo && ((AppInfo) item).getPackageName() != null;
    }

    static void showHintToast() {
        Toast.makeText(App.appContext, R.string.bu, Toast.LENGTH_LONG).show();
    }

    protected void showFragment() {
        ((HostActivity) getActivity()).showFragment(
                AppListFragment.newInstance(null),
                R.id.j,
                AppListFragment.TAG);
    }

    private void unfreezeItem(AppInfo appInfo) {
        // Runs asynchronously; the outcome goes to a listener built from this fragment.
        FreezeManager.getInstance().unfreezeAsync(appInfo.getPackageName(), UnfreezeResultListener.create(this));
    }

    private void onFolderClicked(Folder appGroup) {
        //do nothing now
    }

    /**
     * change the select mode of GridView control
     */
    private void setSelectionMode(boolean enable) {
        int mode = enable ? AbsListView.CHOICE_MODE_MULTIPLE_MODAL
                : AbsListView.CHOICE_MODE_NONE;
        // Does nothing when the mode is unchanged, so repeated calls do not reload.
        if (mode != gridView.getChoiceMode()) {

            gridView.setChoiceMode(mode);
            gridView.setItemChecked(0, true);
            gridView.clearChoices();

            reload(null);
        }
    }

    void runBatchAction(int actionId, List packageNames) {
        // Dispatch runs on the calling thread; the refresh is queued through runOnUi afterwards.
        BatchActionDispatcher.dispatch(actionId, packageNames);

        runOnUi(RefreshRequestRunnable.create(this));
    }

    /**
     * apply the chosen action to the checked app items
     */
    private void applyToChecked(int actionId) {

        int checkedCount = gridView != null ? gridView.getCheckedItemCount() : 0;
        // Returns before showing progress, so an empty selection never leaves the spinner on.
        if (adapter == null || checkedCount <= 0) {
            return;
        }

        showProgress(true);

        // Walks every adapter position, keeps the checked ones, maps them to items, and keeps
        // those passing CheckedPredicate. PackageNameMapper then casts each remaining item to
        // AppInfo, so only AppInfo items may reach it.
        List packageNames = (List) Stream.range(0, adapter.getCount())
                .filter(CheckedPositionPredicate.create(this))
                .map(PositionToItemFunction.create(this))
                .filter(CheckedPredicate.instance())
                .map(PackageNameMapper.getInstance())
                .collect(Collectors.toList());

        // The batch itself runs on App.taskExecutor, off the UI thread.
        App.taskExecutor.execute(BatchActionRunnable.create(this, actionId, packageNames));
    }

    private void launchPackage(String packageName) {
        // The activity is finished before the package is started; usage is then recorded and the
        // launch tracked.
        finishActivity();
        PackageUtils.startPackage(packageName);
        AppInfoManager.recordUsageByPackage(packageName);
        App.tracker.trackEvent("launch_app_from_main");
    }

    private void reload(Runnable endAction) {
        runOnUi(RunOnUiRunnable.create(this, endAction));
    }

    private void filter(String query) {
        // A null query becomes "", and "  Mail " becomes "mail".
        this.query = query == null ? "" : query.trim().toLowerCase();
        // With no items or an empty query, the full list is shown again.
        if (CollectionUtils.isEmpty(items) || TextUtils.isEmpty(this.query)) {
            reloadIfAttached(null);
        } else {
            // The adapter gets a filtered copy, while items keeps the full list for when search is
            // cleared.
            adapter.setItems((List) Stream.of(items).filter(KeyFilterPredicate.create(this.query)).collect(Collectors.toList()));
            reload(RefreshRunnable.create(this));
        }
    }

    private void reloadIfAttached(Runnable endAction) {
        // Skipped when the fragment is not active, so a load finishing late does not touch the
        // adapter.
        if (FragmentUtils.isFragmentActive(this)) {
            adapter.setItems(items);
            reload(endAction);
        }
    }

    private void showProgress(boolean show) {
        // INVISIBLE rather than GONE keeps the indicator's layout space.
        ViewUtils.setVisible(findView(R.id.p), show ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadItemsAsync() {
        showProgress(true);
        App.taskExecutor.execute(LoadItemsRunnable.create(this));
    }

    private void freezeAll() {
        showProgress(true);
        // The busy flag makes onResume show progress while the freeze runs; onFreezeAllResult
        // clears it.
        App2.deviceInfo.busy = true;
        App.tracker.trackEvent("click_one_tap_frozen");
        // Uses the full items list, not the adapter's filtered copy.
        FreezeManager.getInstance()
                .freezeAsync((List) Stream.of(items)
                        .filter(CheckedPredicate.instance())
                        .map(PackageNameMapper.getInstance())
                        .collect(Collectors.toList()), FreezeAllResultListener.create(this));
    }

    /**
     * True when at least one item fails NotFrozenPredicate; it iterates over a snapshot copy of
     * items.
     */
    private boolean hasFrozenItems() {
        return !CollectionUtils.isEmpty(items)
                && !Stream.of(new ArrayList<ParcelableModel>(items))
                .allMatch(NotFrozenPredicate.getInstance());
    }

    private void postFrozenToast() {
        postToMainThread(FrozenToastRunnable.getInstance());
    }

    private void updateColumns() {
        // Uses 7 columns in landscape and 4 otherwise. Both the grid and the adapter get the same
        // count, so placeholder padding lines up with the rows.
        int columns = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ? 7 : 4;
        gridView.setNumColumns(columns);
        adapter.setColumns(columns);
    }

    private void animateIfEnabled() {
        if (FreezeSettings.isEntranceAnimationEnabled()) {
            EntranceAnimator.startEntrance(gridView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumns();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.b, menu);

        menu.findItem(R.id.s).setIcon(App2.getDrawable2(R.raw.b));
        menu.findItem(R.id.x).setIcon(App2.getDrawable2(R.raw.q));

        searchItem = menu.findItem(R.id.w);
        searchItem.setIcon(App2.getDrawable2(R.raw.p));

        // Wires the search menu item to delegates built from this fragment.
        SearchMenuBinder.bindSearchView(searchItem, MenuItemDelegate.create(this), StringDelegate.create(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.x) {
            ((HostActivity) getActivity()).showFragment(
                    SettingsFragment.newInstance(null),
                    R.id.j,
                    SettingsFragment.TAG);
            return true;
        } else if (itemId == R.id.s) {
            setSelectionMode(true);
            App.tracker.trackEvent("edit_main_menu");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return App2.inflateLayoutWithAttach(R.layout.j, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        /* init gridView */
        gridView = findView(R.id.n);
        // The adapter exists only from here on, which is why applyToChecked and onLoaded check it
        // for null.
        gridView.setAdapter(adapter = new FrozenAdapter());
        gridView.setMultiChoiceModeListener(multiChoiceListener);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);

        /* init floatingActionButton */
        final FloatingActionButton fab = findView(R.id.h);
        fab.setColorNormal(App.accentColor);
        fab.setColorPressed(ColorUtils.darkenColor(App.accentColor));
        fab.setImageDrawable(App2.getDrawableWithColor(R.raw.a, Color.WHITE));
        fab.setOnClickListener(ClickDelegate.create(this));


        /* keep the content clear of the system bars */
        if (DeviceUtils.isKitKat()) {
            final int actionBarHeight = DeviceUtils.getActionBarHeight(App.appContext);
            final int navHeight = DeviceUtils.getNavigationBarHeight(App.appContext);
            ViewUtils.addMargin(fab, 0, 0, 0, navHeight);
            ViewUtils.addPadding(gridView, 0, DeviceUtils.getStatusBarHeight(App.appContext) + actionBarHeight, 0, navHeight);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (optionsPopup != null) {
            // Closes any open options popup so it does not outlive the pause.
            optionsPopup.dismiss();
        }
        FreezeManager.getInstance().removeListener(packageListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        FreezeManager.getInstance().addListener(packageListener);

        // Back from another screen, the action bar shows the app's name again.
        setTitleRes(R.string.app_name);

        // Restores the spinner if a freeze-all started earlier is still running.
        showProgress(App2.deviceInfo.busy);

        // Orientation may have changed while paused, so the column count is refreshed before
        // loading.
        updateColumns();

        loadItemsAsync();

        FrozenService.start(App2.appContext, new Intent("action_gp_lvl"));
    }

    void updateFrozenHint() {
        if (hasFrozenItems()) {
            postFrozenToast();
        }
    }

    void onReloadNeeded() {
        animateIfEnabled();
    }

    void loadItems() {
        // Fetches the list on the calling thread; only the copy into items and the adapter update
        // move to the UI thread.
        final List<AppInfo> appInfos = AppInfoManager.getAppInfos();
        // The list and the adapter are changed on the main thread only.
        runOnUi(() -> {
            items.clear();
            items.addAll(appInfos);
            reloadIfAttached(FrozenChangedRunnable.create(this));
        });
    }

    void onLoaded(Runnable onReloadUiRunnable) {
        // Hides progress, refreshes the selection count and the grid, and hides the fab during
        // selection or search. It then shows or hides the empty view and runs the end action last.
        showProgress(false);

        multiChoiceListener.updateCountText();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ViewUtils.setVisible(findView(R.id.h),
                (isSelectionMode() || isSearchExpanded()) ? View.INVISIBLE : View.VISIBLE);

        // A missing adapter counts as empty.
        boolean showEmpty = adapter == null || adapter.isEmpty();
        EmptyViewHelper.updateEmptyView(showEmpty, this);
        if (onReloadUiRunnable != null) {
            onReloadUiRunnable.run();
        }
    }

    void onFrozenChanged() {
        animateIfEnabled();
    }

    void onFreezeAllResult(boolean frozen, String[] packages) {
        // Clears the busy flag set by freezeAll; the result arguments are not used.
        App2.deviceInfo.busy = false;
        postFrozenToast();
        reload(null);
    }

    void onRefreshRequest() {
        loadItemsAsync();
    }

    void onPackagesChanged(boolean frozen, String[] packages) {
        // Ignored while inactive. Otherwise the grid reloads and the frozen-hint check runs on
        // App.taskExecutor.
        if (FragmentUtils.isFragmentActive(this)) {
            reload(null);
            App.taskExecutor.execute(FrozenHintRunnable.create(this));
        }
    }

    protected boolean isSearchExpanded() {
        return searchItem != null && searchItem.isActionViewExpanded();
    }

    void onOptionSelected(AppInfo appInfo, int optionId) {
        if (optionId == 4 || optionId == 6) {
            // OptionRunnable has already deleted the row; the item leaves the loaded list too, so
            // clearing a search does not bring it back.
            items.remove(appInfo);
            // removeItem leaves the cached count alone, so rebuild must come before
            // notifyDataSetChanged.
            adapter.removeItem(appInfo).rebuild().notifyDataSetChanged();
        } else if (optionId == 1) {
            finishActivity();
        } else if (optionId == 8 || optionId == 9) {
            // Options 8 and 9 re-sort and re-pad the current adapter items without loading the
            // list again.
            adapter.rebuild().notifyDataSetChanged();
        }
    }

    void onSearchCollapsed(MenuItem item) {
        // Posted, so the search item no longer counts as expanded when onLoaded shows the fab.
        postToMainThread(() -> reloadIfAttached(null));
    }

    void onFabClick(View view) {
        freezeAll();
    }

    void onQueryChanged(String query) {
        filter(query);
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the view's tag rather than the position, so a view with no tag or a
        // tag of another type is ignored.
        final Object item = view.getTag(R.id.a7);
        if (item instanceof AppInfo) {
            unfreezeItem((AppInfo) item);
        } else if (item instanceof Folder) {
            onFolderClicked((Folder) item);
        }
    }

    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final AppInfo item = (AppInfo) view.getTag(R.id.a7);
        // Returning false leaves the long click unconsumed when the view carries no item.
        if (item == null) {
            return false;
        }
        // The popup is attached to the clicked view's window token.
        optionsPopup = OptionsPopup.show(item, optionsCallback)
                .setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                .setWindowToken(view.getWindowToken())
                .showPopup();
        App.tracker.trackEvent("main_item_long_click_show_option");
        return true;
    }

    protected boolean isSelectionMode() {
        return gridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE_MODAL;
    }

    boolean isItemChecked(Integer position) {
        return gridView.isItemChecked(position);
    }

    void onUnfreezeResult(boolean frozen, String[] packages) {
        // Launches only when frozen is false and at least one package came back, and then only the
        // first one.
        if (!frozen) {
            if (packages != null && packages.length > 0) {
                launchPackage(packages[0]);
            }
        }
    }
}
