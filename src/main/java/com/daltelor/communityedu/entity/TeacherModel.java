/*
 * One teacher entry as listed for a course by BaseApi.getTeachers.
 */
package com.daltelor.communityedu.entity;

public class TeacherModel {
    public String imgUrl;
    public String name;
    public String sourceName;
}
