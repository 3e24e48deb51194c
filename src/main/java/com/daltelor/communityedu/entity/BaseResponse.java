/*
 * Generic server reply with a numeric result code and a message.
 */
package com.daltelor.communityedu.entity;

public class BaseResponse {
    public int result;
    public String message;
}
