/*
 * Callbacks a task fires before and after its check, on the thread that runs it.
 */
package com.dalsaria.libverification.listener;

import com.dalsaria.libverification.bean.VerificationBean;

/**
 * 校验监听器
 */

public interface VerificationListener {
    public void onVerificateEnd(VerificationBean result);
    public void onVerificateStart();//校验开始
}
