/*
 * Two-button rationale dialog: the caller sets title, content and listener before show, onCreate
 * copies them into the dialog_ask layout once, and either button goes through answer, which closes
 * the dialog and reports the choice.
 */
package com.velrotia.yiguanai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrotia.yiguanai.R;

/**
 * Explains why a permission is asked for, before the system asks. The listener hears true for the
 * confirm button and false for the cancel button; either closes the dialog.
 */
public class AskDialog extends Dialog {

    private CharSequence title;
    private String content;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(boolean confirmed);
    }

    public AskDialog(Context context) {
        super(context);
        // The no-title feature must be requested before content is set, which happens later in
        // onCreate.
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

    private void answer(boolean confirmed) {
        // Dismissing first lets the listener open the next dialog or permission request with this
        // one already gone.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(confirmed);
        }
    }
}
