/*
 * Plain data holder for a video resource lookup: a success flag, an error message and one nested
 * record of resource fields.
 */
package com.daltelor.communityedu.entity;

public class VideoResourceDetailModel {
    public boolean IsSuccess;
    public String ErrMsg;
    public VideoResInfo ResInfo;

    public static class VideoResInfo {
        public boolean IsNeedConvert;
        public String ResUrl;
        public String ResVid;
        public String ResType;
        public String ResTitle;
        public boolean IsConvertedForTextRes;
    }

}
