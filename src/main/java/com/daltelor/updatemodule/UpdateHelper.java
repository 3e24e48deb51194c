/*
 * Starts update checks. The two dialog methods each build a new UpdateModelChecker, with
 * CommunityEduUpdateRequest supplying the version file address and DefaultUI showing the result.
 * checkVersionModule hands the check to Bugly's Beta instead.
 */
package com.daltelor.updatemodule;

import android.support.v4.app.FragmentManager;

import com.daltelor.updatemodule.lib.IUpdateRequest;
import com.daltelor.updatemodule.lib.UpdateModelChecker;
import com.daltelor.updatemodule.lib.ui.DefaultUI;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.tencent.bugly.beta.Beta;

public class UpdateHelper {
    private static final boolean IS_BUGLY = true;
    private UpdateModelChecker mUpdateModelChecker;


    /**
     * 检查软件是否有更新
     */
    public void checkVersionDialog(FragmentManager fm) {
        IUpdateRequest iUpdateRequest = new CommunityEduUpdateRequest();
        IUpdateUI ui = new DefaultUI(fm);
        UpdateModelChecker updateModelChecker = new UpdateModelChecker(iUpdateRequest,ui);
        updateModelChecker.checkVersion();
    }

    /**
     * 检查特定模块版本
     */
    public void checkVersionDialogModule(int modelType, FragmentManager fm) {
        IUpdateRequest iUpdateRequest = new CommunityEduUpdateRequest();
        IUpdateUI ui = new DefaultUI(fm);
        UpdateModelChecker updateModelChecker = new UpdateModelChecker(iUpdateRequest,ui);
        // Compares against modelType rather than the installed version, so any server version
        // above modelType counts as an update.
        updateModelChecker.checkVersion(modelType);
    }

    /**
     * 通过Bugly检查更新
     */
    public void checkVersionModule(int modelType, IUpdateUI iUpdateUI) {
        // The passed UI only receives showNothing, so no result is reported through it.
        iUpdateUI.showNothing();
        Beta.checkUpgrade();
    }

    public void unconnectUpdate() {
    }
}
