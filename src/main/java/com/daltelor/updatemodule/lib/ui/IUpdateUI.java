/*
 * Callbacks for each outcome of an update check: newer version, none, failure, or nothing to show.
 */
package com.daltelor.updatemodule.lib.ui;

import com.daltelor.updatemodule.lib.UpdateModel;

public interface IUpdateUI {
    void showHaveUpdate(UpdateModel update);

    void showNoUpdate(UpdateModel update);

    void showCheckVersionFail();

    void showNothing();
}
