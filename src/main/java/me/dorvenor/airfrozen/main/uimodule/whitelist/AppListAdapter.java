/*
 * Extends the shared item adapter with one extra divider row placed right after the checked apps.
 * checkedItems mirrors which loaded items appear in the selection map. It is rebuilt whenever the
 * items or the selection map are replaced, and updated one entry at a time on each toggle. Row
 * positions and view types both derive from its size. The divider therefore sits correctly only
 * while the list is sorted with checked items first, which is the order AppListFragment's
 * PinnedComparator produces.
 */
package me.dorvenor.airfrozen.main.uimodule.whitelist;

import app.util.DensityUtils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.uimodule.list.ItemAdapter;

public class AppListAdapter<T extends AppInfo> extends ItemAdapter<T> {

    /**
     * Checked items keyed by package name; the map's size is the divider's position.
     */
    private final Map<String,T> checkedItems = new HashMap<>();

    private void updateCheckedItems() {
        checkedItems.clear();
        // Either input may be unset during setup; the map then stays empty and the divider goes to
        // position 0.
        if (selectedByKey == null || items == null) {
            return;
        }
        for (AppInfo item : items) {
            if (selectedByKey.containsKey(item.getPackageName())) {
                checkedItems.put(item.getPackageName(), (T) item);
            }
        }
    }

    private int getCheckedCount() {
        return checkedItems != null ? checkedItems.size() : 0;
    }

    @Override
    public T getItemAt(int pos) {
        // positions after the divider row are shifted by one
        if (pos >= getCheckedCount()) {
            --pos;
        }
        // Example: with 3 checked items, positions 0 to 2 map straight through and position 5
        // reads index 4. Position 0 with nothing checked becomes -1 and yields null.
        return pos >= 0 ? super.getItemAt(pos) : null;
    }

    @Override
    public ItemAdapter setItems(List items) {
        super.setItems(items);
        updateCheckedItems();
        return this;
    }

    @Override
    public ItemAdapter setSelectedByKey(Map selectedByKey) {
        super.setSelectedByKey(selectedByKey);
        updateCheckedItems();
        return this;
    }

    @Override
    protected void updateSelection(T item, boolean checked) {
        super.updateSelection(item, checked);
        if (checked) {
            checkedItems.put(item.getPackageName(), item);
        } else {
            checkedItems.remove(item.getPackageName());
        }
    }

    @Override
    public int getCount() {
        // One more than the item count, to make room for the divider row.
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public int getItemViewType(int pos) {
        // type 0 is the divider row right after the checked items
        return getCheckedCount() == pos ? 0 : 1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(pos);
        final Object tag = convertView != null ? convertView.getTag() : null;
        if (viewType == 0) {
            // the divider has no tag, so a tagged view cannot be reused for it
            if (convertView == null || tag != null) {
                final TextView textView = new TextView(parent.getContext());
                convertView = textView;
                // Divider padding is 60 dp above and below and 16 dp at the sides.
                final int ver = (int) DensityUtils.dpToPx(60);
                final int hor = (int) DensityUtils.dpToPx(16);
                textView.setPadding(hor, ver, hor, ver);
                textView.setGravity(Gravity.CENTER);
                textView.setText(R.string.c3);
            }
        } else {
            convertView = super.getView(pos, convertView, parent);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types returned by getItemViewType, so divider rows and item rows are
        // recycled separately.
        return 2;
    }

}
