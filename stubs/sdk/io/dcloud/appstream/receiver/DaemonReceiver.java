/*
 * Stand-in for the DCloud runtime's DaemonReceiver (the library cannot be had here): one of the three
 * receivers that the profile tab's auto-start switch enables and disables. It takes its broadcasts
 * and does nothing with them.
 */
package io.dcloud.appstream.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
