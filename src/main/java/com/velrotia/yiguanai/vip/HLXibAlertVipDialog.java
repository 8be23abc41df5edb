package com.velrotia.yiguanai.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velrotia.yiguanai.R;

/** Tells that the feature needs VIP, with an upgrade button and a close button. */
public class HLXibAlertVipDialog extends Dialog {

    public HLXibAlertVipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        findViewById(R.id.vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.vip_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP page in WebUI once WebUI is in the build; until then it only closes.
                dismiss();
            }
        });
    }
}
