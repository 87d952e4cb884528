/*
 * Lets several listeners share the pager's one listener slot: create wraps the varargs array, and
 * each of the three callbacks loops over it in the order given, passing the same arguments to
 * every listener.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.support.v4.view.ViewPager;

/**
 * Hands every page event to each of the given listeners in order, since the pager holds only one.
 */
final class PageChangeJoiner implements ViewPager.OnPageChangeListener {
    private final ViewPager.OnPageChangeListener[] listeners;

    private PageChangeJoiner(ViewPager.OnPageChangeListener[] listeners) {
        this.listeners = listeners;
    }

    /**
     * With no arguments the array is empty and every event is dropped.
     */
    public static ViewPager.OnPageChangeListener create(ViewPager.OnPageChangeListener... listeners) {
        return new PageChangeJoiner(listeners);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An exception thrown by one listener ends the loop, so the listeners after it miss that
        // event.
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
