/*
 * Scans every line of pm install output into an InstallBean. A later line overwrites an earlier
 * value of the same field.
 */
package com.dalsaria.libinstaller.adb.parser;

import com.dalsaria.libinstaller.adb.model.InstallBean;

import java.util.List;

public class InstallParser extends ResultParser {

    private final String successWord = "Success";
    private final String failureWord = "Failure";
    private final String packagePrefix = "pkg:";

    @Override
    public Object parse(List list) {
        return parseInstall(list);
    }

    public InstallBean parseInstall(List<String> rawOutput) {
        InstallBean installBean = new InstallBean();
        for (String line : rawOutput) {
            if (line.startsWith(successWord)) {
                installBean.setSuccess(true);
            } else if (line.startsWith(failureWord)) {
                // For "Failure [INSTALL_FAILED_ALREADY_EXISTS]", the message becomes "
                // [INSTALL_FAILED_ALREADY_EXISTS]", keeping its leading space.
                installBean.setFailureMessage(line.split(failureWord)[1]);
            } else if (line.contains(packagePrefix)) {
                // Keeps the text after the last slash, so a line ending in /data/app/base.apk
                // gives base.apk.
                String[] items = line.split("/");
                installBean.setApkFileName(items[items.length - 1]);
            }
        }
        return installBean;
    }

}
