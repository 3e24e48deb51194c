package com.daltelor.communityedu.entity;

/** type: 0 chapter head, 1 resource, 2 type head, 3 test chapter head, 4 homework or test */
public class CourseLearnAdapterModel {
    public int type;
    public Object object;

    public CourseLearnAdapterModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }
}
