/*
 * Builds an UninstallBean from pm uninstall output by looking only at the first line; any later
 * lines are ignored.
 */
package com.dalsaria.libinstaller.adb.parser;

import android.text.TextUtils;

import com.dalsaria.libinstaller.adb.model.UninstallBean;

import java.util.List;

public class UninstallParser extends ResultParser {

    private final String successWord = "Success";
    private final String failureWord = "Failure";

    @Override
    public Object parse(List list) {
        return parseUninstall(list);
    }

    public UninstallBean parseUninstall(List<String> rawOutput) {
        UninstallBean uninstallBean = new UninstallBean();
        if (rawOutput != null && !rawOutput.isEmpty()) {
            String line = rawOutput.get(0);
            if (!TextUtils.isEmpty(line)) {
                // A first line starting with Success sets success. Any other non-empty first line,
                // including Failure text, leaves success false. In both cases the line is stored
                // as the result.
                if (line.startsWith(successWord)) {
                    uninstallBean.setSuccess(true);
                } else if (line.startsWith(failureWord)) {

                }
                uninstallBean.setResult(line);
            }
        }
        return uninstallBean;
    }

}
