/*
 * One banner entry with its id, image path and title.
 */
package com.daltelor.communityedu.entity;

public class BannerModel {
    public String id;
    public String imagePath;
    public String title;
}
