/*
 * Upload reply; Body.fileName holds the returned file name.
 */
package com.daltelor.communityedu.entity;

public class FilePostResponse {
    public BodyBean Body;

    public static class BodyBean {
        public String fileName;
    }
}
