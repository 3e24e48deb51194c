/*
 * Profile as read back, with sex and nation as display text, unlike MineInfoBody's numeric gender
 * and nation id.
 */
package com.daltelor.communityedu.entity;

public class MineInfoEntity {
    public String userName;
    public String student_Code;
    public String trueName;
    /** "女" or "男" */
    public String sex;
    /** yyyy-MM-dd'T'HH:mm:ss */
    public String birthDate;
    public String email;
    public String mobile;
    /** nation name */
    public String nation;
    public String schoolName;
    public String userImage;
}
