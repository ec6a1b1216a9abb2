package com.dalsaria.libverification.listener;

import com.dalsaria.libverification.bean.VerificationBean;

/**
 * 校验回调接口。
 */
public interface IVerificationCallBack {

    /**
     * 开始校验。
     */
    void onVerificateStart();

    /**
     * 校验完成
     * @param verificationBean 基础实体类。
     */
    void onVerificateEnd(VerificationBean verificationBean);
}
