/*
 * One course summary with its id, image URL, name and style.
 */
package com.daltelor.communityedu.entity;

public class CourseModel {
    public String id;
    public String imageUrl;
    public String name;
    public String style;
}
