/*
 * Reads a process's stderr to its end, then its stdout, and reports both once to an
 * OutputCallback. The stderr lines are joined into one string with no separator, while stdout
 * keeps one list entry per line.
 */
package com.dalsaria.libinstaller.adb;

import com.dalsaria.libinstaller.adb.callback.OutputCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessOutputReader implements Runnable {

    StringBuffer outputBuffer = null;
    Process process;
    OutputCallback callback;

    public ProcessOutputReader(Process process, OutputCallback callback) {
        this.process = process;
        this.callback = callback;
        outputBuffer = new StringBuffer();
    }

    @Override
    public void run() {
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        StringBuffer readErrBuf = new StringBuffer();
        List<String> readOutList = new ArrayList<>();
        try {
            while ((line = errorReader.readLine()) != null) {
                // Lines a and b produce the error text ab.
                readErrBuf.append(line);
            }
            while ((line = outputReader.readLine()) != null) {
                readOutList.add(line);
            }
        } catch (IOException e) {
            // Reported once, below, with what was read before the failure.
        } finally {
            // The callback runs before the readers are closed. Errors raised while closing are
            // swallowed, after the callback has already been called.
            try {
                if (callback != null) {
                    callback.onFinish(readErrBuf.toString(), readOutList);
                }
                errorReader.close();
                outputReader.close();
            } catch (IOException e) {
            }
        }
    }
}
