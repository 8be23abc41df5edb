/*
 * Prompts for an update with a SpeedDialog titled with the new version name and showing its notes.
 * The sure button hands the download url to whichever app handles ACTION_VIEW.
 */
package com.velrotia.yiguanai.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.example.SpeedDialog.listener.OnSelectClickListener;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

/**
 * Shows the new version with its notes; "立即更新" opens the download.
 */
public class CustomUpdatePrompter implements IUpdatePrompter {
    /**
     * The activity that owns the dialog and also starts the view intent.
     */
    private final Activity activity;

    public CustomUpdatePrompter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showPrompt(final UpdateEntity updateEntity) {
        // No dialog is shown for a finishing activity, and the prompt is then dropped rather than
        // retried.
        if (activity.isFinishing()) {
            return;
        }
        new SpeedDialog(activity, 0)
                .setTitle("发现新版本 " + updateEntity.getVersionName())
                .setMessage(updateEntity.getUpdateContent())
                .setSureText("立即更新")
                .setSureClickListener(new OnSelectClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The url is parsed as given, and the download is left to the app that
                        // opens it; nothing here tracks it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.getDownloadUrl())));
                    }
                })
                .show();
    }
}
