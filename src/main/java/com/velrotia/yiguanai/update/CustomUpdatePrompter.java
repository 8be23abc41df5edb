package com.velrotia.yiguanai.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;

/**
 * Shows the new version with its notes; "立即更新" opens the download.
 */
public class CustomUpdatePrompter implements IUpdatePrompter {
    private final Activity activity;

    public CustomUpdatePrompter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showPrompt(final UpdateEntity updateEntity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + updateEntity.getVersionName())
                .setMessage(updateEntity.getUpdateContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.getDownloadUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
