/*
 * A model with no fields.
 */
package com.daltelor.communityedu.entity;

public class CourseNotiModel {
}
