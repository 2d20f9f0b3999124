/*
 * Stand-in for Play Billing's obfuscated helper that reads a billing result from an activity's
 * result intent (d) and logs warnings (g). The stand-in never reports a purchase: a missing
 * intent or response code reads as an error.
 */
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class t0_2 {
    /** The billing response code; 0 is OK and 6 is ERROR. */
    public final int a;

    private t0_2(int a) {
        this.a = a;
    }

    public static t0_2 d(Intent intent, String tag) {
        if (intent == null) {
            g(tag, "Got null intent!");
            return new t0_2(6);
        }
        return new t0_2(intent.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }
}
