/*
 * List adapter that shows app rows with an icon, a name and a checkbox, and keeps up to two
 * package-name-keyed maps in step with the checkboxes. The owner supplies the list and maps
 * through the fluent setters. getView reuses a row only when its tag is this adapter's holder, and
 * bind redraws that row for the item at the position. A checkbox change goes through the holder's
 * listener, which updates both maps and then calls the outer listener if one was set.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.App2;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.MainUtils;
import me.dorvenor.airfrozen.main.imageloader.ImageLoader;
import me.dorvenor.airfrozen.main.model.AppInfo;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "SuspiciousMethodCalls"})
public class ItemAdapter<T extends AppInfo> extends BaseAdapter {
    protected List<T> items;
    // Keyed by package name; a row shows checked exactly when its package is a key here, and a
    // null map shows every row unchecked.
    protected Map<String, T> selectedByKey;
    protected Map<String, T> otherByKey;
    protected OnCheckedChangeListener checkListener;

    public ItemAdapter setItems(List<T> items) {
        this.items = items;
        return this;
    }

    public ItemAdapter setSelectedByKey(Map<String, T> selectedByKey) {
        this.selectedByKey = selectedByKey;
        return this;
    }

    public ItemAdapter setOtherByKey(Map<String, T> otherByKey) {
        this.otherByKey = otherByKey;
        return this;
    }

    public List<T> getItems() {
        return items;
    }

    // Removes from the list only; the maps keep the entry, and the caller must call
    // notifyDataSetChanged, as onItemAction does for code 6.
    @SuppressWarnings("WeakerAccess")
    public void removeItem(T info) {
        items.remove(info);
    }

    public T getItemAt(int index) {
        return items.get(index);
    }

    public ItemAdapter setCheckListener(OnCheckedChangeListener listener) {
        checkListener = listener;
        return this;
    }

    // Checking stores the item under its package name in each non-null map; unchecking removes
    // that key from each. Two items with the same package name therefore share one map entry.
    protected void updateSelection(T info, boolean isCheck) {
        String key = info.getPackageName();
        if (isCheck) {
            if (selectedByKey != null) {
                selectedByKey.put(key, info);
            }
            if (otherByKey != null) {
                otherByKey.put(key, info);
            }
        }
        else {
            if (selectedByKey != null) {
                selectedByKey.remove(key);
            }
            if (otherByKey != null) {
                otherByKey.remove(key);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an item's id changes when an earlier item is removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View res;
        // A recycled view is reused only if its tag is a holder, set by the holder constructor;
        // otherwise a new row is inflated without attaching it to the parent.
        if (convertView != null && ItemViewHolder.class.isInstance(convertView.getTag())) {
            holder = (ItemViewHolder) convertView.getTag();
            res = convertView;
        }
        else {
            res = App2.inflateLayoutWithAttach(R.layout.c, parent, false);
            holder = new ItemViewHolder(res);
        }
        holder.bind(getItemAt(position));
        return res;
    }

    private class ItemViewHolder {
        View root;

        ImageView icon;
        TextView title;
        CheckBox checkBox;

        /**
         * One listener serves every item the holder binds: the item comes from the checkbox tag,
         * not from a position. It does nothing when the tag is null or no selection map was set,
         * and in that case the outer listener is not called either.
         */
        OnCheckedChangeListener checkListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                T info = (T) view.getTag();
                if (info != null && selectedByKey != null) {
                    updateSelection(info, isChecked);
                    if (ItemAdapter.this.checkListener != null) {
                        ItemAdapter.this.checkListener.onCheckedChanged(view, isChecked);
                    }
                }
            }
        };

        public ItemViewHolder(View root) {
            root.setTag(this);
            this.root = root;

            this.icon = findView(R.id.k);
            this.title = findView(R.id.ab);
            this.checkBox = findView(R.id.al);
        }

        @SuppressWarnings("unchecked")
        private <T extends View> T findView(int id) {
            return (T) root.findViewById(id);
        }

        private void bind(T item) {
            // SelectionController.onItemClick reads the item back from this tag key.
            root.setTag(R.id.a7, item);

            ImageLoader.getInstance().display(item.getPackageName(), icon);

            checkBox.setTag(item);
            // Detaching first keeps setChecked from firing the listener, so binding a row is not
            // counted as a user change. updateSelection and the outer listener run only for real
            // clicks.
            checkBox.setOnCheckedChangeListener(null);
            boolean checked = selectedByKey == null
                    ? false
                    : selectedByKey.containsKey(item.getPackageName());
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(checkListener);

            title.setText(item.getName());

            MainUtils.updateLabelColor(item.getPackageName(), title, null);
        }
    }
}
