/*
 * Stand-in for Play Billing's ProxyBillingActivityV2, the activity that shows the alternative
 * billing only dialog; resultReceiver is the receiver that gets the dialog's response code.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver resultReceiver;
}
