package com.daltelor.communityedu.entity;

/** msg holds a JSON document as a string; ApiManager parses it. */
public class MessageResponse {
    public String msg;
}
