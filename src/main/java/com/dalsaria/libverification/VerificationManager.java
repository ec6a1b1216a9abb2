/*
 * Queues verification tasks and runs them on a fixed pool of three threads, one task for each
 * dispatch. addTask only enqueues, and skips a task that is already queued or that shares a
 * non-empty id with a queued one. scheduleDispatch posts a delayed message, and the Handler then
 * calls dispatch on its looper thread. dispatch creates the pool on first use and hands it the
 * most recently added task, then drops any other queued tasks with that task's id. Callers get the
 * shared manager through getInstance.
 */
package com.dalsaria.libverification;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalsaria.libverification.task.VerificationTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 异步任务管理类
 */
public class VerificationManager {
    //设定线程个数
    private final int maxThreads = 3;
    //单例
    private static VerificationManager instance;
    //线程池
    private ExecutorService executor;
    //等待线程列表
    private LinkedBlockingDeque<VerificationTask> tasks;
    //延时启动线程
    private final int delayMillis = 200;

    /**
     * Message code that scheduleDispatch posts and handleMessage matches.
     */
    private final int msgDispatch = 1;
    /**
     * Only msgDispatch messages are acted on; each one runs dispatch once. The no-argument Handler
     * binds to the looper of the thread that creates the manager, so dispatch runs on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgDispatch:
                    dispatch();
                    break;
                default:
                    break;
            }
        }
    };

    public VerificationManager() {
    }

    /**
     * Creates the shared manager lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static VerificationManager getInstance() {
        if (instance == null) {
            synchronized (VerificationManager.class) {
                if (instance == null) {
                    instance = new VerificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加任务并执行
     *
     * @param task
     * @return
     */
    public synchronized VerificationManager addTask(VerificationTask task) {
        // A null task is ignored, and the deque is created on the first add. Adding never starts
        // work: a scheduleDispatch call is needed for each task to run. The manager is returned so
        // calls can be chained.
        if (task != null) {
            if (tasks == null) {
                tasks = new LinkedBlockingDeque<>();
            }
            try {
                //检测是否存在，不存在就入队
                if (!containsTask(task)) {
                    // push inserts at the front and poll takes from the front, so the newest task
                    // runs first: add A, then B, and one dispatch runs B.
                    tasks.push(task);
                }
            } catch (Exception e) {
            }
        }
        return this;
    }

    /**
     * 检测队列中是否存在有id和传入相同的任务
     *
     * @param task
     * @return
     */
    private boolean containsTask(VerificationTask task) {
        // First checks for the same task by equals; failing that, matches on id, but only when the
        // new task's id is non-empty. Example: a queued task with id "x" makes a new task with id
        // "x" be skipped.
        boolean result = false;
        if (!tasks.isEmpty()) {
            if (tasks.contains(task)) {
                result = true;
            } else if (!TextUtils.isEmpty(task.getId())) {
                Iterator<VerificationTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    VerificationTask next = iterator.next();
                    if (next != null && next.getId().equals(task.getId())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 移除队列内id相同的任务
     *
     * @param id
     */
    private void removeTasksById(String id) {
        // Matches are collected in a separate list and removed after the scan, so the deque is not
        // changed while it is being iterated. An empty id removes nothing.
        if (tasks != null && !tasks.isEmpty() && !TextUtils.isEmpty(id)) {
            Iterator<VerificationTask> iterator = tasks.iterator();
            List<VerificationTask> items = new ArrayList<>();
            while (iterator.hasNext()) {
                VerificationTask next = iterator.next();
                if (next != null && next.getId().equals(id)) {
                    items.add(next);
                }
            }
            for (VerificationTask item : items) {
                removeTask(item);
            }
        }
    }

    private VerificationManager removeTask(VerificationTask task) {
        if (task != null) {
            tasks.remove(task);
        }
        return this;
    }

    /**
     * 取出下一项任务执行
     *
     * @param executor
     */
    private void executeNext(ExecutorService executor) {
        if (executor != null || !executor.isShutdown()) {
            // Each call runs at most one task, and an empty queue makes poll return null so
            // nothing runs. After handing the task to the pool, queued tasks with the same id are
            // removed, so a later dispatch won't run a second check for that id.
            if (tasks != null) {
                //1.取出下一任务
                VerificationTask task = tasks.poll();
                if (task != null) {
                    //2.执行
                    executor.execute(task);
                    //3.移除队列中相同线程
                    removeTasksById(task.getId());
                }
            }
        }
    }

    /**
     * 任务分发执行
     */
    private void dispatch() {
        //newFixedThreadPool	创建一个定长线程池，可控制线程最大并发数，超出的线程会在队列中等待。
        if (executor == null) {
            // Built on the first dispatch and rebuilt after shutdown clears the field; up to three
            // tasks run at once and extra submissions wait in the pool's own queue.
            executor = Executors.newFixedThreadPool(maxThreads);
        }
        executeNext(executor);
    }

    /**
     * 延时调用线程池技术
     */
    public void scheduleDispatch() {
        // Each call posts one message 200 ms ahead, and each message runs one task, so three
        // queued tasks need three calls.
        handler.sendEmptyMessageDelayed(msgDispatch, delayMillis);
    }

    /**
     * The pool finishes tasks already submitted but accepts no new ones; tasks still in the deque
     * stay there, and the next dispatch creates a fresh pool.
     */
    public void shutdown() {
        try {
            if (executor != null) {
                executor.shutdown();
            }
            executor = null;
        } catch (Exception e) {
        }

    }
}
