/*
 * Shows a short-lived overlay near the top-right corner with the number of installed apps that
 * have an update the user has not ignored, then stops itself. A start command asks AppUpdateHelper
 * for the update list, and onFindApp counts each app that passes the ignore check. On success,
 * createFloatView builds the overlay and posts it to the WindowManager through the handler, then
 * an 8 s timer stops the service. On failure, or when the count is zero, the service stops at
 * once. onDestroy removes the overlay and closes the analytics page session. Sizes scale from
 * Config's design width and height.
 */
package com.dalvino.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalvino.config.Config;
import com.dalvino.helper.AppUpdateHelper;
import com.dalvino.httpnewbean.UpdateAppBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CheckUpdate extends Service {
	private final String mPageName = "CheckUpdate";
	
	/**
	 * Never reset, so a second start command in the same instance adds to the earlier count.
	 */
	private int total = 0;
	/**
	 * Set to false in onDestroy so that an overlay add already posted to the handler is skipped
	 * after stopping.
	 */
	private boolean running = true;
    private Handler handler;   
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private RelativeLayout floatView;
    /**
     * Filled lazily by the scale helpers, which read it through mWindowManager, so mWindowManager
     * must be set before any of them runs.
     */
    private DisplayMetrics metrics;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MobclickAgent.onPageStart( mPageName ); //统计页面(仅有Activity的应用中不必调用该方法)
	    MobclickAgent.onResume(getApplication());          //统计时长
		handler = new Handler();
		updateCheck(getApplication());
		// If the process is killed, the service is restarted with the last intent and the whole
		// check runs again.
		return START_REDELIVER_INTENT;
	}

    /**
     * Each call creates its own Timer, whose thread calls stop() after 8000 ms.
     */
    private void startTimer() {
    	Timer timer = new Timer();
    	timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				stop();
			}
		}, 8 * 1000);
    }
	
    private void createFloatView(final int count) {
    	if(count ==0){
    		stop();
    		return;
    	}
    	// The overlay is already built, so a repeated success callback adds nothing.
    	if(floatView!=null){
    		return;
    	}
        Application application = getApplication();
		wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // Phone-type overlay window above other apps; FLAG_NOT_FOCUSABLE lets key input pass to
        // the windows beneath it.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; 
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        int w = scaleX(293);
        int h = scaleY(356);
        // The x offset is counted from the left edge, so the overlay is right-aligned: a 1080 px
        // wide screen with w = 300 gives x = 780.
        wmParams.x = getWidth() - w;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView = new RelativeLayout(application);
        floatView.setBackgroundColor(Color.TRANSPARENT);
        final View countView = new View(application){
        	Rect dst = new Rect();
        	Paint  paint = new Paint();
        	// The image is read once, when the view is created, and drawn stretched over the whole
        	// view.
        	Bitmap img = readImage("cut.png");
			@Override
			protected void onDraw(Canvas canvas) {
			    PaintFlagsDrawFilter pfd  = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
			            | Paint.FILTER_BITMAP_FLAG);//抗锯齿
			    canvas.setDrawFilter(pfd);
			    dst.left=0;
			    dst.top=0;
			    dst.right = canvas.getWidth();
			    dst.bottom= canvas.getHeight(); 
			    if(img!=null){
			    	canvas.drawBitmap(img, null, dst, null);
			    }
			    // The text baseline sits at scaled 317 of the 356-unit height, near the bottom of
			    // the image.
			    final int textY = scaleY(317);
			    
			    paint.setColor(0xFF0066CC);
			    paint.setTextSize(scaleY(32));
			    paint.setTypeface(Typeface.DEFAULT_BOLD);
			    String text_check = "款软件可以更新";
			    String text_count = String.valueOf(count);
			    // A count of 3 draws "3款软件可以更新".
			    String text = text_count + text_check;
			    int textWidth = (int) paint.measureText(text);
			    // 在本视图内水平居中
			    int textX = (getWidth() - textWidth) / 2;
			    canvas.drawText(text, textX, textY, paint);
			}
        	
        };
        floatView.addView(countView, new RelativeLayout.LayoutParams(w, h));
        // The add runs on the handler's thread and first detaches the view from any previous
        // parent; if the add fails, it is only logged.
        handler.post(new Runnable() {
			@Override
			public void run() {
				if(running){
					try{
						ViewGroup vg = (ViewGroup)floatView.getParent();
						if(vg!= null){
							vg.removeView(floatView);
						}
						mWindowManager.addView(floatView, wmParams);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
        
        // The 8 s countdown starts when the view is built, not when it is shown.
        startTimer();
    }
    
    /**
     * Goes through stopService, so onDestroy does the overlay cleanup.
     */
    private void stop() {
    	Application application = getApplication();
    	Intent intent = new Intent();
		intent.setClass(application, CheckUpdate.class);
		application.stopService(intent);
	}

	@Override
    public void onDestroy() {
    	running = false;
    	MobclickAgent.onPageEnd(mPageName); 
        MobclickAgent.onPause(getApplication());
	    if (floatView != null) {
	    	try {
	    		// removeView can throw if the add was skipped or failed; the exception is caught
	    		// and logged.
	    		mWindowManager.removeView(floatView);
            } catch (Exception e) {
	    		e.printStackTrace();
            }
	       	floatView = null;
        }
		super.onDestroy();
	}
	
	 public int scaleX(int x) {
			if (metrics == null) {
				metrics = new DisplayMetrics();
				mWindowManager.getDefaultDisplay()
		    	.getMetrics(metrics);
			}
		// Multiplies before dividing to keep integer precision: on a screen twice Config.width
		// wide, 293 becomes 586.
		return metrics.widthPixels * x / Config.width;
	}

	public int scaleY(int y) {
		if (metrics == null) {
			metrics = new DisplayMetrics();
			mWindowManager.getDefaultDisplay()
	    	.getMetrics(metrics);
		}
		int h = metrics.heightPixels;
		//高度为672时按720计算
		h = h==672? 720:h;
		// Same proportional scaling against Config.height, using the adjusted height.
		return h * y / Config.height;
	}
	
	public int getWidth() {
		if (metrics == null) {
			metrics = new DisplayMetrics();
			mWindowManager.getDefaultDisplay()
	    	.getMetrics(metrics);
		}
	return metrics.widthPixels;
	}

	public int getHeight() {
		if (metrics == null) {
			metrics = new DisplayMetrics();
			mWindowManager.getDefaultDisplay()
	    	.getMetrics(metrics);
		}
		int h = metrics.heightPixels;
		//高度为672时按720计算
		h = h==672? 720:h;
		return h ;
	}
	
	/**
	 * 检测跟新
	 */
	public void updateCheck(Context context) {
		// Maps a package name to the version the user chose to ignore; it is loaded once, before
		// the fetch starts.
		final HashMap<String,String> ignore  = AppUpdateHelper.getInstance().loadIgnore();
		AppUpdateHelper.getInstance().fetchNeedUpdateAppList(context,new AppUpdateHelper.OnGetAppUpdateCallback() {
			@Override
			public void onSuccessCallBack() {
				// Shows the count for a while, then ends the service; with nothing to update it ends
				// at once, as on failure.
				createFloatView(total);
			}
			@Override
			public void onFindApp(UpdateAppBean bean) {
				String ignoredVersion = ignore.get(bean.getBaoming());
				// An app counts unless its ignored version equals the one offered: ignoring 1.2
				// while 1.3 is offered still counts it.
				if (ignoredVersion == null || !ignoredVersion.equals(bean.getBanben())) {
					total++;
				}
			}

			@Override
			public void onFailCallback() {
				stop();
			}
		});
	}
	   
	/**
	 * A file of that name under Config.getSaveRoot() is used before the bundled asset under
	 * image/. Returns null if neither can be read or decoded.
	 */
	public Bitmap readImage(String name) {
		Bitmap temp = null;
		Application application = getApplication();
    	String path ;
    	InputStream ins = null;
    	try {
    		File file = new File(Config.getSaveRoot() , name);
    		if(file.exists()){
    			ins = new FileInputStream(file);
    		}else{
            	path = "image/" + name;
            	ins = application.getAssets().open(path);
    		}
    		if(ins!= null){
    			temp = BitmapFactory.decodeStream(ins);
    		}
        } catch (Exception e) {
        } finally {
        	try {
				ins.close();
			} catch (Exception e) {
			}
        }
    return temp;  
	} 
}
