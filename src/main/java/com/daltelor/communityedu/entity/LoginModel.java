/*
 * Sign-in reply with the user's id, names, avatar, email, source and a message.
 */
package com.daltelor.communityedu.entity;

public class LoginModel {
    public String uid;
    public String name;
    public String imageUrl;
    public String email;
    public String trueName;
    public String source;
    public String message;
}
