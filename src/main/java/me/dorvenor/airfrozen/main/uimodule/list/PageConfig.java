/*
 * Mutable settings for one pager page: its position, items, listeners, and selected and unselected
 * maps. PageHolder reads these into its list and adapter. Setters return the raw PageConfig so
 * calls can be chained, which drops the T type along the chain.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.widget.AdapterView;
import android.widget.CompoundButton;

import java.util.List;
import java.util.Map;

import me.dorvenor.airfrozen.main.model.AppInfo;

public class PageConfig<T extends AppInfo> {

    /**
     * Only stored and returned here.
     */
    private int position;
    private List<T> items;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Keyed by string; passed to ItemAdapter.setSelectedByKey when the page is configured.
     */
    private Map<String, T> selectedItems;
    /**
     * Passed to ItemAdapter.setOtherByKey when the page is configured.
     */
    private Map<String, T> unselectedItems;

    public Map<String, T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns this for chaining.
     */
    public PageConfig setPosition(int position) {
        this.position = position;
        return this;
    }

    public PageConfig setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public PageConfig setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
        return this;
    }

    public PageConfig setItems(List<T> items) {
        this.items = items;
        return this;
    }

    public PageConfig setSelectedItems(Map<String, T> selectedItems) {
        this.selectedItems = selectedItems;
        return this;
    }

    public Map<String, T> getUnselectedItems() {
        return unselectedItems;
    }

    public PageConfig setUnselectedItems(Map<String, T> unselectedItems) {
        this.unselectedItems = unselectedItems;
        return this;
    }

    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return checkChangeListener;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public List<T> getItems() {
        return items;
    }
}
