/*
 * A course category with its id, name and a number, plus its courses, each with an id, name and
 * image URL.
 */
package com.daltelor.communityedu.entity;

import java.util.List;

public class CourseCategory {
    public String id;
    public String name;
    public int number;
    public List<CourseCategoryListBean> courseList;

    public static class CourseCategoryListBean {
        public String id;
        public String name;
        public String imgUrl;
    }
}
