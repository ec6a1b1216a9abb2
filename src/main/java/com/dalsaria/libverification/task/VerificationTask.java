/*
 * Runnable base for every check. run fires onVerificateStart, calls the subclass's verify, stamps
 * this task's id on the returned bean and passes it to onVerificateEnd. A null listener skips both
 * callbacks but verify still runs.
 */
package com.dalsaria.libverification.task;

import com.dalsaria.libverification.bean.VerificationBean;
import com.dalsaria.libverification.listener.VerificationListener;

/**
 * 校验执行器抽象类
 * 实现runnable接口
 */

abstract public class VerificationTask implements Runnable {
    private String id;
    private VerificationListener listener;

    public VerificationTask(String id, VerificationListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onVerificateStart();
        }
        //do verify
        VerificationBean result = verify();
        // Stamping here spares each subclass from copying the id into its result.
        result.setId(id);

        if (listener != null) {
            listener.onVerificateEnd(result);
        }
    }

    public abstract VerificationBean verify();

    /**
     * The manager compares this id to skip or drop duplicate tasks.
     */
    public String getId() {
        return id;
    }
}
