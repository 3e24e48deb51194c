/*
 * Wraps the zhanglist JSON array so Gson can parse it into ResCategoryModel items.
 */
package com.daltelor.communityedu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WrapResCategory {
    @SerializedName("zhanglist")
    public List<ResCategoryModel> zhanglist;
}
