/*
 * Holds a page's list view and connects a PageConfig to its ItemAdapter. setAdapter and setConfig
 * can be called in either order: setAdapter applies the stored config again, and setConfig skips
 * the adapter step while there is no adapter. filter replaces the adapter's items with those whose
 * name contains the query.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import app.util.DeviceUtils;
import app.util.ViewUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.support.ViewFinder;

public class PageHolder extends ViewFinder {

    private AbsListView listView;
    private PageConfig config;
    private ItemAdapter adapter;

    public PageHolder(View container) {
        super(container);
        listView = (AbsListView) findView(R.id.n);
        // Adds the navigation bar height to the list's bottom padding.
        ViewUtils.addPadding(listView, 0, 0, 0, DeviceUtils.getNavigationBarHeight(App.appContext));
    }

    public PageConfig getConfig() {
        return config;
    }

    public void filter(String filter) {
        List fullItems = config.getItems();
        // A null filter becomes empty; anything else is trimmed and lowercased, so "  Cam "
        // becomes "cam".
        filter = filter == null ? "" : filter.trim().toLowerCase();
        // An empty query restores the full item list; otherwise a new list of name matches is
        // built. Either way the adapter is notified.
        adapter.setItems(TextUtils.isEmpty(filter) ? fullItems : (List) com.annimon.stream.Stream.of(fullItems).filter(SearchPredicate.create(filter)).collect(com.annimon.stream.Collectors.toList())).notifyDataSetChanged();
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // Applies the current config again so the new adapter gets the items and listeners; this
        // does nothing while config is null.
        setConfig(config);
    }

    public void setConfig(PageConfig config) {
        // A null config is ignored, and the previous config and listeners stay in place.
        if (config == null) {
            return;
        }
        this.config = config;
        listView.setOnItemClickListener(config.getItemClickListener());
        if (adapter != null) {
            // Items, both key maps and the check listener are all set before a single
            // notifyDataSetChanged.
            adapter.setItems(config.getItems())
                    .setSelectedByKey(config.getSelectedItems())
                    .setOtherByKey(config.getUnselectedItems())
                    .setCheckListener(config.getCheckedChangeListener())
                    .notifyDataSetChanged();
        }
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

}
