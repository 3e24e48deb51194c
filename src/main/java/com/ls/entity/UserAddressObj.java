/*
 * Tree node for an address: an id, a depth code, a parent id and a name, plus the child nodes
 * built below it. Links go both ways: parentID names the parent by id, and childList holds the
 * child objects. Nothing here checks that the two agree.
 */
package com.ls.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the sign-up address tree (deep 1 city, 2 district, 3 street).
 */
public class UserAddressObj {
	private String addressId;
	private String deep;
	private String parentID;
	private String name;
	/**
	 * The list starts empty and never null, so it can be iterated at once. addChild appends in
	 * call order and keeps duplicates, and getChildList returns this same list.
	 */
	private List<UserAddressObj> childList = new ArrayList<UserAddressObj>();

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setDeep(String deep) {
		this.deep = deep;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<UserAddressObj> getChildList() {
		return childList;
	}

	public void addChild(UserAddressObj child) {
		childList.add(child);
	}
}
