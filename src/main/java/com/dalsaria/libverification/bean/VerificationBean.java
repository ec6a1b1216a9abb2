/*
 * Carries one check's outcome: the id stamped by the task, whether the check passed, and a message
 * describing why it did not.
 */
package com.dalsaria.libverification.bean;

/**
 * 校验结果封装bean
 */

public class VerificationBean {
    private String id;
    /**
     * Defaults to false, so any path that never sets it reports a failed check.
     */
    private boolean verificated;
    private String failMsg;

    public VerificationBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVerificated() {
        return verificated;
    }

    public void setVerificated(boolean verificated) {
        this.verificated = verificated;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    @Override
    public String toString() {
        return "VerificationBean{" +
                "id='" + id + '\'' +
                ", isVerificate=" + verificated +
                ", failMsg='" + failMsg + '\'' +
                '}';
    }
}
