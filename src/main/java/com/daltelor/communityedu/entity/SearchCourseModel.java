/*
 * One course hit in the list that BaseApi.search returns.
 */
package com.daltelor.communityedu.entity;

public class SearchCourseModel {
    public String id;
    public String name;
    public String imgUrl;
    public String style;
}
