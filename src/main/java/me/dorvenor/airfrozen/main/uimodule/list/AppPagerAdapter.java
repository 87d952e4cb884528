/*
 * Pager adapter that builds one list page per PageConfig. It reuses page views by slot index and
 * tags each one with its holder (R.id.a8), config (R.id.a9) and position (R.id.aa). applyFilter
 * and getCurrentHolder find pages by walking the pager's child views and reading those tags.
 * viewPager is set only in instantiateItem, so before the first page is built applyFilter does
 * nothing and getCurrentHolder returns null.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import app.util.CollectionUtils;
import app.util.ViewUtils;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.dorvenor.airfrozen.R;

public class AppPagerAdapter extends android.support.v4.view.PagerAdapter {

    private static final String TAG = AppPagerAdapter.class.getSimpleName();
    /**
     * Page views indexed by slot number, position % (2 * offscreen limit + 1), as computed in
     * instantiateItem.
     */
    private final List<View> recycledViews = new ArrayList<View>(3);

    private List<PageConfig> pages;
    /**
     * Each newly inflated page gets its adapter from this factory; when it is null, pages have no
     * adapter.
     */
    private ListFactory listFactory = DefaultListFactory.getInstance();
    private ViewPager viewPager;

    /**
     * Called once for each page view that is inflated, not for reused ones.
     */
    public interface ListFactory {
        ItemAdapter create();
    }

    public AppPagerAdapter setPages(List<PageConfig> pages) {
        this.pages = pages;
        return this;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(pages);
    }

    @Override
    public int getItemPosition(Object object) {
        if (!(object instanceof View)) {
            return super.getItemPosition(object);
        }
        Object idx = ((View) object).getTag(R.id.aa);
        return idx instanceof Integer ? (Integer) idx : super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // % (2 * limit + 1)
        viewPager = (ViewPager) container;
        // With an offscreen limit of 1 there are 3 slots, so positions 0, 1, 2, 3 map to slots 0,
        // 1, 2, 0.
        final int recycleIndex = position % (((ViewPager) container).getOffscreenPageLimit() * 2 + 1);
        PageConfig config = pages.get(position);
        PageHolder holder;
        View itemView;
        // A slot index past the end of recycledViews means a fresh view is inflated; otherwise the
        // stored view is reused with the holder kept in its tag.
        if (recycleIndex >= recycledViews.size()) {
            itemView = ViewUtils.inflate(R.layout.l, container, false);
            holder = new PageHolder(itemView);
            // Without a factory the holder has no adapter, and setConfig then only sets the item
            // click listener.
            if (listFactory != null) {
                holder.setAdapter(listFactory.create());
            }
        } else {
            itemView = recycledViews.get(recycleIndex);
            holder = (PageHolder) itemView.getTag(R.id.a8);
        }
        // The config is applied before the tags are written, and the tags are what applyFilter and
        // getHolderAtPosition later look up.
        holder.setConfig(config);
        itemView.setTag(R.id.a8, holder);
        itemView.setTag(R.id.a9, config);
        itemView.setTag(R.id.aa, position);
        container.addView(itemView);
        return itemView;
    }

    public AppPagerAdapter setListFactory(ListFactory listFactory) {
        this.listFactory = listFactory;
        return this;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            // Only View objects are removed, which matches what instantiateItem returns.
            container.removeView((View) object);
        }
    }

    public void applyFilter(String filter) {
        final int pageCount = viewPager != null ? viewPager.getChildCount() : 0;
        // Filters every page currently attached to the pager, not only the visible one; a page
        // built later gets its full list again from setConfig.
        for (int idx = 0; idx < pageCount; idx++) {
            Object tag = viewPager.getChildAt(idx).getTag(R.id.a8);
            PageHolder holder;
            if (tag instanceof PageHolder) {
                holder = (PageHolder) tag;
                holder.filter(filter);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == obj;
    }

    public PageHolder getCurrentHolder() {
        // Looks the page up by its position tag, not by child index.
        return viewPager == null ? null : getHolderAtPosition(viewPager.getCurrentItem());
    }

    /**
     * Returns the holder of the page view tagged with pos under R.id.aa (the pager adds page views
     * in its own order, so the child index may differ), or null when there is none or any
     * exception occurs.
     */
    private PageHolder getHolderAtPosition(int pos) {
        PageHolder holder = null;
        try {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                // If several children carry the same position tag, the last one found wins.
                if (Integer.valueOf(pos).equals(child.getTag(R.id.aa))) holder = (PageHolder) child.getTag(R.id.a8);
            }
        } catch (Exception e) {
            // No holder on that page
        }
        return holder;
    }
}
