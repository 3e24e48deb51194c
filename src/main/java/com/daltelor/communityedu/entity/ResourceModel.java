package com.daltelor.communityedu.entity;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A course resource; Realm records when each was last opened. The accessors carry the names of
 * Realm's generated accessors, which is how the callers reach the fields.
 */
public class ResourceModel extends RealmObject {
    @PrimaryKey
    public String id;
    public String name;
    public String resUrl;
    public String courseId;
    public String zhangId;
    public boolean isRecent;
    public Date updateAt;

    public String realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$resUrl() {
        return resUrl;
    }

    public String realmGet$zhangId() {
        return zhangId;
    }

    public boolean realmGet$isRecent() {
        return isRecent;
    }

    public void realmSet$courseId(String courseId) {
        this.courseId = courseId;
    }

    public void realmSet$zhangId(String zhangId) {
        this.zhangId = zhangId;
    }

    public void realmSet$isRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public void realmSet$updateAt(Date updateAt) {
        this.updateAt = updateAt;
    }
}
