package com.daltelor.communityedu.entity;

public class NewsDetailModel {
    public String title;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String postDate;
    public String author;
    /** HTML */
    public String body;
    public String abstractImg;
    /** attachment url, may be empty */
    public String fileAddress;
}
