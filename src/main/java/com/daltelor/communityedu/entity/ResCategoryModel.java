/*
 * Gathers a chapter's resources, homework and tests into three separate lists.
 */
package com.daltelor.communityedu.entity;

import java.util.List;

/** One chapter of a course. */
public class ResCategoryModel {
    public String id;
    public String name;
    public List<ResourceModel> resList;
    public List<HomeworkModel> homeworks;
    public List<TestModel> tests;
}
