/*
 * Holds a single public string field named Item and nothing else.
 */
package com.daltelor.communityedu.entity;

public class VideoResourceDetailResponse {
    public String Item;
}
