/*
 * Shows a memory-cleaning panel: a ring gauge whose yellow sweep and large number reflect memory
 * in use, under a title and above a button label. update() samples total memory, free memory and
 * the private memory of low-priority processes, then sets the sweep angle cur and the percentage
 * per. startTimer() ends those processes on one background thread. On another thread it animates
 * cur and per down to zero and back up to an estimated post-clean level, repainting with
 * postInvalidate. When the last target is reached, it switches the button text and reports through
 * CleanDoneCallBack.
 */
package com.dalvino.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import base.grid.BaseLayout;
import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;
import com.dalvino.config.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeWatchJiashuTile extends Tile {

	private Rect rect = new Rect();
	private RectF dst = new RectF();
	private int back;

	/**
	 * drawArc measures angles clockwise from three o'clock, so -90 starts the sweep at twelve
	 * o'clock.
	 */
	private int from = -90;
	/**
	 * Sweep angle in degrees; written by the updater thread and read in onDraw, hence volatile, as
	 * is the percentage below.
	 */
	private volatile int cur;

	private volatile int per;

	/**
	 * Queued animation targets: to holds sweep angles and top holds the matching percentages,
	 * consumed from the front in pairs.
	 */
	private ArrayList<Integer> to = new ArrayList<Integer>();
	private ArrayList<Integer> top = new ArrayList<Integer>();

	private Paint paint = new Paint();
	private Paint arcPaint = new Paint();

	private BaseLayout scr;
	private boolean cleared;
	private CleanDoneCallBack callBack; 

	private long total;
	private long avi;
	private long clean;
	private Context context;
	private String btStr;

	/**
	 * Each row has two variants picked by Config.lang: row 0 is the title, row 1 the initial
	 * button text, and row 2 the text shown once the animation finishes.
	 */
	private String[][] lang=new String[][]{{"内存清理","內存清理"},{"开始清理","開始清理"},{"完成","完成"}};
	public HomeWatchJiashuTile(Context context, BaseLayout base) {
		super(context);
		paint.setColor(Color.WHITE);
		scr = base;
		this.context = context;
		btStr = lang[1][Config.lang];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		rect.left = 0;
		rect.top = 0;
		rect.right = super.getWidth();
		rect.bottom = super.getHeight();
		Bitmap bitmap = ImageLoaderUtil.loadResourceBitmap(back);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, rect, null);
		}

		dst.left = (super.getWidth() - DimenUtils.scaleX(438)) / 2;
		dst.top = DimenUtils.scaleY(150);
		dst.right = dst.left + DimenUtils.scaleX(438);
		dst.bottom = dst.top + DimenUtils.scaleY(438);
		arcPaint.setStyle(Style.FILL);
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(0xFF218400);
		// A full green disc, then a yellow sector of cur degrees, then a smaller disc inset by 25
		// on each side covers the centre, so the sweep shows as a 25-pixel ring.
		canvas.drawArc(dst, 0, 360, true, arcPaint);
		arcPaint.setColor(0xFFEAFF00);
		canvas.drawArc(dst, from, (int) (cur), true, arcPaint);
		dst.left += DimenUtils.scaleX(25);
		dst.top += DimenUtils.scaleY(25);
		dst.right = dst.left + DimenUtils.scaleX(388);
		dst.bottom = dst.top + DimenUtils.scaleY(388);
		arcPaint.setColor(0xFF3FAA19);
		canvas.drawArc(dst, 0, 360, true, arcPaint);

		String str = lang[0][Config.lang];
		paint.setColor(Color.WHITE);
		paint.setTextSize(DimenUtils.scaleY(45));
		canvas.drawText(str, DimenUtils.scaleX(50),
				DimenUtils.scaleY(80), paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(DimenUtils.scaleY(160));
		// Capped at 99 so the number stays at two digits.
		per = Math.min(per, 99);
		String text = String.valueOf(per);
		int txtw = (int) paint.measureText(text);
		int startX = ((super.getWidth() - txtw) / 2) - DimenUtils.scaleX(10);
		canvas.drawText(text, startX,
				DimenUtils.scaleY(270) + Math.abs(paint.ascent()), paint);
		paint.setTextSize(DimenUtils.scaleY(80));
		canvas.drawText("%",
				startX + txtw, DimenUtils.scaleY(350) + Math.abs(paint.ascent()), paint);
		// The button face and its label are both skipped if the bitmap does not load.
		Bitmap qinglibitmap = ImageLoaderUtil.loadResourceBitmap(R.drawable.home_watch_jiasu_button_qingli);
		if (qinglibitmap != null) {
			dst.left = (super.getWidth() - DimenUtils.scaleX(306)) / 2;
			dst.top = DimenUtils.scaleY(700);
			dst.right = dst.left + DimenUtils.scaleX(306);
			dst.bottom = dst.top + DimenUtils.scaleY(146);

			canvas.drawBitmap(qinglibitmap, null, dst, null);
			paint.setColor(Color.WHITE);
			paint.setTextSize(DimenUtils.scaleY(40));
			canvas.drawText(btStr, (super.getWidth() - paint.measureText(btStr)) / 2.0f,
					DimenUtils.scaleY(750) + Math.abs(paint.ascent()), paint);
		}
	}

	public void setBack(int i) {
		back = i;
	}

	public void update() {
		try {
			// Total and free memory are converted from bytes to MB; getTaskMemory reports KB, so a
			// single division turns it into MB as well.
			total = getTotalMemory() / 1024 / 1024;
			avi = getAvailMemory() / 1024 / 1024;
			clean = getTaskMemory() / 1024;
			// Example: 2048 MB total, 512 MB free and 300 MB of low-priority memory give uses
			// 1536, cur 270 and per 75. A total of zero throws, the catch absorbs it, and cur and
			// per keep their previous values.
			long uses = Math.max(clean, total - avi);
			cur = (int) ((360 * uses) / total);
			per = (int) ((uses * 100) / total);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long getAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);

		return mi.availMem;
	}

	@SuppressLint("NewApi")
	private void killTask() {
		// Runs on its own thread, neither joined nor ordered with the animation thread that
		// startTimer starts afterwards.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

				List<RunningAppProcessInfo> appList = am
					.getRunningAppProcesses();
				for (RunningAppProcessInfo appInfo : appList) {
					// Importance values above IMPORTANCE_SERVICE mean less important than a
					// service, so only such processes are ended; packages containing either of the
					// two name fragments are kept.
					if (appInfo.importance>RunningAppProcessInfo.IMPORTANCE_SERVICE) {
						for (String pkg : appInfo.pkgList) {
							
							if (pkg.indexOf("com.dalsaria.tvlauncher") < 0
									&& pkg.indexOf("com.sony.dalvino") < 0) {
								am.killBackgroundProcesses(pkg);
							}
						}
					}

				}
			}
		}).start();
	}

	private long getTaskMemory() {
		long release = 0;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
		for (int i = 0; i < taskList.size(); i++) {
			RunningAppProcessInfo task = taskList.get(i);
			// Uses the same importance filter as killTask, but checks only each process's first
			// package, against one fragment. getProcessMemoryInfo returns one entry for the single
			// pid, and its private dirty total is in KB.
			if (task.importance>RunningAppProcessInfo.IMPORTANCE_SERVICE
					&& task.pkgList[0].indexOf("com.dalsaria.tvlauncher")<0) {
				release += am.getProcessMemoryInfo(
						new int[] { task.pid }
						)[0].getTotalPrivateDirty();
			}
		}

		return release;
	}

	private long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;

		long totalMemory = 0;
		try {
			FileReader fr = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(fr, 8192);
			// The first line is expected as a label, the size and a unit, so fields[1] is the size
			// in KB. An IOException yields 0, while a missing line or a non-numeric field throws
			// out of this method.
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

			String[] fields = firstLine.split("\\s+");

			totalMemory = Integer.parseInt(fields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			reader.close();

		} catch (IOException e) {
		}
		return totalMemory;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Re-samples memory each time the window becomes visible, so the gauge reflects the
		// current state before any animation.
		if (visibility == VISIBLE) {
			update();
		}
	}

	protected volatile boolean running;
	private volatile Thread updater;

	/**
	 * Does nothing while an updater thread exists; updater is cleared when the last target is
	 * reached, which allows another run. Relies on total, avi and clean from an earlier update().
	 */
	public void startTimer() {
		if (updater == null) {
			to.clear();
			top.clear();
			// The first target is 0, then the used share left after clean; with the numbers above
			// that is 360*1236/2048 = 217 degrees and 100*1236/2048 = 60 percent.
			to.add(0);
			to.add((int) (360 * (total - avi - clean) / total));
			top.add(0);
			top.add((int) (100 * (total - avi - clean) / total));
			running = true;
			killTask();
			updater = new Thread(new Runnable() {
				int old ;
				int oldp ;
				boolean first = true;

				@Override
				public void run() {
					try {
						while (running) {
							if (to.size()>0) {
								// old and oldp record where this leg starts, so the percentage
								// change can be spread evenly over its steps.
								if (first) {
									old = cur;
									oldp = per;
									first=false;
								}
								final int to1 = to.get(0);
								if ((old > to1)) {
									cur -= 8;

									// curc is the number of 8-degree steps in the leg, and per
									// moves by its total change divided by curc each step. From
									// 270 and 75 down to 0, curc is 33 and per drops 2 per step;
									// on step 34 cur passes 0 and both snap to the target.
									int curc = (old-to1) / 8;
									int pc = curc == 0 ? 0 : (oldp - top.get(0)) / curc;
									per -= pc;

									// After snapping, the target pair is popped. When none remain,
									// the thread stops, the button text changes, and the callback
									// gets a fixed message if cleared was already true, or
									// otherwise one naming clean in MB. cleared then becomes true,
									// so later runs get the fixed message.
									if (cur <= to1) {
										cur = to1;
										per = top.get(0);
										to.remove(0); 
										top.remove(0);
										first = true;

										if (to.size()==0) {
											
											running = false;
											updater = null; 
											
											btStr = lang[2][Config.lang];
											if (callBack!=null) {
												callBack.onback(cleared ? "已清理至最佳状态" : "已腾出" + clean+ "MB内存");
											}
											cleared = true;
										}
									}
									postInvalidate();
								} else if ((old < to1)) {
									cur += 8;
									int curc = (to1-old) / 8;
									int pc = curc == 0 ? 0 : (top.get(0)-oldp) / curc;

									per += pc;

									if (cur >= to1) {
										cur = to1;
										per = top.get(0);

										to.remove(0); 
										top.remove(0);
										first = true;
										if (to.size()==0) {
											running = false;
											updater = null; 
											btStr = lang[2][Config.lang];
											if (callBack!=null) {
												callBack.onback(cleared ? "已清理至最佳状态" : "已腾出" + clean+ "MB内存");
											}
											cleared = true;
										}
									}
									postInvalidate();
								} else { 
									// Already at this target: the next one follows.
									per = top.get(0);
									to.remove(0);
									top.remove(0);
									first = true;
									// When this was the last target, the thread ends here without
									// changing the button text or calling the callback.
									if (to.size()==0) {
										
										running = false;
										updater = null;
									}
								}
							}
							// 20 ms per step; at 8 degrees per step, a full 360-degree leg takes
							// about 0.9 s.
							Thread.sleep(20);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			updater.start();
		}
	}

	public boolean isCleared() {
		return cleared;
	}

	public void setCleared(boolean cleared) {
		this.cleared = cleared;
	}

	public   interface CleanDoneCallBack{
		public void onback(String msg);
	}

	public CleanDoneCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(CleanDoneCallBack callBack) {
		this.callBack = callBack;
	}

}
