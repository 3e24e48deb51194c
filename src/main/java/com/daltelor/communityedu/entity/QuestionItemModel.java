package com.daltelor.communityedu.entity;

import java.util.List;

public class QuestionItemModel {
    public String surveyNodeID;
    public String nodeName;
    /** 1 single choice, 2 multiple choice, 3 short answer */
    public int nodeType;
    public String userShortAnswer;
    public List<OptionsListBean> optionsList;

    public static class OptionsListBean {
        public String optionsID;
        public String nodeName;
        public boolean userChecked;
        /** share of the votes in percent */
        public int pct;
        public int optionsCount;
    }
}
