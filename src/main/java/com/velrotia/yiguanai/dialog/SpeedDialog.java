/*
 * Chained setters store the texts and listeners, and onCreate builds dialog_speed from them once,
 * on the first show. An empty title or message hides its view; the menu type hides the button row
 * and adds one inflated row per name, while the other types wire the sure button and either hide
 * or wire cancel. Every button and row dismisses the dialog before its listener runs.
 */
package com.velrotia.yiguanai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.SpeedDialog.listener.OnMenuItemClickListener;
import com.example.SpeedDialog.listener.OnSelectClickListener;
import com.velrotia.yiguanai.R;

import java.util.List;

/**
 * The app's dialog. Type 0 asks to confirm (cancel and sure buttons), type 3 tells a message
 * (one sure button), type 4 is a menu list that closes itself when a row is picked and tells the
 * listener the row's position. The setters chain; the sure button closes the dialog before its
 * listener is told.
 */
public class SpeedDialog extends Dialog {

    /**
     * Any type other than these two, including the default 0, builds the confirm form.
     */
    private static final int TYPE_MESSAGE = 3;
    private static final int TYPE_MENU = 4;

    private final int type;
    private String title;
    private String message;
    private String sureText;
    private List<String> menuNameList;
    private OnSelectClickListener sureClickListener;
    private OnMenuItemClickListener menuItemClickListener;

    public SpeedDialog(Context context) {
        this(context, 0);
    }

    public SpeedDialog(Context context, int type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * An overload, not an override: a String argument lands here, while a CharSequence one reaches
     * Dialog's own setTitle and is not shown in the layout.
     */
    public SpeedDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SpeedDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SpeedDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public SpeedDialog setSureClickListener(OnSelectClickListener listener) {
        this.sureClickListener = listener;
        return this;
    }

    public SpeedDialog setMenuNameList(List<String> menuNameList) {
        this.menuNameList = menuNameList;
        return this;
    }

    public SpeedDialog setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speed);
        showText(R.id.speed_title, title);
        showText(R.id.speed_message, message);
        if (type == TYPE_MENU) {
            findViewById(R.id.speed_buttons).setVisibility(View.GONE);
            addMenuRows();
            // Returns early so the hidden sure and cancel buttons get no listeners.
            return;
        }
        TextView sure = findViewById(R.id.speed_sure);
        // A null or empty text keeps the label the layout gives the button.
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureClickListener != null) {
                    // The dialog is passed along though already dismissed, so the listener can
                    // tell which dialog answered.
                    sureClickListener.onClick(SpeedDialog.this);
                }
            }
        });
        View cancel = findViewById(R.id.speed_cancel);
        // A message dialog has only the sure button; the confirm form's cancel just closes without
        // telling anyone.
        if (type == TYPE_MESSAGE) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void showText(int id, String text) {
        TextView view = findViewById(id);
        // Null and empty both hide the view, so an unset title takes no space.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void addMenuRows() {
        // Without a list the menu stays empty and the dialog shows just its texts.
        if (menuNameList == null) {
            return;
        }
        LinearLayout menu = findViewById(R.id.speed_menu);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < menuNameList.size(); i++) {
            // Copied into a final local so each row's listener keeps its own index; e.g. with [A,
            // B, C] a tap on B reports 1.
            final int position = i;
            // Inflated against the menu without attaching, so the row gets the container's layout
            // params before addView; the item layout's root must be a TextView for the cast.
            TextView row = (TextView) inflater.inflate(R.layout.dialog_speed_menu_item, menu, false);
            row.setText(menuNameList.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onClick(SpeedDialog.this, position);
                    }
                }
            });
            menu.addView(row);
        }
    }
}
