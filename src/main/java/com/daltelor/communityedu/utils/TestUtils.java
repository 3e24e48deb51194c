/*
 * Builds a fixed list of ten NewCourseModel objects for tests or placeholder display. Ids run "0"
 * to "9" in order, and every other field holds the same value in each entry.
 */
package com.daltelor.communityedu.utils;

import com.daltelor.communityedu.entity.NewCourseModel;

import java.util.ArrayList;
import java.util.List;

public class TestUtils {
    public static List<NewCourseModel> createNewCourseModels() {
        List<NewCourseModel> courseModels = new ArrayList<>();
        // Only id differs between entries, so any code that must tell items apart has to use id.
        for (int i = 0; i < 10; i++) {
            NewCourseModel newCourseModel = new NewCourseModel();
            newCourseModel.id = String.valueOf(i);
            newCourseModel.clickCount = 10;
            newCourseModel.imageUrl = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png";
            newCourseModel.name = "Name";
            newCourseModel.source = "Source";
            newCourseModel.studengCount = 20;
            newCourseModel.style = "style";
            courseModels.add(newCourseModel);
        }
        return courseModels;
    }
}
