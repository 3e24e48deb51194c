/*
 * A homework entry known only by its name.
 */
package com.daltelor.communityedu.entity;

public class HomeworkModel {
    public String name;
}
