/*
 * Receives the joined stderr text and the stdout lines of a finished process, once per reader run.
 */
package com.dalsaria.libinstaller.adb.callback;

import java.util.List;

public interface OutputCallback {

    void onFinish(String errMsg, List<String> inputList);
}
