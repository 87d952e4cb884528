/*
 * One shared IntFunction that Stream.toArray calls with the element count to get a String array of
 * exactly that length.
 */
package me.dorvenor.airfrozen.main.core;

import com.annimon.stream.function.IntFunction;

/**
 * Array generator for Stream.toArray: a String array of the requested size.
 */
final class StringArrayFactory implements IntFunction<String[]> {

    private StringArrayFactory() {
    }

    public static IntFunction<String[]> getInstance() {
        return INSTANCE;
    }

    @Override
    public String[] apply(int size) {
        return new String[size];
    }

    /**
     * Declared last but set during class initialization, before any getInstance call can return
     * it.
     */
    private static final StringArrayFactory INSTANCE = new StringArrayFactory();
}
