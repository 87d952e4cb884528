/*
 * Grid adapter over apps, folders and placeholder cells. setItems copies the given list, and
 * rebuild lets ItemArranger sort it and insert placeholders for the current column count. getCount
 * returns a count cached by rebuild, so any change to the list must be followed by rebuild before
 * notifyDataSetChanged. The first getView from a list records that list and its parent and
 * attaches a scroll listener, which realigns pinned views through PinnedViewAligner.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.App2;
import app.util.CollectionUtils;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.Folder;
import me.dorvenor.airfrozen.main.model.ParcelableModel;
import me.dorvenor.airfrozen.main.uimodule.grid.holder.AppItemHolder;

public class FrozenAdapter extends BaseAdapter {

    /**
     * Owned copy that ItemArranger reorders in place, inserting and removing placeholders.
     */
    private final List<ParcelableModel> items = new ArrayList<>();
    private final ItemArranger arranger = new ItemArranger();

    private AbsListView listView;
    private ViewGroup parent;

    private int columns = 4;
    private int itemCount;

    /**
     * A placeholder is type 0, a Folder is type 1, and anything else is type 2, which getView
     * casts to AppInfo. All three values must stay below getViewTypeCount.
     */
    private static int viewTypeOf(ParcelableModel item) {
        return (item instanceof ItemArranger.Placeholder) ? 0
                : (item instanceof Folder ? 1 : 2);
    }

    /**
     * Does nothing until getView has recorded the list's parent.
     */
    private void updateDecorations() {
        if (parent != null) {
            PinnedViewAligner.alignPinnedViews(parent, listView, arranger);
        }
    }

    /**
     * Rebuilds only when the count actually changes, so updateColumns on every resume costs
     * nothing when the orientation is the same.
     */
    public FrozenAdapter setColumns(int columns) {
        if (this.columns != columns) {
            this.columns = columns;
            rebuild().notifyDataSetChanged();
        }
        return this;
    }

    public ParcelableModel itemAt(int index) {
        return items.get(index);
    }

    public FrozenAdapter rebuild() {
        arranger.arrange(items, columns);
        itemCount = CollectionUtils.size(items);
        return this;
    }

    public FrozenAdapter setItems(List<ParcelableModel> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        return rebuild();
    }

    /**
     * Leaves the cached count unchanged, so callers follow this with rebuild.
     */
    public FrozenAdapter removeItem(AppInfo item) {
        items.remove(item);
        return this;
    }

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Realigns once more when scrolling settles, in addition to the realignment on
                // each scroll callback.
                updateDecorations();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            updateDecorations();
        }
    };

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rebuild reorders the items.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(itemAt(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // On the first call, or when a different list calls, the scroll listener is attached and
        // the list's own parent is kept for PinnedViewAligner.
        if (parent != listView) {
            listView = (AbsListView) parent;
            this.parent = (ViewGroup) parent.getParent();
            listView.setOnScrollListener(scrollListener);
        }

        final ParcelableModel item = itemAt(position);
        final int viewType = viewTypeOf(item);

        if (viewType == 2) {
            final AppItemHolder holder;
            if (view != null) {
                // Views are recycled per view type, so a recycled view here came from this branch
                // and its tag is taken as an AppItemHolder.
                holder = (AppItemHolder) view.getTag();
            } else {
                holder = new AppItemHolder(parent);
            }
            holder.bind((AppInfo) item, position, (AbsListView) parent);
            view = holder.getView();
        } else if (viewType == 0) {
            if (view == null) {
                view = App2.inflateLayoutWithAttach(R.layout.d, parent, false);
            }
            // PreDrawCallback animates only children whose willNotDraw() is true, and placeholder
            // cells set that flag.
            view.setClickable(true);
            view.setWillNotDraw(true);
        } else if (viewType == 1) {
            if (view == null) {
                // Folders get a bare TextView with nothing bound to it.
                view = new TextView(parent.getContext());
            }
        }

        return view;
    }

}
