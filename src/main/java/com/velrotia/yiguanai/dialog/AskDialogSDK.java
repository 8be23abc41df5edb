/*
 * Consent dialog on the same dialog_ask layout as AskDialog, with its toggle row shown. The
 * toggle's state lives only in toggleDrawable as a drawable id: each tap on the row swaps it and
 * redraws the image, and answer passes the current id along with the button's result after closing
 * the dialog.
 */
package com.velrotia.yiguanai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.yiguanai.R;

/**
 * The login consent dialog, with a toggle for sharing statistics (off at first, a tap switches
 * it). The listener hears true for the consent button and false for the other, together with the
 * drawable id the toggle shows: R.drawable.sec_verify_demo_customized_toggle_button_checked when
 * ticked. Either button closes the dialog.
 */
public class AskDialogSDK extends Dialog {

    private CharSequence title;
    private String content;
    private OnClickListener onClickListener;
    /**
     * Starts unchecked, so a dialog closed without touching the row reports the unchecked id.
     */
    private int toggleDrawable = R.drawable.sec_verify_demo_customized_toggle_button_unchecked;

    public interface OnClickListener {
        void onClick(boolean consent, int toggleDrawable);
    }

    public AskDialogSDK(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask);
        ((TextView) findViewById(R.id.ask_title)).setText(title);
        ((TextView) findViewById(R.id.ask_content)).setText(content);
        final ImageView toggle = findViewById(R.id.ask_toggle);
        // Draws the stored state, so the image and the reported id agree from the first frame.
        toggle.setImageResource(toggleDrawable);
        // The whole row takes the tap, not just the image; AskDialog leaves this row as the layout
        // has it.
        findViewById(R.id.ask_toggle_row).setVisibility(View.VISIBLE);
        findViewById(R.id.ask_toggle_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two ids: unchecked, one tap gives checked, a second tap gives
                // unchecked again.
                toggleDrawable = toggleDrawable == R.drawable.sec_verify_demo_customized_toggle_button_checked
                        ? R.drawable.sec_verify_demo_customized_toggle_button_unchecked
                        : R.drawable.sec_verify_demo_customized_toggle_button_checked;
                toggle.setImageResource(toggleDrawable);
            }
        });
        findViewById(R.id.ask_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        findViewById(R.id.ask_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
    }

    private void answer(boolean consent) {
        dismiss();
        if (onClickListener != null) {
            // The toggle is reported for both buttons, so a refusal still carries the ticked or
            // unticked state.
            onClickListener.onClick(consent, toggleDrawable);
        }
    }
}
