/*
 * A dialog with no title, a close button and an upgrade button. Upgrade dismisses the dialog and
 * opens the in-app web screen on a payment page. The page's query carries the owner's userid and
 * the app parameters, Base64-encoded.
 */
package com.velrotia.yiguanai.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.utils.Parameter;

/** Tells that the feature needs VIP, with a close button and an upgrade button that opens the VIP page. */
public class HLXibAlertVipDialog extends Dialog {

    public HLXibAlertVipDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of the setContentView call in onCreate.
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
                // The dialog is dismissed first so it does not stay over the screen it starts.
                dismiss();
                openVipPage();
            }
        });
    }

    /** The page the profile tab's VIP row opens. */
    private void openVipPage() {
        Context context = getContext();
        Bundle bundle = new Bundle();
        bundle.putString("name", "升级");
        // The query is "userid=" followed by the owner's id and the text Parameter.builder
        // returns. It is encoded with NO_WRAP so no line break ends up inside the address.
        bundle.putString("url", "https://www.service.example/phonePayAndroid.html?" + Base64.encodeToString(("userid=" + UNMember.getInstance().owner().getUserid() + Parameter.builder(context)).getBytes(), Base64.NO_WRAP));
        Intent intent = new Intent(context, WebUI.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
