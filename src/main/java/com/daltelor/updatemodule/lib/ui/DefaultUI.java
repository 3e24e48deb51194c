/*
 * Update-check UI that stays silent unless a newer version exists. In that case it shows
 * AppUpdateDialog2 for the model in the fragment manager it was built with; no update, failure and
 * nothing-to-show all do nothing.
 */
package com.daltelor.updatemodule.lib.ui;

import android.support.v4.app.FragmentManager;

import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;

/**
 * The silent check: only a newer version is shown, as the update dialog.
 */
public class DefaultUI implements IUpdateUI {
    private FragmentManager mFragmentManager;

    public DefaultUI(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public void showHaveUpdate(UpdateModel update) {
        // DialogFragment.show commits a transaction, so this must not run after the host has saved
        // its state.
        AppUpdateDialog2.newInstance(update).show(mFragmentManager, "Update");
    }

    @Override
    public void showNoUpdate(UpdateModel update) {
    }

    @Override
    public void showCheckVersionFail() {
    }

    @Override
    public void showNothing() {
    }
}
