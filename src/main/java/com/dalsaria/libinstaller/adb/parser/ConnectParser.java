/*
 * Turns adb connect output into a ConnectBean by taking the first line that is not a daemon
 * startup notice and matching it against known phrases. The address stored is the text after the
 * matched phrase.
 */
package com.dalsaria.libinstaller.adb.parser;

import android.text.TextUtils;

import com.dalsaria.libinstaller.adb.model.ConnectBean;

import java.util.List;

public class ConnectParser extends ResultParser {

    private final String daemonPrefix = "* daemon";
    private final String connectedPrefix = "connected to ";
    private final String alreadyConnectedPrefix = "already connected to ";
    private final String unableToConnectPrefix = "unable to connect to ";

    @Override
    public Object parse(List list) {
        return parseConnection(list);
    }

    public ConnectBean parseConnection(List<String> rawOutput) {
        ConnectBean connectBean = new ConnectBean();
        if (rawOutput != null && !rawOutput.isEmpty()) {
            String valueLine = "";
            for (String line : rawOutput) {
                // Lines starting with "* daemon" appear when the adb server starts, so they are
                // skipped. If every line is one of them, no phrase is matched and the bean is
                // returned unset.
                if (!line.startsWith(daemonPrefix)) {
                    valueLine = line;
                    break;
                }
            }
            if (!TextUtils.isEmpty(valueLine)) {
                if (valueLine.contains(unableToConnectPrefix)) {
                    connectBean.setDeviceName(valueLine.split(unableToConnectPrefix)[1]);
                    connectBean.setConnected(false);
                } else if (valueLine.contains(connectedPrefix)) {
                    connectBean.setDeviceName(valueLine.split(connectedPrefix)[1]);
                    connectBean.setConnected(true);
                } else if (valueLine.contains(alreadyConnectedPrefix)) {
                    connectBean.setDeviceName(valueLine.split(alreadyConnectedPrefix)[1]);
                    connectBean.setConnected(true);
                }
            }
        }
        return connectBean;
    }

}
