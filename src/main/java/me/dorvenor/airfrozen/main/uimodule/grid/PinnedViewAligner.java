/*
 * Places three pinned overlay views over list rows. Each pinned view id is paired by index with a
 * position from the ItemArranger (first item, start, end). The view is moved to that row's top
 * when the row is on screen, and is otherwise made invisible while keeping its space.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.view.View;
import android.widget.AbsListView;

import app.util.ViewUtils;
import me.dorvenor.airfrozen.R;

public class PinnedViewAligner {

    private static final int[] PINNED_IDS = new int[] {
            R.id.e, R.id.f, R.id.d
    };

    public static void alignPinnedViews(View parent, AbsListView listView, ItemArranger arranger) {
        if (parent == null || listView == null)
            return;

        // Order here must match PINNED_IDS, since the loop pairs both arrays by index; arranger
        // must be non-null, because only parent and listView are checked.
        final int[] poss = new int[] {
                arranger.getFirstItemIndex(),
                arranger.getStartIndex(),
                arranger.getEndIndex()
        };
        final int session = PINNED_IDS.length;

        for (int i = 0; i < session; i++) {
            int id = PINNED_IDS[i];
            int pos = poss[i];
            alignPinnedView(id, pos, parent, listView);
        }
    }

    private static boolean alignPinnedView(int id, int pos, View parent, AbsListView listView) {
        final int lastPos = listView.getLastVisiblePosition();
        final int firstPos = listView.getFirstVisiblePosition();
        boolean aligned = false;

        View pinned = parent.findViewById(id);
        if (pinned != null) {
            // The child index is pos minus the first visible position, so pos 12 with first
            // visible 10 uses child 2; a pinned id missing from parent is skipped.
            if (pos >= firstPos && pos <= lastPos) {
                ViewUtils.setVisible(pinned, View.VISIBLE);
                View child = listView.getChildAt(pos - firstPos);
                pinned.setTranslationY(child.getTop());
                aligned = true;
            } else
                ViewUtils.setVisible(pinned, View.INVISIBLE);
        }
        return aligned;
    }

}
