/*
 * LitePal model whose private fields map to table columns, with saving and querying inherited from
 * DataSupport. The user, course, resource and name fields identify the row and have setters only.
 * The current resource's URL, name, position and duration are read back through getters to resume
 * playback.
 */
package com.ls.entity;

import org.litepal.crud.DataSupport;

/**
 * LitePal row remembering where a user stopped playing a course resource
 * (courseClassID holds the resource id, as the players query it).
 */
public class Course extends DataSupport {
	private String userID;
	private String courseID;
	/**
	 * Holds the resource id, so lookups for a resource match on this column.
	 */
	private String courseClassID;
	private String courseName;
	private String currPlayingResourceUrl;
	private String currPlayingResourceName;
	/**
	 * Position and duration are ints that default to 0 until set, so an unset row reports 0 for
	 * both.
	 */
	private int currPlayingResourcePosition;
	private int currPlayingResourceDuration;

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setCourseClassID(String courseClassID) {
		this.courseClassID = courseClassID;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCurrPlayingResourceUrl() {
		return currPlayingResourceUrl;
	}

	public void setCurrPlayingResourceUrl(String currPlayingResourceUrl) {
		this.currPlayingResourceUrl = currPlayingResourceUrl;
	}

	public String getCurrPlayingResourceName() {
		return currPlayingResourceName;
	}

	public void setCurrPlayingResourceName(String currPlayingResourceName) {
		this.currPlayingResourceName = currPlayingResourceName;
	}

	public int getCurrPlayingResourcePosition() {
		return currPlayingResourcePosition;
	}

	public void setCurrPlayingResourcePosition(int currPlayingResourcePosition) {
		this.currPlayingResourcePosition = currPlayingResourcePosition;
	}

	public int getCurrPlayingResourceDuration() {
		return currPlayingResourceDuration;
	}

	public void setCurrPlayingResourceDuration(int currPlayingResourceDuration) {
		this.currPlayingResourceDuration = currPlayingResourceDuration;
	}
}
