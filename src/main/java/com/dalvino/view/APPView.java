package com.dalvino.view;

/**
 * The states an app cell shows.
 */
public class APPView {

    public enum State {
        empty
    }
}
