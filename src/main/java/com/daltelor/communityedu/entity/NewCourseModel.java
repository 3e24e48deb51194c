/*
 * Holds one course entry from the course list calls in BaseApi.
 */
package com.daltelor.communityedu.entity;

public class NewCourseModel {
    public String id;
    public String name;
    public String imageUrl;
    public String style;
    public String source;
    public int clickCount;
    public int studengCount;
}
