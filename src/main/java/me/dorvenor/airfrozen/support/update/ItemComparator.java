/*
 * Orders ParcelableModel items in stages: folders before apps, then items with flag bit 1 first,
 * then higher click rank first, then localized name. Each stage runs only when the one before it
 * ties, and the instance flags switch the first three stages off. DEFAULT uses every stage, and
 * PLAIN sorts by name alone. Translated names are kept in a cache shared by all instances.
 */
package me.dorvenor.airfrozen.support.update;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.Comparator;

import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.main.model.Folder;
import me.dorvenor.airfrozen.main.model.ParcelableModel;

public class ItemComparator implements Comparator {
    public static final ItemComparator DEFAULT = new ItemComparator();
    public static final ItemComparator PLAIN = new ItemComparator(false, false, false);
    /**
     * Keyed by the trimmed raw name and holding up to 1024 translations; only non-null results are
     * stored, so a name the Translator cannot translate goes back to it on every lookup.
     */
    public static final LruCache<String, String> NAME_CACHE = new LruCache<>(1024);
    private boolean useTypeOrder = true;
    private boolean useFlagOrder = true;
    private boolean useRankOrder = true;

    public ItemComparator() {
        this(true, true, true);
    }
    public ItemComparator(boolean useType, boolean useFlag, boolean useRank) {
        useTypeOrder = useType;
        useFlagOrder = useFlag;
        useRankOrder = useRank;
    }

    /**
     * Null becomes "" and other names are trimmed, and the trimmed input is returned when the
     * translation is null. For example, " Mail " looks up "Mail".
     */
    private static String localize(String str) {
        if (str == null)
            str = "";
        else
            str = str.trim();

        String cached = NAME_CACHE.get(str);
        String result;
        if (cached != null)
            result = cached;
        else
            result = Translator.getInstance().translate(str);

        if (cached == null && result != null)
            NAME_CACHE.put(str, result);
        return result != null ? result : str;
    }

    /**
     * Comparing types : item-type({@linkplain AppInfo} or {@linkplain Folder})
     */
    public static int compareType(ParcelableModel lhs, ParcelableModel rhs) {
        // Returns 0 when both or neither are AppInfo, -1 when rhs is a Folder, and 1 otherwise.
        // compareItems negates this: app against folder gives -1 here, 1 after negation, so the
        // app sorts after the folder.
        boolean l = lhs instanceof AppInfo;
        boolean r = rhs instanceof AppInfo;
        // Put apps at the end.
        return l == r ? 0 : rhs instanceof Folder ? -1 : 1;
    }
    /**
     * Compare by click count & click time.
     */
    public static int compareRank(ParcelableModel lhs, ParcelableModel rhs) {
        int diff;
        // Compare by click count.
        if (lhs.getCount() != rhs.getCount()) {
            // Gives only the sign, so counts 5 and 2 yield 1. compareItems negates it, so higher
            // counts sort first, and with equal counts the later click time sorts first.
            diff = lhs.getCount() >= rhs.getCount() ? 1 : -1;
        } else {
            // If count eq each other.
            if (lhs.getCount() != 0) {
                // Equal non-zero counts fall back to the last click time; equal times and two
                // zero-count items tie.
                diff = Long.compare(lhs.getClickMillis(), rhs.getClickMillis());
            } else {
                diff = 0; // Means eq each other.
            }
        }
        return diff;
    }
    public static int compareFlag(ParcelableModel lhs, ParcelableModel rhs) {
        // Only the lowest flag bit is compared; an item with the bit set gets 1 here and so sorts
        // first after compareItems negates it.
        boolean l = (lhs.getFlags() & 1) == 1;
        boolean r = (rhs.getFlags() & 1) == 1;
        return l == r ? 0 : l ? 1 : -1;
    }
    public static int compareName(ParcelableModel p, ParcelableModel q) {
        String pName = localize(p.getName());
        String qName = localize(q.getName());
        int diff;
        if (TextUtils.isEmpty(pName) || TextUtils.isEmpty(qName)) {
            // Empty names go first.
            diff = TextUtils.isEmpty(pName) ? TextUtils.isEmpty(qName) ? 0 : -1 : 1;
        } else {
            // Compares the translated names without case, so the order follows the displayed text
            // and not the raw names.
            diff = pName.compareToIgnoreCase(qName);
        }
        return diff;
    }

    /**
     * The type, flag and rank results are negated so higher values sort first, while name order
     * stays ascending.
     */
    public int compareItems(ParcelableModel lhs, ParcelableModel rhs) {
        int diff = 0;
        // Any exception from a stage is swallowed, and diff keeps the last value assigned before
        // the throw.
        try {
            if (useTypeOrder)
                diff = -compareType(lhs, rhs);
            if (diff == 0) {
                if (useFlagOrder)
                    diff = -compareFlag(lhs, rhs);
                if (diff == 0) {
                    if (useRankOrder)
                        diff = -compareRank(lhs, rhs);
                    if (diff == 0)
                        diff = compareName(lhs, rhs);
                }
            }
        } catch (Exception e) {}

        return diff;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Takes raw Objects; the casts happen outside the try, so a non-ParcelableModel argument
        // throws ClassCastException to the caller.
        return compareItems((ParcelableModel) lhs, (ParcelableModel) rhs);
    }
}
