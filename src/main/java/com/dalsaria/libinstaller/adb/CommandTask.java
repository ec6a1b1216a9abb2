/*
 * Runs one command on an executor and hands the process to a ProcessOutputReader on the same
 * executor. The collected stdout lines are turned into a result through the parser. start creates
 * a private two-thread pool and shuts it down once the command is launched. execute runs on a pool
 * the caller supplies and leaves that pool running. All callbacks fire on a pool thread.
 */
package com.dalsaria.libinstaller.adb;

import android.text.TextUtils;

import com.dalsaria.libinstaller.adb.callback.OutputCallback;
import com.dalsaria.libinstaller.adb.callback.ResultCallback2;
import com.dalsaria.libinstaller.adb.parser.ResultParser;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandTask implements Runnable {

    private ExecutorService executor;
    private String command;
    private String[] commandArray;
    private ResultCallback2 callback;
    private ResultParser parser;
    /**
     * Set only by start, so run shuts down only executors that this task created.
     */
    private boolean shutdownAfterRun;

    private CommandTask(String command, ResultParser parser, ResultCallback2 callback) {
        this.parser = parser;
        this.callback = callback;
        this.command = command;
    }

    public static CommandTask create(String command, ResultCallback2 callback, ResultParser parser) {
        return new CommandTask(command, parser, callback);
    }

    /**
     * The array form reaches the process unchanged, so an argument containing spaces stays one
     * argument. The string form is split on whitespace by Runtime.exec.
     */
    static CommandTask create(String[] command, ResultCallback2 callback, ResultParser parser) {
        CommandTask task = new CommandTask(null, parser, callback);
        task.commandArray = command;
        return task;
    }

    /**
     * A null or already shut-down executor is ignored, and then no callback is ever called.
     */
    public void execute(ExecutorService executor) {
        if (executor != null && !executor.isShutdown()) {
            this.executor = executor;
            this.executor.execute(this);
        }
    }

    public void start() {
        shutdownAfterRun = true;
        // Two threads let the reader task run alongside this one.
        execute(Executors.newFixedThreadPool(2));
    }

    private void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    @Override
    public void run() {
        exec();
        // Shutdown comes after exec has queued the reader, so the reader still runs. An executor's
        // shutdown lets queued tasks finish but refuses new ones.
        if (shutdownAfterRun) {
            shutdownExecutor();
        }
    }

    private void exec() {
        try {
            Process process = commandArray != null
                    ? Runtime.getRuntime().exec(commandArray)
                    : Runtime.getRuntime().exec(command);
            executor.execute(new ProcessOutputReader(process, new OutputCallback() {
                @Override
                public void onFinish(String errMsg, List<String> inputList) {
                    if (process != null) {
                        process.destroy();
                    }
                    // Errors and results are handled separately. With both stderr and stdout text,
                    // onError and then onResult are called; with neither, no callback fires.
                    if (!TextUtils.isEmpty(errMsg) && callback != null) {
                        callback.onError(errMsg);
                    }
                    if (inputList != null && !inputList.isEmpty() && callback != null) {
                        callback.onResult(parser.parse(inputList));
                    }
                }
            }));
        } catch (Exception e) {
            // A process that cannot be started, such as one whose binary is missing, is reported
            // through the exception's text.
            if (callback != null) {
                callback.onError(e.toString());
            }
        }
    }

}
