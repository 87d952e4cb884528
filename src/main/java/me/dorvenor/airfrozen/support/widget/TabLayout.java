/*
 * Tab strip kept in step with a ViewPager. Tabs are created with newTab; addTab gives each tab its
 * index as its position and adds it as an equally weighted child. A tap or a pager page change
 * goes through selectTab, which updates the selected flags, moves the indicator and tells the
 * listener. While the pager scrolls, TabLayoutOnPageChangeListener feeds setScrollPosition, and
 * onDraw paints the line from indicatorPosition and indicatorOffset.
 */
package me.dorvenor.airfrozen.support.widget;

import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dorvenor.airfrozen.App;

/**
 * Row of equally wide text tabs with an accent-colored line under the selected one. At most one
 * tab is selected; tapping a tab selects it and tells the listener.
 */
public class TabLayout extends LinearLayout {

    private final List<Tab> tabs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp in pixels, e.g. 6 px at density 3, drawn along the bottom edge.
     */
    private final int indicatorHeight;

    private Tab selectedTab;
    private OnTabSelectedListener listener;
    /**
     * The line sits under the tab at indicatorPosition, moved right by indicatorOffset tab widths
     * while the pager scrolls.
     */
    private int indicatorPosition;
    private float indicatorOffset;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The line is drawn in onDraw, which a ViewGroup skips unless told otherwise.
        setWillNotDraw(false);
        // Used as is, without forcing alpha, so the accent colour's own alpha applies.
        paint.setColor(App.accentColor);
        indicatorHeight = (int) DensityUtils.dpToPx(2);
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * The tab's position is its index in the row. A tab added selected becomes the selected one.
     */
    public void addTab(Tab tab, boolean setSelected) {
        // The position is taken before the add, so it equals the child index: the first tab gets
        // 0. Tabs are never removed here, so the index stays valid.
        tab.position = tabs.size();
        tabs.add(tab);
        // Width 0 with weight 1 splits the row equally; 3 tabs in 900 px each get 300 px.
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selecting the selected tab again only reports a reselection.
     */
    private void selectTab(Tab tab) {
        // Also matches when both are null; the listener is not told then.
        if (tab == selectedTab) {
            if (tab != null && listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        // Set before the listener runs, so a listener that moves the pager back here sees the
        // tab already selected.
        selectedTab = tab;
        if (previous != null) {
            // The previous tab is unselected and reported before the new tab is selected.
            previous.view.setSelected(false);
            if (listener != null) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setSelected(true);
        // Snaps the line onto the new tab with no offset.
        setScrollPosition(tab.position, 0);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private void setScrollPosition(int position, float offset) {
        indicatorPosition = position;
        indicatorOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View child = getChildAt(indicatorPosition);
        // Nothing is drawn until a tab is selected, or when the index has no child.
        if (selectedTab == null || child == null) {
            return;
        }
        // E.g. position 1, offset 0.5 and tabs 300 px wide starting at 0: left = 300 + 0.5 * 300 =
        // 450, halfway between tab 1 and tab 2.
        float left = child.getLeft() + indicatorOffset * child.getWidth();
        int bottom = getHeight();
        canvas.drawRect(left, bottom - indicatorHeight, left + child.getWidth(), bottom, paint);
    }

    public class Tab {
        private final TextView view;
        private int position = -1;

        private Tab() {
            // Each tab owns one TextView, created with the layout's context.
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            int padding = (int) DensityUtils.dpToPx(12);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps go through the same selectTab as page changes.
                    selectTab(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        /**
         * -1 until the tab is added.
         */
        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Keeps the selected tab on the pager's page and slides the line while the pager scrolls.
     */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only moves the line; the selection changes in onPageSelected.
            tabLayout.setScrollPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // A page with no matching tab is ignored.
            if (position >= 0 && position < tabLayout.tabs.size()) {
                tabLayout.selectTab(tabLayout.tabs.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }
    }
}
