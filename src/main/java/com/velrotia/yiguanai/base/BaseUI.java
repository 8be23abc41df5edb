/*
 * Adds screen navigation and soft-keyboard helpers on top of BaseUIsimple's lifecycle hooks, for
 * subclasses to call from their handlers.
 */
package com.velrotia.yiguanai.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The base of most screens: the hooks of BaseUIsimple plus starting a screen and showing or hiding
 * the soft keyboard.
 */
public abstract class BaseUI extends BaseUIsimple {

    /** Starts the given screen with the bundle (may be null) as its extras. */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras rather than failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void showKeyboard(View view) {
        // Focus is taken first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token names the window to hide the keyboard from, so the view should
        // be attached.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
