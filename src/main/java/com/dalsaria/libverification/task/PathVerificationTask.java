/*
 * Base task that stores a file path for subclasses to check; its own verify yields no result bean.
 */
package com.dalsaria.libverification.task;

import com.dalsaria.libverification.bean.VerificationBean;
import com.dalsaria.libverification.listener.VerificationListener;

/**
 * 文件路径 校验器
 */
public class PathVerificationTask extends VerificationTask {

    private String path;

    public PathVerificationTask(String id, VerificationListener listener, String path) {
        super(id, listener);
        this.path = path;
    }

    @Override
    public VerificationBean verify() {
        // Subclasses override this. run stamps an id on whatever is returned, so an override must
        // return a bean.
        return null;
    }

    public String getPath() {
        return path;
    }

}
