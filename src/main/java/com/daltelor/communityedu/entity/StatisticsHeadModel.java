/*
 * Holds a title, a learning time kept as text and a note count, all set by the one constructor.
 */
package com.daltelor.communityedu.entity;

public class StatisticsHeadModel {
    public String title;
    public String learnTime;
    public int noteCount;

    public StatisticsHeadModel(String title, String learnTime, int noteCount) {
        this.title = title;
        this.learnTime = learnTime;
        this.noteCount = noteCount;
    }
}
