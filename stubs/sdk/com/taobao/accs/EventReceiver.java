/*
 * Stand-in for Alibaba's ACCS push channel's EventReceiver (the library cannot be had here): one of the three
 * receivers that the profile tab's auto-start switch enables and disables. It takes its broadcasts
 * and does nothing with them.
 */
package com.taobao.accs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
