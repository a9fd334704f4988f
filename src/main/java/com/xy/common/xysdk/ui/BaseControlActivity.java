/*
 * Base for SDK screens: each instance registers its own receiver for the "activity_control" action
 * in onCreate and removes it in onDestroy, so one broadcast with a nonzero close_all finishes
 * every open screen, while zero or no extra is ignored. Subclasses must call both supers, or the
 * receiver is never registered or never removed.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * An SDK screen: it closes when an "activity_control" broadcast carries a close_all extra.
 */
public abstract class BaseControlActivity extends Activity {
    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("close_all", 0) != 0) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("activity_control");
        // RECEIVER_NOT_EXPORTED exists from API 33; with it, broadcasts from other apps do not
        // reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }

    public abstract void initDatas();

    public abstract void setListeners();
}
