/*
 * A top learner with an avatar, user name, real name and credit total.
 */
package com.daltelor.communityedu.entity;

public class LearnStarModel {
    public String imageUrl;
    public String name;
    public String trueName;
    public int sumcredit;
}
