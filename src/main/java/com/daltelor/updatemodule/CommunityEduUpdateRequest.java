package com.daltelor.updatemodule;

import com.daltelor.updatemodule.lib.IUpdateRequest;

/**
 * Supplies the address of the version file that UpdateModelChecker fetches and compares.
 */
public class CommunityEduUpdateRequest implements IUpdateRequest {
    private static final String APP_VERSION_URL = "https://raw.githubusercontent.com/example-dev/project_update/master/communityedu_update";

    @Override
    public String getVersionInfoUrl() {
        return APP_VERSION_URL;
    }
}
