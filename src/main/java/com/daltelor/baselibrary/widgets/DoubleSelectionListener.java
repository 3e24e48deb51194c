/*
 * Callbacks for the two buttons of DoubleSelectionDialog.
 */
package com.daltelor.baselibrary.widgets;

public interface DoubleSelectionListener {
    void onPositiveClick();

    void onNegativeClick();
}
