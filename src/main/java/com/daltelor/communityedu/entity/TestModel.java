/*
 * Holds one test record parsed by Gson; zhangId has no annotation, so its JSON key is the field
 * name itself.
 */
package com.daltelor.communityedu.entity;

import com.google.gson.annotations.SerializedName;

public class TestModel {

    public String zhangId;
    @SerializedName("testID")
    public String id;
    @SerializedName("testname")
    public String name;
    @SerializedName("ExamTime")
    public String examTime;
}
