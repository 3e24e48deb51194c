/*
 * Request body that pairs a user id with a new avatar image.
 */
package com.daltelor.communityedu.entity;

public class AvatarEditBody {
    public String userId;
    public String userImage;
}
