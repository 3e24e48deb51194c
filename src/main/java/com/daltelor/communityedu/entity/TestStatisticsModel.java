/*
 * Holds one part of a test's statistics as parsed by Gson, with every value kept as a string under
 * the JSON key named in its annotation.
 */
package com.daltelor.communityedu.entity;

import com.google.gson.annotations.SerializedName;

public class TestStatisticsModel {

    @SerializedName("PartName")
    public String name;
    @SerializedName("PartScore")
    public String score;
    @SerializedName("PartScale")
    public String scale;
    @SerializedName("PartStatus")
    public String status;
    @SerializedName("PartActualScore")
    public String actualScore;
    @SerializedName("PartActiveScore")
    public String activeScore;

}
