/*
 * Orders path strings by file modification time, newest first, for sorting report files.
 */
package me.dorvenor.airfrozen.support.a;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {

    private static final FileAgeComparator instance = new FileAgeComparator();

    private FileAgeComparator() {

    }

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // The compare below swaps its arguments: times 200 and 100 put the 200 file first, and a
        // missing file reports 0 and sorts last.
        final File file1 = new File((String) object1);
        final File file2 = new File((String) object2);
        // Files with equal times compare as equal.
        return Long.compare(file2.lastModified(), file1.lastModified());
    }

}
