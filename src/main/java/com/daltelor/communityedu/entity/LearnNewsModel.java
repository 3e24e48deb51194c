/*
 * One news item with its id, title, abstract image, last-modified time and view count.
 */
package com.daltelor.communityedu.entity;

public class LearnNewsModel {
    public String id;
    public String title;
    public String abstractImg;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String lastModifiedDate;
    public int viewCount;
}
