/*
 * Single shared filename filter that accepts only names ending in .stacktrace, case-sensitively.
 * The directory argument is ignored.
 */
package me.dorvenor.airfrozen.support.a;

import java.io.File;
import java.io.FilenameFilter;

final class StacktraceFilter implements FilenameFilter {

    private static final StacktraceFilter instance = new StacktraceFilter();

    private StacktraceFilter() {

    }

    public static FilenameFilter getInstance() {
        return instance;
    }

    @Override
    public boolean accept(File file, String name) {
        return name.endsWith(".stacktrace");
    }

}
