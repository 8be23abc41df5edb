/*
 * Stand-in for the SpeedDialog dialog library's OnSelectClickListener (an outside library that no
 * registry here serves). Written from the app's callers.
 */
package com.example.SpeedDialog.listener;

import android.app.Dialog;

/** Told when the dialog's sure button is pressed. */
public interface OnSelectClickListener {
    void onClick(Dialog dialog);
}
