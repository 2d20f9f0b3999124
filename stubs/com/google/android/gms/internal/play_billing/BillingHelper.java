/*
 * Stand-in for Play Billing's helper that reads a billing result from an activity's result intent
 * (getBillingResultFromIntent) and logs warnings (logWarn). The stand-in never reports a purchase:
 * a missing intent or response code reads as an error.
 */
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class BillingHelper {
    /** The billing response code; 0 is OK and 6 is ERROR. */
    public final int responseCode;

    private BillingHelper(int responseCode) {
        this.responseCode = responseCode;
    }

    public static BillingHelper getBillingResultFromIntent(Intent intent, String tag) {
        if (intent == null) {
            logWarn(tag, "Got null intent!");
            return new BillingHelper(6);
        }
        return new BillingHelper(intent.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
