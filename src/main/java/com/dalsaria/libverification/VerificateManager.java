/*
 * Queues verification tasks and runs them on a fixed pool of three worker threads, one task per
 * dispatch. addTask pushes a task onto the head of a deque unless an equal task, or one with the
 * same id, is already queued. execute posts a message to the main-thread handler, which after 200
 * ms polls the head task, hands it to the pool and drops any queued tasks sharing its id. The pool
 * is created on first dispatch; shutDown discards it, so a later dispatch builds a fresh one.
 */
package com.dalsaria.libverification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalsaria.libverification.task.AbsVerificationTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * @description: 校验管理器
 */
public class VerificateManager {

    /**
     * 默认校验线程池数量
     */
    private final int DEFAULT_TASK_POOL_SIZE = 3;
    /**
     * 校验默认延时时间
     */
    private final int DEFAULT_DELAY = 200;
    /**
     * 立即执行普通校验任务
     */
    private final int MSG_EXECUTE_TASK = 0x0001;

    /**
     * 存储运行任务的队列
     */
    private LinkedBlockingDeque<AbsVerificationTask> taskQueue;
    /**
     * 线程池
     */
    private ExecutorService mExecutorService;
    /**
     * Single shared instance, created on first use by getInstance under a class lock.
     */
    private static VerificateManager verificateManager;


    /**
     * 校验任务列表处理handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs on the main looper, so dispatch and the queue scans it triggers happen on
            // the main thread, while the tasks themselves run on pool threads.
            switch (msg.what) {
                case MSG_EXECUTE_TASK:
                    doExecute();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 执行校验分发
     *
     * @param executorService 线程池
     */
    private void doExecute(ExecutorService executorService) {

        // Returning before poll leaves the task queued when the pool is absent or shut down.
        if (executorService == null || executorService.isShutdown()) {
            return;
        }

        if (taskQueue == null) {
            return;
        }

        // poll takes from the head, where push inserts, so the most recently added task runs
        // first: add A then B, and the first dispatch runs B.
        AbsVerificationTask task = taskQueue.poll();
        if (null != task) {
            executorService.execute(task);
            // After the task is handed off, queued tasks with the same id are discarded, so that
            // id runs once for this dispatch.
            duplicateRemoval(task.getTaskId());
        }
    }

    /**
     * 任务去重
     *
     * @param taskId 校验的ID
     */
    private void duplicateRemoval(String taskId) {
        if (taskQueue != null && !taskQueue.isEmpty()) {
            if (!TextUtils.isEmpty(taskId)) {
                Iterator<AbsVerificationTask> iterator = taskQueue.iterator();
                // Matches are collected first and removed afterwards, keeping removal out of the
                // iteration.
                List<AbsVerificationTask> sameTask = new ArrayList<>();
                while (iterator.hasNext()) {
                    AbsVerificationTask item = iterator.next();
                    if ((item != null) && item.getTaskId().equals(taskId)) {
                        sameTask.add(item);
                    }
                }

                for (AbsVerificationTask verificationTask : sameTask) {
                    removeTask(verificationTask);
                }
            }
        }
    }

    /**
     * 获取自己的实例
     *
     * @return VerificateManager 对象
     */
    public static VerificateManager getInstance() {
        if (verificateManager == null) {
            synchronized (VerificateManager.class) {
                if (verificateManager == null) {
                    verificateManager = new VerificateManager();
                }
            }
        }
        return verificateManager;
    }

    /**
     * 判断校验队列是否有校验id。
     *
     * @param task 任务
     * @return boolean true is 存在.
     */
    private boolean isContainTask(AbsVerificationTask task) {
        // A task counts as queued if it equals a queued element or, when its id is non-empty, if
        // any queued task has the same id.
        if (taskQueue.isEmpty()) {
            return false;
        }
        if (taskQueue.contains(task)) {
            return true;
        }
        if (TextUtils.isEmpty(task.getTaskId())) {
            return false;
        } else {
            Iterator<AbsVerificationTask> iterator = taskQueue.iterator();
            while (iterator.hasNext()) {
                AbsVerificationTask item = iterator.next();
                if ((item != null) && item.getTaskId().equals(task.getTaskId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>
     * 校验移除队列
     * </p>
     *
     * @param task 校验任务
     * @return VerificateManager 自己的实例
     */
    private VerificateManager removeTask(AbsVerificationTask task) {
        if (task != null) {
            taskQueue.remove(task);
        }
        return this;
    }


    /**
     * <p>
     * 校验添加队列
     * </p>
     *
     * @param task      校验任务
     * @return VerificateManager 自己的实例
     */
    public synchronized VerificateManager addTask(AbsVerificationTask task) {
        if (task == null) {
            return this;
        }
        if (taskQueue == null) {
            taskQueue = new LinkedBlockingDeque<AbsVerificationTask>();
        }
        try {
            if (isContainTask(task)) {
                return this;
            } else {
                // push adds at the head; see doExecute for the resulting order.
                taskQueue.push(task);
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 执行校验任务
     */
    public void execute() {
        // Each call posts its own message, and each message dispatches at most one task, so
        // draining n queued tasks takes n calls.
        mHandler.sendEmptyMessageDelayed(MSG_EXECUTE_TASK, DEFAULT_DELAY);
    }

    /**
     * <p>
     * 关闭线程池
     * </p>
     */
    public void shutDown() {
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
            // Nulling the field makes the next dispatch build a new pool of three threads.
            mExecutorService = null;
        } catch (Exception e) {
        }
    }

    /**
     * 立即执行校验任务。
     */
    private void doExecute() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(DEFAULT_TASK_POOL_SIZE);
        }
        doExecute(mExecutorService);
    }

}
