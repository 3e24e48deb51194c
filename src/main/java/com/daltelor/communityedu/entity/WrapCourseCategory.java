/*
 * Wraps the CourseTypeList JSON array so Gson can parse it into a list of course categories.
 */
package com.daltelor.communityedu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WrapCourseCategory {
    @SerializedName("CourseTypeList")
    public List<CourseCategory> courseCategories;
}
