/*
 * Shows the white-list screen: an AppListLoader loads installed apps as WhiteItem rows, and a
 * checked row marks an app kept on the white list. Each checkbox change goes through
 * CheckedChangeListener to onItemToggled. That method re-sorts at once and hands the item to
 * App.taskExecutor. toggleItem then saves or deletes the item on that thread and posts
 * SortRunnable back to the main thread for another sort. The floating button saves the whole
 * selection, thaws the selected packages and leaves the screen. The action bar elevation is read
 * and zeroed in onViewCreated and restored in onDestroyView, so those two calls must pair.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import app.App2;
import app.util.ColorUtils;
import app.util.ViewUtils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.model.WhiteItem;
import me.dorvenor.airfrozen.main.uimodule.list.ItemAdapter;
import me.dorvenor.airfrozen.main.uimodule.list.SelectionController;
import me.dorvenor.airfrozen.support.BaseFragment;
import me.dorvenor.airfrozen.support.update.ItemComparator;
import me.dorvenor.airfrozen.support.widget.FloatingActionButton;

public class AppListFragment extends BaseFragment {

    public static AppListFragment newInstance(Bundle args) {
        final AppListFragment instance = new AppListFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Package-visible because AppListLoader sorts its loaded list with it.
     */
    final PinnedComparator comparator = new PinnedComparator();

    /**
     * Action bar elevation captured before it is zeroed, and restored in onDestroyView.
     */
    private float savedElevation;
    private final SelectionController<WhiteItem> loader = new AppListLoader(this);

    private CompoundButton.OnCheckedChangeListener checkedListener = CheckedChangeListener.create(this);

    {
        // Instance initializer: it runs at construction, so the loader has its check listener and
        // AdapterFactory before any view is bound.
        setMenuVisibility(true);
        setHasOptionsMenu(true);

        loader.setCheckListener(checkedListener);
        loader.getAdapterHolder().setListFactory(AdapterFactory.getInstance());
    }

    private void saveChanges() {
        // The selected items are stored, with the loader's removed items passed alongside. The
        // selected packages are then mapped to names and thawed asynchronously, and the screen
        // returns to the previous one.
        final List<WhiteItem> selectedItems = loader.getSelectedValues();
        AppInfoManager.saveChanges(selectedItems, loader.getRemovedItems());
        FreezeManager.getInstance().unfreezeAsync(
                (List) com.annimon.stream.Stream.of(selectedItems).map(PackageNameMapper.getInstance()).collect(com.annimon.stream.Collectors.toList()),
                null
        );
        goBack();
    }

    private void sortList() {
        final ItemAdapter adapter = loader.getAdapterHolder().getCurrentHolder().getAdapter();
        // setCheckedNames swaps the current selection into the comparator shared with
        // AppListLoader and returns it. The adapter's list is sorted in place, so
        // notifyDataSetChanged is needed to redraw the rows and move the divider.
        Collections.sort(adapter.getItems(), this.comparator.setCheckedNames(loader.selectedByKey));
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return App2.inflateLayoutWithAttach(R.layout.g, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        loader.inflateMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the loader first, then puts back the elevation saved in onViewCreated.
        loader.release();
        ViewUtils.setElevation(getActivity().getActionBar(), savedElevation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are handled by the loader, which also inflated them.
        return loader != null ? loader.onMenuItemSelected(item) : super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.c2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader.bindView(view);

        final Drawable icon = App2.getDrawableWithColor(R.raw.f, Color.WHITE);
        final FloatingActionButton button = findView(R.id.h);
        button.setImageDrawable(icon);
        button.setColorNormal(App.accentColor);
        // The pressed state uses a darker shade of the accent color.
        button.setColorPressed(ColorUtils.darkenColor(App.accentColor));
        button.setOnClickListener(FabClickListener.create(this));

        savedElevation = ViewUtils.getElevation(getActivity().getActionBar());
        ViewUtils.setElevation(getActivity().getActionBar(), 0);
    }

    void onFabClick(View v) {
        saveChanges();
    }

    void onItemToggled(CompoundButton buttonView, boolean isChecked) {
        final WhiteItem item = (WhiteItem) buttonView.getTag();
        if (item != null) {
            // Saving and thawing run on App.taskExecutor. The list is sorted at once, and toggleItem
            // queues another sort when it finishes.
            App.taskExecutor.execute(ItemActionRunnable.create(this, item, isChecked));
        }
        // This sort runs even when the button carries no item tag.
        sortList();
    }

    void toggleItem(WhiteItem item, boolean checked) {
        // A checked app is stored in the white list, taken out of the freeze list and thawed;
        // an unchecked one is deleted from the white list.
        if (checked) {
            AppInfoManager.saveChanges(Collections.singletonList(item), null);
            AppInfoManager.removeByPackage(item.getPackageName());
            FreezeManager.getInstance().unfreeze(item.getPackageName());
        } else {
            AppInfoManager.delete(item);
        }
        // This runs on the executor thread, so the follow-up sort is posted to the main thread,
        // where the adapter is touched.
        postToMainThread(SortRunnable.create(this));
    }

    void refreshList() {
        sortList();
    }

    // checked items first, then by name
    class PinnedComparator implements Comparator<WhiteItem> {
        /**
         * Package names counted as checked. When this is null every item counts as unchecked, so
         * the order falls back to names alone.
         */
        Map<String, ?> checkedNames;
        int compareItems(WhiteItem e1, WhiteItem e2) {
            final boolean chk1 = checkedNames != null ? checkedNames.containsKey(e1.getPackageName()) : false;
            final boolean chk2 = checkedNames != null ? checkedNames.containsKey(e2.getPackageName()) : false;
            // Example: if only e1 is checked, chk1 true and chk2 false give -1 and e1 sorts first.
            // If both or neither are checked, ItemComparator.compareName decides.
            return chk1 != chk2 ? (chk1 ? -1 : 1) : ItemComparator.compareName(e1, e2);
        }
        public PinnedComparator setCheckedNames(Map<String, ?> checkedNames) {
            this.checkedNames = checkedNames;
            return this;
        }
        @Override
        public int compare(WhiteItem e1, WhiteItem e2) {
            return compareItems(e1, e2);
        }
    }

}
