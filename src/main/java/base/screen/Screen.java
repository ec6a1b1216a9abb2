/*
 * Base screen layout for a remote-control UI. It routes key presses either to the first registered
 * key handler or to its own overridable navigation methods, plays key sounds, and finds tagged
 * neighbor views for spatial navigation. onKey is the entry point: it reads cur, the tag of the
 * focused item, before and after each navigation call to choose between an edge sound and a move
 * sound. Pop-up views and their handlers are added and removed together through a Handler. init
 * builds the background images from skin, noSKin and isNewBg, which must be set before it runs.
 */
package base.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.input.ScreenKeyHandler;
import app.input.KeyInterceptor;
import app.util.ScreenUtil;
import app.util.ImageLoaderHelper;
import app.util.DeviceInfo;

import com.dalvino.activity.Base;
import com.dalvino.config.ChannelIdStore;
import com.dalvino.util.SoundPlayer;
import com.dalvino.util.SoundEffects;
import com.dalvino.view.Image;
import com.sony.dalvino.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

public class Screen extends RelativeLayout {

	@SuppressLint("UseSparseArrays")
	public Screen(Context context) {
		super(context);
	}

	/**
	 * Key handlers; only the element at index 0 receives keys, so the earliest added handler still
	 * present takes priority over handlers added later.
	 */
	private ArrayList<ScreenKeyHandler> pop = new ArrayList<ScreenKeyHandler>();

	/**
	 * Time of the last handled direction key, used to drop direction presses that arrive less than
	 * 50 ms apart.
	 */
	private long delay;

	private boolean noSKin;

	private int skin = R.drawable.skin;

	private ImageView bgImg;

	private boolean isNewBg = false;

	protected int index;

	/**
	 * Tag of the focused item; onKey compares it before and after each navigation call.
	 */
	protected String cur;

	public boolean isLoading;

	private Image img;

	/**
	 * When true, the no-handler branch of onKey plays no direction or confirm sound.
	 */
	private boolean isSoundHandled;

	private boolean cancel;

	/**
	 * Created on the thread that constructs the screen, so posted pop-up changes run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler();

	public void addKeyhandler(ScreenKeyHandler keyHandler) {
		// Duplicate handlers are ignored here, unlike in addPopView.
		if (pop.contains(keyHandler)) {
			return;
		}
		pop.add(keyHandler);
	}

	public void addPopView(final View v, final RelativeLayout.LayoutParams rely, final ScreenKeyHandler keyHandler) {
		// The change is posted rather than run directly, and the view and its handler are added
		// only if the view has no parent yet, so a call with an already attached view adds
		// nothing.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ViewGroup p = (ViewGroup) v.getParent();
				if (p == null) {
					addView(v, rely);
					pop.add(keyHandler);
				}
			}
		});

	}

	public String aboveOf(String tag) {
		// The source view is looked up in Base's current screen, not necessarily this one, and the
		// candidates are its siblings in the same parent.
		View v = Base.getInstance().getCurScr().findViewWithTag(tag);
		if (v == null) {
			return null;
		}
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		// The reference point is moved right by 51 and down by 38 design pixels and the width is
		// shrunk by 101, so all comparisons use an inset box.
		loc[0] += ScreenUtil.scaleWidth(51);
		loc[1] += ScreenUtil.scaleHeight(38);
		int w = v.getWidth() - ScreenUtil.scaleWidth(101);
		ViewGroup vg = (ViewGroup) v.getParent();
		int count = vg.getChildCount();
		int y = Integer.MAX_VALUE, x = Integer.MAX_VALUE, ol = 0;
		String result = null;
		for (int i = 0; i < count; i++) {
			View temp = vg.getChildAt(i);
			if (v.equals(temp)) {
				continue;
			}
			if (temp.getTag() == null) {
				continue;
			}
			int[] loc2 = new int[2];
			temp.getLocationInWindow(loc2);
			int w2 = temp.getWidth();
			// Only siblings whose top lies above the inset top are candidates.
			if (loc[1] - loc2[1] <= 0) {
				continue;
			}
			if (DeviceInfo.isOverlapping(loc[0], w, loc2[0], w2)) {
				int ol2 = DeviceInfo.overlapLength(loc[0], w, loc2[0], w2);
				// The candidate with the smallest vertical distance wins; at equal distance, one
				// further left or with more overlap replaces it. It must also overlap at least
				// half of either width: with an inset width of 200 and a 300-wide candidate
				// overlapping by 120, 120 < 150 but 120 >= 100, so the candidate qualifies.
				if ((loc[1] - loc2[1] < y || loc[1] - loc2[1] == y && (loc2[0] < x || ol2 > ol))
						&& (ol2 >= w2 / 2 || ol2 >= w / 2)) {
					y = loc[1] - loc2[1];
					x = loc2[0];
					ol = ol2;
					result = (String) temp.getTag();
				}
			}
		}
		// null when no tagged sibling qualifies.
		return result;
	}

	public String belowOf(String tag) {
		View v = Base.getInstance().getCurScr().findViewWithTag(tag);
		if (v == null) {
			return null;
		}
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		loc[0] += ScreenUtil.scaleWidth(51);
		loc[1] += ScreenUtil.scaleHeight(38);
		int w = v.getWidth() - ScreenUtil.scaleWidth(101);
		ViewGroup vg = (ViewGroup) v.getParent();
		int count = vg.getChildCount();
		int y = Integer.MAX_VALUE, x = Integer.MAX_VALUE, ol = 0;
		String result = null;
		for (int i = 0; i < count; i++) {
			View temp = vg.getChildAt(i);
			if (v.equals(temp)) {
				continue;
			}
			if (temp.getTag() == null) {
				continue;
			}
			int[] loc2 = new int[2];
			temp.getLocationInWindow(loc2);
			int w2 = temp.getWidth();
			// Mirror of aboveOf: candidates must start below the inset top, and the smallest
			// downward distance wins.
			if (loc2[1] - loc[1] <= 0) {
				continue;
			}
			if (DeviceInfo.isOverlapping(loc[0], w, loc2[0], w2)) {
				int ol2 = DeviceInfo.overlapLength(loc[0], w, loc2[0], w2);
				if ((loc2[1] - loc[1] < y || loc2[1] - loc[1] == y && (loc2[0] < x || ol2 > ol))
						&& (ol2 >= w2 / 2 || ol2 >= w / 2)) {
					y = loc2[1] - loc[1];
					x = loc2[0];
					ol = ol2;
					result = (String) temp.getTag();
				}
			}
		}
		return result;
	}
	

	public String getCur() {
		return cur;
	}

	public ArrayList<ScreenKeyHandler> getPop() {
		return pop;
	}

	public int getSkin() {
		return skin;
	}

	public void init() {
		// The Image background is added only when noSKin is false, and it is added first so later
		// views draw above it.
		if (!noSKin) {
			img = new Image(Base.getInstance());
			img.setImg(skin, -1);
			addView(img,
					app.layout.LayoutParamsFactory.create(0, 0, ChannelIdStore.screenWidth, ChannelIdStore.screenHeight, false));
		}
		if (isNewBg) {
			bgImg = new ImageView(Base.getInstance());
			// With isNewBg set, the ImageView shows skin only when the Image was skipped;
			// otherwise it stays empty until setNewSkin loads a url.
			if (noSKin) {
				bgImg.setImageResource(skin);
			}
			addView(
					bgImg,
					app.layout.LayoutParamsFactory.create(0, 0, ChannelIdStore.screenWidth, ChannelIdStore.screenHeight, false));
		}
	}

	public boolean isNewBg() {
		return isNewBg;
	}

	public boolean isNoSKin() {
		return noSKin;
	}

	public String leftOf(String tag) {
		View v = Base.getInstance().getCurScr().findViewWithTag(tag);
		if (v == null) {
			return null;
		}
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		loc[0] += ScreenUtil.scaleWidth(51);
		loc[1] += ScreenUtil.scaleHeight(38);
		// Same inset as aboveOf, but the height is shrunk by 93 and the overlap is measured
		// vertically; here y holds the horizontal distance and x holds the candidate's top for
		// tie-breaks.
		int h = v.getHeight() - ScreenUtil.scaleHeight(93);
		ViewGroup vg = (ViewGroup) v.getParent();
		int count = vg.getChildCount();
		int y = Integer.MAX_VALUE, x = Integer.MAX_VALUE, ol = 0;
		String result = null;
		for (int i = 0; i < count; i++) {
			View temp = vg.getChildAt(i);
			if (v.equals(temp)) {
				continue;
			}
			if (temp.getTag() == null) {
				continue;
			}
			int[] loc2 = new int[2];
			temp.getLocationInWindow(loc2);
			int h2 = temp.getHeight();
			// Only siblings whose left lies left of the inset left are candidates.
			if (loc[0] - loc2[0] <= 0) {
				continue;
			}
			if (DeviceInfo.isOverlapping(loc[1], h, loc2[1], h2)) {
				int ol2 = DeviceInfo.overlapLength(loc[1], h, loc2[1], h2);
				if ((loc[0] - loc2[0] < y || loc[0] - loc2[0] == y && (loc2[1] < x || ol2 > ol))
						&& (ol2 >= h2 / 2 || ol2 >= h / 2)) {
					y = loc[0] - loc2[0];
					x = loc2[1];
					ol = ol2;
					result = (String) temp.getTag();
				}
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * Any exception is printed and the key is reported as not handled.
	 */
	public boolean onKey(int key, KeyEvent event) {
		try {
			// The navigation sound is played for every key, before any routing.
			SoundEffects.getInstance().playNavigationSound(this, key);
			if (pop.size() > 0) {
				ScreenKeyHandler skh = pop.get(0);
				// A KeyInterceptor receives the raw key code, and every key is consumed.
				if (skh instanceof KeyInterceptor) {
					((KeyInterceptor) skh).onKey(key);
					return true;
				}
				if (key == KeyEvent.KEYCODE_BACK) {
					SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fanhui);
					skh.back();
					return true;
				} else if (key == KeyEvent.KEYCODE_MENU) {
					SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fanhui);
					skh.menu();
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
					// Presses within 50 ms of the last handled one are consumed but ignored and do
					// not reset delay; a press 30 ms after the last does nothing, while one 60 ms
					// after is handled.
					if (System.currentTimeMillis() - delay >= 50l) {
						String temp = cur;
						skh.left();
						// If the call left cur unchanged, Bianyuan plays; otherwise Fangxinag
						// plays.
						if (TextUtils.equals(cur, temp)) {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
						} else {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (System.currentTimeMillis() - delay >= 50l) {
						String temp = cur;
						skh.right();
						if (TextUtils.equals(cur, temp)) {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
						} else {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
					if (System.currentTimeMillis() - delay >= 50l) {
						String temp = cur;
						skh.up();
						if (TextUtils.equals(cur, temp)) {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
						} else {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (System.currentTimeMillis() - delay >= 50l) {
						String temp = cur;
						skh.down();
						if (TextUtils.equals(cur, temp)) {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
						} else {
							SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
					SoundPlayer.getInstance().play(SoundPlayer.KeySound.Queding);
					skh.ok();
					return true;
				} else if (key == KeyEvent.KEYCODE_HOME) {
					// HOME quits through Base in both branches.
					Base.getInstance().quit();
					return true;
				}
			} else {
				// With no handler registered, the screen's own methods handle the keys; MENU plays
				// no sound in this branch.
				if (key == KeyEvent.KEYCODE_BACK) {
					SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fanhui);
					back();
					return true;
				} else if (key == KeyEvent.KEYCODE_MENU) {
					menu();
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (System.currentTimeMillis() - delay >= 50l) {
						// Without a focused tag, a direction press only moves focus to
						// getDefaultFocus and leaves delay untouched.
						if (cur == null) {
							Base.getInstance().setFocus(getDefaultFocus());
							return true;
						}
						String temp = cur;
						left();
						if (!isSoundHandled) {
							// Tags starting with ft- play Fangxinag even when cur did not change.
							if (cur.equals(temp) && !cur.startsWith("ft-")) {
								SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
							} else {
								SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
							}
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// while loading, the right key is not consumed
					if(!isLoading){
						if (System.currentTimeMillis() - delay >= 50l) {
							if (cur == null) {
								Base.getInstance().setFocus(getDefaultFocus());
								return true;
							}
							String temp = cur;
							right();
							
							if (!isSoundHandled) {
								if (cur.equals(temp) && !cur.startsWith("ft-")) {
									SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
								} else {
									SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
								}
							}
							delay = System.currentTimeMillis();
						}
						return true;
					}
				} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
					if (System.currentTimeMillis() - delay >= 50l) {
						if (cur == null) {
							Base.getInstance().setFocus(getDefaultFocus());
							return true;
						}
						String temp = cur;
						up();
						if (!isSoundHandled) {
							// For up, the prefix exempt from the edge sound is mi- instead of ft-.
							if (cur.equals(temp) && !cur.startsWith("mi-")) {
								SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
							} else {
								SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
							}
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (System.currentTimeMillis() - delay >= 50l) {
						if (cur == null) {
							Base.getInstance().setFocus(getDefaultFocus());
							return true;
						}
						String temp = cur;
						down();
						if (!isSoundHandled) {
							// For down, both na- and mi- tags are exempt from the edge sound.
							if (cur.equals(temp) && !cur.startsWith("na-") && !cur.startsWith("mi-")) {
								SoundPlayer.getInstance().play(SoundPlayer.KeySound.Bianyuan);
							} else {
								SoundPlayer.getInstance().play(SoundPlayer.KeySound.Fangxinag);
							}
						}
						delay = System.currentTimeMillis();
					}
					return true;
				} else if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
					// The confirm sound is skipped when isSoundHandled is set, but ok always runs.
					if (!isSoundHandled) {
						SoundPlayer.getInstance().play(SoundPlayer.KeySound.Queding);
					}
					ok();
					return true;
				} else if (key == KeyEvent.KEYCODE_HOME) {
					Base.getInstance().quit();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for unlisted keys, for the right key while isLoading, and after a caught
		// exception.
		return false;
	}
	

	/**
	 * Lifecycle and app-event hooks are empty here, and nothing in this class calls them.
	 */
	public void onStart(final String packageName, long badge_number) {

	}

	public void onEnd(String packageName) {

	}

	public void onActivityCreate() {

	}

	public void onActivityStop() {

	}

	public void onActivityDestroy() {

	}

	public void onActivityResume() {

	}

	
	public void appInstalled(String packageName) {

	}

	public void appUpdated(String packageName) {

	}

	public void onActivityPause() {

	}

	public void appUninstalled(String game_package) {

	}

	public void updateScreenWhenGetUpdateFinish(String packageName) {

	}

	public void clearData() {

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	public String rightOf(String tag) {
		View v = Base.getInstance().getCurScr().findViewWithTag(tag);
		if (v == null) {
			return null;
		}
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		loc[0] += ScreenUtil.scaleWidth(51);
		loc[1] += ScreenUtil.scaleHeight(38);
		int h = v.getHeight() - ScreenUtil.scaleHeight(93);
		ViewGroup vg = (ViewGroup) v.getParent();
		int count = vg.getChildCount();
		int y = Integer.MAX_VALUE, x = Integer.MAX_VALUE, ol = 0;
		String result = null;
		for (int i = 0; i < count; i++) {
			View temp = vg.getChildAt(i);
			if (v.equals(temp)) {
				continue;
			}
			if (temp.getTag() == null) {
				continue;
			}
			int[] loc2 = new int[2];
			temp.getLocationInWindow(loc2);
			int h2 = temp.getHeight();
			// Unlike the other three searches, a candidate at zero distance is kept, so a sibling
			// starting exactly at the inset left can be chosen.
			if (loc2[0] - loc[0] < 0) {
				continue;
			}
			if (DeviceInfo.isOverlapping(loc[1], h, loc2[1], h2)) {
				int ol2 = DeviceInfo.overlapLength(loc[1], h, loc2[1], h2);
				if ((loc2[0] - loc[0] < y || loc2[0] - loc[0] == y && (loc2[1] < x || ol2 > ol))
						&& (ol2 >= h2 / 2 || ol2 >= h / 2)) {
					y = loc2[0] - loc[0];
					x = loc2[1];
					ol = ol2;
					result = (String) temp.getTag();
				}
			}
		}
		return result;
	}

	public void setSoundHandled(boolean isSoundHandled) {
		this.isSoundHandled = isSoundHandled;
	}

	/**
	 * Empty defaults that onKey calls when no key handler is registered; a subclass gives them
	 * behavior by overriding.
	 */
	public void ok() {

	}

	public void back() {

	}

	public void left() {

	}

	public void right() {

	}

	public void up() {

	}

	public void down() {

	}

	public void menu() {

	}

	public void removeKeyHandler(ScreenKeyHandler keyHandler) {
		if (pop.contains(keyHandler)) {
			// ArrayList.remove drops only the first equal entry.
			pop.remove(keyHandler);
		}
	}

	public void setCheckednumber(int index) {
		this.index = index;
	}

	public void removePopView(final View v, final ScreenKeyHandler keyHandler) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Removal is posted like addPopView, so it runs after any earlier posted add of
				// the same view.
				removeView(v);
				pop.remove(keyHandler);
			}
		});

	}

	public void setCur(String cur) {
		this.cur = cur;

	}

	public void setNewBg(boolean isNewBg) {
		this.isNewBg = isNewBg;
	}

	public void tileSizeChanged() {

	}

	public void setNewSkin(final String url) {
		// Has an effect only if init ran with isNewBg set, since that is what creates bgImg.
		if (bgImg != null) {
			ImageLoaderHelper.displayImage(url, bgImg);
		}
	}

	public void setNoSKin(boolean noSKin) {
		this.noSKin = noSKin;
	}

	public void setSkin(int skin) {
		this.skin = skin;
		// Before init only the field changes; after init the displayed Image is updated too.
		if (img != null) {
			img.setImg(skin, -1);
		}
	}

	public void showException(final Exception e) {
		// The stack trace is printed into a byte buffer and shown as text in a new TextView added
		// on the UI thread.
		Base.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				TextView tv = new TextView(Base.getInstance());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				e.printStackTrace(ps);
				tv.setText(baos.toString());
				addView(tv);
			}
		});

	}

	public String  getDefaultFocus(){
		// Returns null here, so with no focused tag a direction press passes null to Base.setFocus
		// unless a subclass overrides this.
		return null;
	}
}
