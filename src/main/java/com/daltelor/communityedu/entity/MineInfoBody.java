/*
 * Profile-update request: the user's id and editable details. Here nation is an id and gender is a
 * number, while MineInfoEntity carries a nation name and sex as text.
 */
package com.daltelor.communityedu.entity;

public class MineInfoBody {
    public String userId;
    public String trueName;
    public String birthDate;
    public String mobile;
    /** nation id */
    public String nation;
    public String email;
    public String education;
    public String phone;
    public String specailty;
    /** 0 female, 1 male */
    public int gender;
}
