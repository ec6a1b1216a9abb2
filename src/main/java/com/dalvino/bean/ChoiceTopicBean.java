package com.dalvino.bean;

import java.util.ArrayList;

/**
 * The topics: each with its id, pictures, page address (view) and name.
 */
public class ChoiceTopicBean {

    public ArrayList<ChoiceTopic> list;

    public static class ChoiceTopic {
        public String zid;
        public String imga;
        public String imgb;
        public String view;
        public String zname;
    }
}
