/*
 * Process-wide static helpers: screen size setters that only store the values, and an
 * AtomicInteger counter for message ids.
 */
package com.jalrarel.main;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static int mCurrHeight = 0;
    private static int mCurrWidth = 0;
    private static final AtomicInteger mMessageId = new AtomicInteger(0);

    /** Screen height in pixels. */
    public static void setCurrHeight(int height) {
        mCurrHeight = height;
    }

    /** Screen width in pixels. */
    public static void setCurrWidth(int width) {
        mCurrWidth = width;
    }

    /** A new id for a notification, unique while the app runs. */
    public static int genMessageId() {
        // Thread-safe across the two notification services; the first id is 1.
        return mMessageId.incrementAndGet();
    }
}
