/*
 * Shows a recommendation tile whose image and background can be animated GIFs, loaded for the
 * currently chosen bean. setData stores the bean list and calls onSwitch, which calls loadBeanImg
 * when the chosen index changes. loadBeanImg starts a worker thread that runs loadImage for the
 * background URL and then for the image URL. loadImage takes bytes from ByteCache or downloads
 * them through openStream and openConnection, then decodes a GifDrawable on the UI thread of
 * Base.getInstance(). The resource and URI setters try a GIF through g first and fall back to the
 * plain view, and saved state carries the drawables only when freezesAnimation is set.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.R;
import com.dalvino.activity.Base;
import com.dalvino.httpnewbean.JingPingHomeItemBean;
import com.dalvino.view.BaseRecommandSwitchableTile;

import base.utils.BitmapUtil;
import base.utils.ByteCache;
import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;
import base.utils.IoUtil;
import base.utils.Logger;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GifRecommendTile extends BaseRecommandSwitchableTile{
	
	/**
	 * Holds the GifDrawable most recently decoded by loadImage; it is written on the UI thread,
	 * and image and background loads both overwrite it.
	 */
	private GifDrawable gifDrawable;
	private int width;
	private int height;




	/**
	 * Each bean-typed override casts its argument, so any bean given to this tile must be a
	 * JingPingHomeItemBean or a ClassCastException follows.
	 */
	@Override
	public String getImgUrl (Object bean){
		return getAppImg((JingPingHomeItemBean)bean);
	}
	
	@Override
	public String getPackageName (Object bean){
		return getPackName((JingPingHomeItemBean)bean);
	}
	@Override
	public boolean isApp (Object bean){
		return isAppTagType((JingPingHomeItemBean)bean);
	}
	@Override
	public void loadImg (Object bean){
    	loadBeanImg((JingPingHomeItemBean)bean);
    }
    
	private boolean freezesAnimation;

	public GifRecommendTile(Context context) {
		super(context);
        // Both resource ids are 0, so applyParams sets no image or background and only turns
        // freezesAnimation on.
        final pl.droidsonroids.gif.ResourceParams params = new pl.droidsonroids.gif.ResourceParams(0, 0, true);
        applyParams(params);
	}

    private void applyParams(pl.droidsonroids.gif.ResourceParams params){
        freezesAnimation = params.freezesAnimation;

        // An id of 0 or less means no resource, so nothing is set for it.
        if(params.imageResId > 0) super.setImageResource(params.imageResId);
        if(params.backgroundResId > 0) super.setBackgroundResource(params.backgroundResId);
    }

	@Override
	public void setImageURI(Uri uri) {
        // g returns false for a null URI or when decoding throws, and then the plain view handles
        // the URI.
        if(!g.setGifUri(this, uri)) {
            super.setImageURI(uri);
        }
    }

	@Override
	public void setImageResource(int resId) {
        // Passing true selects the image slot; on a false return the resource is set the ordinary
        // way.
        if(!g.setGifResource(this, true, resId)) {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if(!g.setGifResource(this, false, resId)) {
            super.setBackgroundResource(resId);
        }
    }
    /**
     * 获取焦点事件
     */
	@Override
	public void focusChanged(boolean hasFocus) {
		super.focusChanged(hasFocus);
	};
	
		@Override
	public Parcelable onSaveInstanceState() {
		// Without freezesAnimation both values are null, so no drawable state is saved.
		final Drawable drawable = this.freezesAnimation ? getDrawable() : null;
		final Drawable background = this.freezesAnimation ? getBackground() : null;
		return new GifViewSavedState(super.onSaveInstanceState(), drawable, background);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if(!(state instanceof GifViewSavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			final GifViewSavedState savedState = (GifViewSavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			// Slot 0 goes to the image and slot 1 to the background, in the order the drawables
			// were passed to the constructor.
			savedState.restoreState(this.getDrawable(), 0);
			savedState.restoreState(this.getBackground(), 1);
		}
	}
	
	public void setFreezesAnimation(boolean freezesAnimation) {
		this.freezesAnimation = freezesAnimation;
	}

    public <T extends JingPingHomeItemBean> void setData(java.util.List<T> list) {
        this.list = list;
        // onSwitch then loads images for the current bean if its index differs from the one loaded
        // last.
        onSwitch();
    }

    public void loadBeanImg(final JingPingHomeItemBean bean) {
        Logger.error("test", "GifView loadImg ");
        if (null != bean) {
            // Downloads block, so both URLs are fetched on a new thread, background first and then
            // image; any exception that escapes is printed and skips the rest.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.error("test", "GifView bean != null ");
                    try {
                        // 背景图
                        String bimgUrl = bean.getAppimgby();
                        if (bimgUrl != null) {
							loadImage(bimgUrl, false);
                        }
                        // 前景图
                        String imgUrl = getAppImg(bean);
                        if (imgUrl != null) {
							loadImage(imgUrl, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            Logger.error("test", "GifView bean == null ");
        }
    }
    
    /**
     * Blocks while downloading, so call it off the UI thread. Cached bytes skip the network
     * entirely. isImg shows the GIF as the image, else as the background.
     */
    public void loadImage(final String urlStr, final boolean isImg) {
		// On a cache hit the GIF is decoded straight from the stored bytes, and it is shown only
		// if the activity from Base.getInstance() exists and is not finishing.
		byte[] cached = ByteCache.getInstance(DalsaRiaStoreApplication.getInstance()).get(urlStr);
        if (cached != null) {
        	if (Base.getInstance() != null && !Base.getInstance().isFinishing()) {
					Base.getInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							try {
								gifDrawable = new GifDrawable(cached);
								if (isImg) {
									setImageDrawable(gifDrawable);
								} else {
									setBackgroundDrawable(gifDrawable);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
			}
        }else {
        	// 加载网络图片
        	BufferedInputStream biStream = null;
			ByteArrayOutputStream byteStream = null;
			try {
				// The body is copied into memory in 8 KB chunks, because the GifDrawable below is
				// built from a whole byte array.
				biStream = new BufferedInputStream(openStream(urlStr, ""));
				byteStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[8*1024];
				int len;
				while ((len = biStream.read(buffer)) != -1) {
					byteStream.write(buffer, 0, len);
				}
				byteStream.flush();
				
				if (Base.getInstance() != null && !Base.getInstance().isFinishing()) {
					// An empty body, or a missing or finishing activity, leaves the view
					// unchanged.
					if (byteStream.size() > 0) {
						final byte[] bytes = byteStream.toByteArray();
							Base.getInstance().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									try {
										// The constructor throws on bytes it cannot decode, which
										// skips the cache put below, so only decodable bytes are
										// cached.
										gifDrawable = new GifDrawable(bytes);

										// The cache put runs on its own thread, so it adds no work
										// to the UI thread.
										new Thread(new Runnable() {

											@Override
											public void run() {

												ByteCache.getInstance(DalsaRiaStoreApplication.getInstance()).put(urlStr, bytes);
											}
										}).start();
										if (isImg) {
											setImageDrawable(gifDrawable);
										} else {
											setBackgroundDrawable(gifDrawable);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Both streams are closed whether the download succeeded or threw.
				IoUtil.closeQuietly(biStream);
				IoUtil.closeQuietly(byteStream);
			}
        }
    }
    private InputStream openStream(String url, Object extra) throws IOException {
		HttpURLConnection conn = openConnection(url, extra);

		int redirectCount = 0;
		// Follows at most five Location redirects; if the fifth target also answers 3xx, that
		// response is read as it is.
		while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
			conn = openConnection(conn.getHeaderField("Location"), extra);
			redirectCount++;
		}

		InputStream imageStream;
		try {
			imageStream = conn.getInputStream();
		} catch (IOException e) {
			// The error stream is read and closed, then the original exception propagates.
			IoUtils.readAndCloseStream(conn.getErrorStream());
			throw e;
		}
		// The body is wrapped in a 32 KB buffer, and ContentLengthInputStream reports the header
		// length, which HttpURLConnection gives as -1 when it is unknown.
		return new ContentLengthInputStream(new BufferedInputStream(imageStream, 32 * 1024), conn.getContentLength());
	}
    
    private HttpURLConnection openConnection(String url, Object extra) throws IOException {
		// Characters outside the allowed set are percent-encoded, while separators such as / : ? &
		// = and existing % escapes pass through unchanged.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();

			// Allows 10 s to connect and 20 s per read before the call throws.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
		

		return conn;
	}


	public boolean isAppTagType(JingPingHomeItemBean bean) {
		// Returns true only for a non-null bean whose tag type is the string "0".
		return null != bean && bean.getTagtype().equals("0");
	}

    public String getPackName(JingPingHomeItemBean bean) {
        // A null bean gives an empty package name but a null image URL below, which loadBeanImg
        // treats as nothing to load.
        return null == bean ? "" : bean.getPackname();
    }

    public String getAppImg(JingPingHomeItemBean bean) {
        return null == bean ? null : bean.getAppimg();
    }
    @Override
    public void onSwitch() {
        super.onSwitch();
        // Comparing indexes stops a repeated switch to the same bean from downloading again.
        if (lastChooseIndex != curChooseIndex) {
            loadBeanImg((JingPingHomeItemBean) curChoosenBean);
            lastChooseIndex = curChooseIndex;
        }
    }


    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        // When isNeedUpdate is set, the update tag bitmap is drawn over the content at the
        // top-left, 79 by 79 units scaled per axis by DimenUtils.
        if (isNeedUpdate) {
            Bitmap bitmap = ImageLoaderUtil.loadResourceBitmap(R.drawable.tag_update_tuijian);
            if (null != bitmap) {
                this.dst.left = 0;
                this.dst.top = 0;
                this.dst.right = DimenUtils.scaleX(79);
                this.dst.bottom = DimenUtils.scaleY(79);

                canvas.drawBitmap(bitmap, null, this.dst, null);
            }
        }
    }
    
    public void setW(int w) {
    	this.width = w;
    }
    
    public void setH(int h) {
    	this.height = h;
    }
    
    public void clearData() {
    	if (null != list) {
			list.clear();
			// Resetting to -1 makes the next onSwitch reload images unless curChooseIndex is also
			// -1.
			lastChooseIndex = -1;
			list = null;
		}
	}
    
    public void setBack(int res) {
    	// The resource bitmap is wrapped as a drawable and set as a static background, replacing
    	// any GIF background.
    	setBackgroundDrawable(BitmapUtil.toDrawable(ImageLoaderUtil.loadResourceBitmap(res)));
    }
    
    public String getUmeng() {
		return null == getCurChoosenBean() ? null : ((JingPingHomeItemBean)getCurChoosenBean()).getUmeng();
	}
}
