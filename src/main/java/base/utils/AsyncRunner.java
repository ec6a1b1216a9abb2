package base.utils;

import android.os.Handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 如何使用该工具：
 * AsyncRunner.execute(this, new AsyncRunner.TaskCallback<Integer>() {
 *
 * @Override
 * public void onSuccess(Integer data) {
 * mTv.setText("data = " + data);
 * }
 * @Override
 * public void onError(Throwable e) {
 * }
 * @Override
 * public void subscribe(AsyncRunner.TaskEmitter<? super Integer> emitter) {
 * emitter.onSuccess(1);
 * }
 * });
 * <p>
 * 如上代码可切换到主线程
 * @说明 异步工具
 */

public class AsyncRunner {

	/**
	 * Two worker threads; further tasks wait in the executor's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * new Handler() binds to the Looper of the thread that first loads AsyncRunner. Callbacks run
	 * there, so that must be the main thread.
	 */
	private static Handler mainHandler = new Handler();
	private static Set<Object> pendingTasks = Collections.synchronizedSet(new HashSet<>()); //待执行的任务
	private static AtomicInteger idCounter = new AtomicInteger(0);

	public static <T> void execute(final Object tag, final TaskCallback<T> callback) {
		if (executor != null) {
			// Untagged calls get a unique counter string. Calls sharing a tag share one pending
			// entry, so the first to complete or fail silences the others.
			final Object pendingId = (tag == null ? "" + idCounter.getAndIncrement() : tag);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						TaskEmitter<T> emitter = null;
						try {
							if (pendingTasks != null) {
								addPending(pendingId);
							}
							emitter = new TaskEmitter<>(callback, pendingId);
							callback.subscribe(emitter);
							// Runs as soon as subscribe returns and removes the id. An onSuccess
							// emitted after that, for example from another thread, is dropped.
							emitter.complete();
						} catch (Exception e) {
							if (emitter != null) {
								// Only exceptions thrown synchronously by subscribe reach onError
								// here, and the id is still pending at that point.
								emitter.onError(e);
							}
						}
					}
				}
			});
		}
	}

	private static void addPending(Object pendingId) {
		if (pendingTasks != null) {
			pendingTasks.add(pendingId);
		}
	}

	private static boolean removePending(Object pendingId) {
		if (pendingTasks != null) {
			return pendingTasks.remove(pendingId);
		}
		return false;
	}

	public interface TaskCallback<T> {
		void onSuccess(T data);

		void onError(Throwable e);

		void subscribe(TaskEmitter<? super T> emitter);
	}

	public static class TaskEmitter<T> {
		TaskCallback<T> callback;
		Object pendingId;

		TaskEmitter(TaskCallback<T> callback, Object pendingId) {
			this.callback = callback;
			this.pendingId = pendingId;
		}

		public void onSuccess(final T data) {
			// Pending is checked at emit time only. The posted Runnable delivers even if the id is
			// removed before it runs.
			if (mainHandler == null || pendingTasks == null || !pendingTasks.contains(pendingId))
				return;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onSuccess(data);
					}
				}
			});
		}

		public void onError(final Throwable error) {
			// The id is taken when the error is emitted, so complete() right after it loses
			// nothing, and a second error, or a later success, for the same id is dropped.
			if (mainHandler == null || !removePending(pendingId))
				return;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		}

		void complete() {
			removePending(pendingId);
		}

	}

}
