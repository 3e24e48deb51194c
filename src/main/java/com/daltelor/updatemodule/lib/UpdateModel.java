package com.daltelor.updatemodule.lib;

/**
 * The version file: version is the server's versionCode; haveUpdate is set by UpdateModelChecker.
 */
public class UpdateModel {
    public int version;
    public String versionName;
    public String news;
    public String downloadUrl;
    public boolean haveUpdate;
}
