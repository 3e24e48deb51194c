package com.daltelor.updatemodule;

import com.daltelor.communityedu.App;
import com.daltelor.updatemodule.lib.IUpdateRequest;

/**
 * Supplies the address of the version file that UpdateModelChecker fetches and compares: the
 * system_setting_info preference updateUrl, by default the given address.
 */
public class CommunityEduUpdateRequest implements IUpdateRequest {
    private static final String APP_VERSION_URL = "https://raw.githubusercontent.com/example-dev/project_update/master/communityedu_update";

    @Override
    public String getVersionInfoUrl() {
        return App.getInstance().getSharedPreferences("system_setting_info", 0).getString("updateUrl", APP_VERSION_URL);
    }
}
