/*
 * Shows or hides the soft keyboard for whatever view currently has focus in an activity, both
 * going through the input method service; when nothing has focus, either call does nothing.
 */
package com.dalnerio.xiding.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for the activity's focused view.
 */
public class KeyboardUtils {

    public static void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            // Hiding needs the focused view's window token; flags 0 add no extra conditions on
            // hiding.
            imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
