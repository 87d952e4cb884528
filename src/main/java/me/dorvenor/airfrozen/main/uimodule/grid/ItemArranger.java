/*
 * Sorts the items in place and, when the frequent block setting is on, splits them into blocks
 * padded with placeholder cells. Placeholders left from an earlier run are first moved into a pool
 * and reused, so repeated arrange calls do not keep adding new ones. The three recorded indexes
 * are reset to -1 on every call, and FrozenAdapter hands this arranger to PinnedViewAligner.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.CollectionUtils;
import me.dorvenor.airfrozen.main.model.ParcelableModel;
import me.dorvenor.airfrozen.main.uimodule.settings.FreezeSettings;
import me.dorvenor.airfrozen.support.update.ItemComparator;

/**
 * Sorts the grid items and pads rows with placeholders.
 */
public class ItemArranger {

    private int startIndex, endIndex;
    private int firstItemIndex;

    public static class Placeholder extends ParcelableModel {

    }

    private final List<Placeholder> placeholderPool = new ArrayList<>();

    /**
     * Returns the number of placeholders that makes index itemsCount start a new row. With 4
     * columns and 10 items, 10 % 4 = 2 leaves 2 to add; a multiple of columns needs none.
     */
    private static int paddingFor(int itemsCount, int columns) {
        return (columns > 0 && itemsCount % columns != 0) ? (columns - (itemsCount % columns))
                : 0;
    }

    /**
     * Inserts at the same position each time, so the item formerly at position moves forward by
     * number; that item is returned.
     */
    private ParcelableModel insertPlaceholders(int position, int number, List<ParcelableModel> items) {
        if (number <= 0)
            return null;
        for (int i = 0; i < number; i++) {
            if (!placeholderPool.isEmpty()) {
                items.add(position, placeholderPool.remove(0));
            } else {
                items.add(position, new Placeholder());
            }
        }
        return items.get(position + number);
    }

    private void collectPlaceholders(List<ParcelableModel> items) {
        // Walks backward so that a removal does not shift the indexes still to be visited.
        for (int i = CollectionUtils.size(items) - 1; i >= 0; --i) {
            if (items.get(i) instanceof Placeholder) {
                placeholderPool.add((Placeholder) (items.remove(i)));
            }
        }
    }

    private static boolean isPinned(ParcelableModel appInfo) {
        // An item is pinned when bit 0 of its flags is set; null is never pinned.
        return appInfo != null && (appInfo.getFlags() & 1) == 1;
    }

    public int getFirstItemIndex() {
        return this.firstItemIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void arrange(List<ParcelableModel> items, int columns) {
        startIndex = endIndex = firstItemIndex = -1;
        if (columns <= 0 || CollectionUtils.isEmpty(items)) {
            return;
        }

        collectPlaceholders(items);
        // sort
        Collections.sort(items, ItemComparator.DEFAULT);

        if (FreezeSettings.isFrequentBlockEnabled()) {
            int positionOffset;
            ParcelableModel lastItem = null;
            // splineCount drops once for each adjacent pair of unpinned items that both have a
            // positive getCount(), and reaching 0 ends the block.
            int splineCount = columns * 2;
            int size = items.size();
            ParcelableModel item;
            for (int i = 0; i < size; ) {
                positionOffset = 0;
                item = items.get(i);

                if (!isPinned(lastItem) && !isPinned(item)) {
                    if (lastItem != null && lastItem.getCount() > 0) {
                        // Trace with 4 columns and positive counts from index 0: decrements at
                        // indexes 1 to 8 take splineCount from 8 to 0. startIndex becomes 2, where
                        // splineCount is 7. At index 8 the rest is re-sorted with PLAIN and needs
                        // no padding (8 % 4 = 0), and endIndex becomes 8.
                        if (splineCount == ((columns * 2) - 1)) {
                            startIndex = i;
                        }
                        // A zero count, or the countdown reaching 0, closes the block: the
                        // remaining items are re-sorted with PLAIN and padded so they start on a
                        // new row.
                        if (item.getCount() > 0 && (--splineCount) != 0) {
                        } else {
                            Collections.sort(items.subList(i, size), ItemComparator.PLAIN);
                            positionOffset += paddingFor(i, columns);
                        }
                    }
                } else {
                    if (!isPinned(lastItem)) {
                        // Marks the start of each run of pinned items.
                        firstItemIndex = i;
                    }
                    if (isPinned(lastItem) && !isPinned(item)) {
                        // Pads so that the first unpinned item after a pinned run starts a new
                        // row.
                        positionOffset += paddingFor(i, columns);
                    }
                }

                if (positionOffset > 0) {
                    insertPlaceholders(i, positionOffset, items);
                    size += positionOffset;
                    // Skips the inserted placeholders, so i points at the same item again.
                    i += positionOffset;
                }

                if (splineCount <= 0) {
                    endIndex = i;
                    break;
                }

                lastItem = item;
                ++i;
            }
            if (startIndex == firstItemIndex) endIndex = -1;
        }
    }

}
