package com.google.android.gms.internal.ads;

import android.view.Window;

/**
 * Stand-in for an internal window helper of the ads SDK (the SDK is not served here). It leaves
 * the window as it is.
 */
public final class d_2 {
    private d_2() {
    }

    public static void w(Window window) {
    }
}
