/*
 * Plain data holder for a total count and a list of question-and-answer entries whose fields are
 * all strings.
 */
package com.dalralor.androidxsq001.model;

import java.util.ArrayList;

public class InfoQAModel {

    public int totel;

    public ArrayList<QAModel> data;

    public class QAModel {

        public String bid;
        public String pubContent;
        public String answer;
        public String createTm;
        public String answerTm;
        public String nickName;

    }

}
