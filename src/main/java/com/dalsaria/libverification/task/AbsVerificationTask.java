/*
 * Base for a verification job run as a Runnable. run reports the start to the optional callback,
 * calls the subclass's doVerificate, stamps the result with the task id and passes it to the
 * callback.
 */
package com.dalsaria.libverification.task;

import com.dalsaria.libverification.bean.VerificationBean;
import com.dalsaria.libverification.listener.IVerificationCallBack;

public abstract class AbsVerificationTask implements Runnable {

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * 校验回调
     */
    private IVerificationCallBack callback;


    public AbsVerificationTask(String taskId, IVerificationCallBack iVerificationCallBack) {
        this.taskId = taskId;
        this.callback = iVerificationCallBack;
    }

    public IVerificationCallBack getCallback() {
        return callback;
    }

    /**
     * 获取当前的taskId
     *
     * @return String 任务ID
     */
    public String getTaskId() {
        return this.taskId;
    }

    /**
     * 核心校验方法，请子类按照各自的校验需求实现检测逻辑。
     *
     * @return VerificationBean 校验返回实体对象。
     */
    public abstract VerificationBean doVerificate();

    /**
     * 实现Runnable方法。
     */
    @Override
    public void run() {
        if (callback != null) {
            callback.onVerificateStart();
        }

        // doVerificate must return a non-null bean, because its id is set without a check; the
        // callbacks run on whatever thread calls run.
        VerificationBean verificationBean = doVerificate();
        verificationBean.setId(taskId);

        if (callback != null) {
            callback.onVerificateEnd(verificationBean);
        }
    }

    public void setCallback(IVerificationCallBack callback) {
        this.callback = callback;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
