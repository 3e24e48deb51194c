/*
 * Plain mutable bean with eleven String fields and two int fields, each reached only through its
 * own getter and setter. There is no validation, no logic and no defaults beyond Java's: null for
 * the strings and 0 for the ints. A caller fills the fields it needs and reads them back later.
 */
package com.ls.entity;

/**
 * Generic row holder filled by LmsDataService; what each field means depends on the endpoint.
 */
public class ObjectEntity {
	/**
	 * Every String field stays null until its setter runs, and no setter trims or checks its
	 * argument.
	 */
	private String itemId;
	private String itemTitle;
	private String itemImg;
	private String itemLogo;
	private String itemDesc;
	private String itemOwner;
	private String itemSource;
	private String itemSort;
	private String itemTime;
	private String itemCollect;
	private String itemPlayUrl;
	/**
	 * itemNum and itemRate are primitives, so a row whose setter was never called reads 0. A
	 * missing value therefore can't be told from a real zero.
	 */
	private int itemNum;
	private int itemRate;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemImg() {
		return itemImg;
	}

	public void setItemImg(String itemImg) {
		this.itemImg = itemImg;
	}

	public String getItemLogo() {
		return itemLogo;
	}

	public void setItemLogo(String itemLogo) {
		this.itemLogo = itemLogo;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getItemOwner() {
		return itemOwner;
	}

	public void setItemOwner(String itemOwner) {
		this.itemOwner = itemOwner;
	}

	public String getItemSource() {
		return itemSource;
	}

	public void setItemSource(String itemSource) {
		this.itemSource = itemSource;
	}

	public String getItemSort() {
		return itemSort;
	}

	public void setItemSort(String itemSort) {
		this.itemSort = itemSort;
	}

	public String getItemTime() {
		return itemTime;
	}

	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}

	public String getItemCollect() {
		return itemCollect;
	}

	public void setItemCollect(String itemCollect) {
		this.itemCollect = itemCollect;
	}

	public String getItemPlayUrl() {
		return itemPlayUrl;
	}

	public void setItemPlayUrl(String itemPlayUrl) {
		this.itemPlayUrl = itemPlayUrl;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public int getItemRate() {
		return itemRate;
	}

	public void setItemRate(int itemRate) {
		this.itemRate = itemRate;
	}
}
