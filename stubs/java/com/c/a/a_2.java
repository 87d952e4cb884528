// Stand-in for the analytics SDK's configuration entry point (com.c.a.a_2), which no registry
// serves: accepts the app key and channel and sends nothing anywhere.
package com.c.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context, String key) {
    }

    public static void a(String channelName) {
    }
}
