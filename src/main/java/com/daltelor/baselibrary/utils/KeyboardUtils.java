/*
 * Soft-keyboard helpers: one watches layout passes of an activity's content view to report when
 * the keyboard appears or goes away, and the others hide or show the keyboard through
 * InputMethodManager. The listener is not returned, so callers cannot remove it later.
 */
package com.daltelor.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * Reports each change of the soft keyboard's visibility, judged by how much of the window the
     * visible frame has lost (more than a quarter means the keyboard is up).
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so if the keyboard is already up at the first layout, that layout is
            // reported once as visible.
            private boolean mVisible;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int rootHeight = content.getRootView().getHeight();
                // With a 2000 px root and a 1200 px visible frame, the loss is 800, which is more
                // than 500, so the keyboard counts as visible; a 100 px loss from system bars
                // stays under the quarter.
                boolean visible = rootHeight - r.height() > rootHeight / 4;
                if (visible != mVisible) {
                    mVisible = visible;
                    // Fires only on a change, so repeated layouts with the keyboard up report
                    // nothing more.
                    listener.onToggleSoftKeyboard(visible);
                }
            }
        });
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies a token for the same window, so hiding
            // still reaches the keyboard.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText editText) {
        // The field is made focusable first so that requestFocus can succeed; SHOW_IMPLICIT asks
        // for the keyboard without forcing it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
