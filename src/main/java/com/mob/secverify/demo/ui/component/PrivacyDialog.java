/*
 * Builds a modal AlertDialog around a TextView holding the given text and reports the user's
 * choice to the ResultListener: agree calls onComplete with null, decline calls onFailure with a
 * DemoException.
 */
package com.mob.secverify.demo.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.mob.secverify.demo.ResultListener;
import com.mob.secverify.demo.exception.DemoException;

/**
 * Shows the privacy policy text (its links clickable); agreeing reports onComplete, declining
 * onFailure.
 */
public class PrivacyDialog {
    public static void showPrivacyDialog(Context context, CharSequence content, final ResultListener listener) {
        TextView text = new TextView(context);
        text.setText(content);
        // LinkMovementMethod makes clickable spans in content respond to taps; without it links
        // would show but not open.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Not cancelable, so back or a touch outside can't close it, and the listener hears only
        // from one of the two buttons.
        new AlertDialog.Builder(context)
                .setView(text)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onComplete(null);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFailure(new DemoException("privacy policy declined"));
                    }
                })
                .show();
    }
}
