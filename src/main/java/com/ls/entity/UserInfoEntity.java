/*
 * Bean for one user's id, name, password, image, email and login flag, with no logic of its own.
 */
package com.ls.entity;

public class UserInfoEntity {
	private String uId;
	private String uName;
	private String uPwd;
	private String uImg;
	private String uEmail;
	/**
	 * This is a primitive boolean, so a new object reads false until setuLoginStatus(true) is
	 * called.
	 */
	private boolean uLoginStatus;

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public void setuPwd(String uPwd) {
		this.uPwd = uPwd;
	}

	public String getuImg() {
		return uImg;
	}

	public void setuImg(String uImg) {
		this.uImg = uImg;
	}

	public void setuEmail(String uEmail) {
		this.uEmail = uEmail;
	}

	public boolean isuLoginStatus() {
		return uLoginStatus;
	}

	public void setuLoginStatus(boolean uLoginStatus) {
		this.uLoginStatus = uLoginStatus;
	}
}
