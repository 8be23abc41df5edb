/*
 * Stand-in for the SpeedDialog dialog library's OnMenuItemClickListener (an outside library that no
 * registry here serves). Written from the app's callers.
 */
package com.example.SpeedDialog.listener;

import android.app.Dialog;

/** Told which menu row was picked, by its position in the menu list. */
public interface OnMenuItemClickListener {
    void onClick(Dialog dialog, int position);
}
