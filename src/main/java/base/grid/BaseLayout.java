/*
 * Serves as a full-screen base view for remote-control screens. Key presses go either to the first
 * registered KeyActionListener or to this layout's own overridable move, confirm, back and menu
 * hooks, and moves are throttled to one per 50 ms. Feedback sounds depend on whether the focus tag
 * in cur changed across a move. The rightOf, leftOf, aboveOf and belowOf searches compare the
 * on-screen positions of tagged siblings so a subclass can choose the next focus tag. init builds
 * optional image layers and five download slots from flags that must be set beforehand, and
 * onDownloadSize and onEnd claim and free those slots by pn.
 */
package base.grid;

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

import base.layout.AutoLayout;
import base.listener.KeyActionListener;
import base.listener.KeyMusicHandler;
import base.utils.DeviceUtil;
import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;
import com.dalvino.activity.Base;
import com.dalvino.config.Config;
import com.dalvino.helper.MusicHelper;
import com.dalvino.helper.MusicHelper.MusicType;
import com.dalvino.helper.SystemSoundEffectPlayer;
import com.dalvino.view.DownStatus;
import com.dalvino.view.Image;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class BaseLayout extends RelativeLayout {
    /**
     * Skin layer that init creates unless noSKin is set; setSkin re-applies the resource to it
     * once it exists.
     */
    private Image img;
    /**
     * Drawable resource id shown by the skin layer, or by bgImg when noSKin and isNewBg are both
     * set.
     */
    private int skin = R.drawable.skin;
    /**
     * While true, the no-listener path of onKey leaves DPAD_RIGHT unconsumed: it returns false
     * without calling right() or playing a sound.
     */
    public boolean isLoading;
    /**
     * Key listeners. Only the element at index 0 receives keys, so the earliest added listener
     * wins until it is removed, and a non-empty list bypasses this layout's own hooks entirely.
     */
    private ArrayList<KeyActionListener> pop = new ArrayList<KeyActionListener>();
    public BaseLayout(Context context) {
        super(context);
    }

    public void clearData() {
    }

    /**
     * Read only by init, so setNewBg must run before init for bgImg to exist.
     */
    private boolean isNewBg = false;
    private ImageView bgImg;

    /**
     * Reads noSKin, isNewBg and showDown at call time, so their setters must come first; calling
     * it twice adds every layer again. Children are added as skin, then background, then download
     * slots, and RelativeLayout draws later children on top, so the slots sit above both image
     * layers.
     */
    public void init() {
        if (!noSKin) {
            img = new Image(Base.getInstance());
            img.setImg(skin, -1);
            super.addView(img, AutoLayout.layoutParams(0, 0, Config.width, Config.height, false));
        }
        if (isNewBg) {
            bgImg = new ImageView(Base.getInstance());
            // With no skin layer, the skin resource goes into bgImg instead, and later setSkin
            // calls do not reach it.
            if (noSKin) {
                bgImg.setImageResource(skin);
            }
            super.addView(bgImg, AutoLayout.layoutParams(0, 0, Config.width, Config.height, false));
        }
        if (showDown) {
            // Exactly five slots are made, each starting invisible, and onDownloadSize hands them
            // out.
            for (int i = 0; i < 5; i++) {
                DownStatus down = new DownStatus(Base.getInstance());
                down.setVisibility(INVISIBLE);
                // Slots step leftward by 350 from Config.width - 400: i = 0 sits at width - 400
                // and i = 4 at width - 1800, each 300 by 50 and 70 above the bottom edge.
                super.addView(down, AutoLayout.layoutParams(Config.width - 400 - i * 350, Config.height - 70, 300, 50, false));
                this.down.add(down);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Tag of the focused item. onKey compares it before and after each move hook to choose the
     * sound, so move hooks and setCur must keep it current.
     */
    protected String cur;

    /**
     * Time of the last accepted move in ms; because it starts at 0, the first move always passes
     * the 50 ms gate.
     */
    private long delay;

    /**
     * Bound to the looper of the thread that constructs the layout, so pop view changes run there
     * in the order they were posted.
     */
    private Handler handler = new Handler();
    /**
     * When true, the no-listener path of onKey skips move and confirm sounds so the hooks can play
     * their own; the system sound effect at the top of onKey still plays.
     */
    private boolean isSoundHandled;

    /**
     * Returns true when the key was consumed. Unmatched keys, DPAD_RIGHT while isLoading, and any
     * exception thrown by a hook or sound call all end in false, with the exception only printed.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        try {
            // Runs for every key, before either path and regardless of isSoundHandled.
            SystemSoundEffectPlayer.getInstance().playSystemSoundEffect(BaseLayout.this, keyCode);
            if (pop.size() > 0) {
                // Listener path: keys go to this listener instead of the hooks, with no cur null
                // check, no isLoading check and no isSoundHandled check.
                KeyActionListener l = pop.get(0);
                // A KeyMusicHandler receives every key code raw, HOME included, and each one is
                // consumed.
                if (l instanceof KeyMusicHandler) {
                    ((KeyMusicHandler) l).handler(keyCode);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MusicHelper.getInstance().play(MusicType.Fanhui);
                    l.back();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    MusicHelper.getInstance().play(MusicType.Fanhui);
                    l.menu();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Presses within 50 ms of the last accepted move are consumed without moving.
                    // delay advances only when a move runs, so holding a key yields at most one
                    // move per 50 ms.
                    if (System.currentTimeMillis() - delay >= 50) {
                        // cur is compared before and after the move. An unchanged tag, null
                        // included, means focus hit an edge and plays Bianyuan, and a change plays
                        // Fangxinag, so the move hooks must update cur.
                        String tag = cur;
                        l.left();
                        if (TextUtils.equals(cur, tag)) {
                            MusicHelper.getInstance().play(MusicType.Bianyuan);
                        } else {
                            MusicHelper.getInstance().play(MusicType.Fangxinag);
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (System.currentTimeMillis() - delay >= 50) {
                        String tag = cur;
                        l.right();
                        if (TextUtils.equals(cur, tag)) {
                            MusicHelper.getInstance().play(MusicType.Bianyuan);
                        } else {
                            MusicHelper.getInstance().play(MusicType.Fangxinag);
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (System.currentTimeMillis() - delay >= 50) {
                        String tag = cur;
                        l.up();
                        if (TextUtils.equals(cur, tag)) {
                            MusicHelper.getInstance().play(MusicType.Bianyuan);
                        } else {
                            MusicHelper.getInstance().play(MusicType.Fangxinag);
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (System.currentTimeMillis() - delay >= 50) {
                        String tag = cur;
                        l.down();
                        if (TextUtils.equals(cur, tag)) {
                            MusicHelper.getInstance().play(MusicType.Bianyuan);
                        } else {
                            MusicHelper.getInstance().play(MusicType.Fangxinag);
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    MusicHelper.getInstance().play(MusicType.Queding);
                    l.ok();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Base.getInstance().quit();
                    return true;
                }
            } else {
                // No-listener path: dispatches to this layout's own hooks.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MusicHelper.getInstance().play(MusicType.Fanhui);
                    back();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Unlike back, menu plays no sound here.
                    menu();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (System.currentTimeMillis() - delay >= 50) {
                        // With no focus yet, the first arrow press only moves focus to
                        // getDefaultFocus(), and neither a hook nor a sound runs.
                        if (cur == null) {
                            Base.getInstance().setFocus(getDefaultFocus());
                            return true;
                        }
                        String tag = cur;
                        left();
                        if (!isSoundHandled) {
                            // equals is called on cur here, so a move hook must not leave cur
                            // null; if it does, the exception path returns false. An unchanged tag
                            // starting with ft- still plays Fangxinag.
                            if (cur.equals(tag) && !cur.startsWith("ft-")) {
                                MusicHelper.getInstance().play(MusicType.Bianyuan);
                            } else {
                                MusicHelper.getInstance().play(MusicType.Fangxinag);
                            }
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // While isLoading is true this branch does nothing and control falls through
                    // to return false, so the key propagates.
                    if (!isLoading) {
                        if (System.currentTimeMillis() - delay >= 50) {
                            if (cur == null) {
                                Base.getInstance().setFocus(getDefaultFocus());
                                return true;
                            }
                            String tag = cur;
                            right();
                            if (!isSoundHandled) {
                                if (cur.equals(tag) && !cur.startsWith("ft-")) {
                                    MusicHelper.getInstance().play(MusicType.Bianyuan);
                                } else {
                                    MusicHelper.getInstance().play(MusicType.Fangxinag);
                                }
                            }
                            delay = System.currentTimeMillis();
                        }
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (System.currentTimeMillis() - delay >= 50) {
                        if (cur == null) {
                            Base.getInstance().setFocus(getDefaultFocus());
                            return true;
                        }
                        String tag = cur;
                        up();
                        if (!isSoundHandled) {
                            // For up, the exempt prefix is mi- rather than ft-.
                            if (cur.equals(tag) && !cur.startsWith("mi-")) {
                                MusicHelper.getInstance().play(MusicType.Bianyuan);
                            } else {
                                MusicHelper.getInstance().play(MusicType.Fangxinag);
                            }
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (System.currentTimeMillis() - delay >= 50) {
                        if (cur == null) {
                            Base.getInstance().setFocus(getDefaultFocus());
                            return true;
                        }
                        String tag = cur;
                        down();
                        if (!isSoundHandled) {
                            // For down, unchanged tags starting with na- or mi- play Fangxinag.
                            if (cur.equals(tag) && !(cur.startsWith("na-") || cur.startsWith("mi-"))) {
                                MusicHelper.getInstance().play(MusicType.Bianyuan);
                            } else {
                                MusicHelper.getInstance().play(MusicType.Fangxinag);
                            }
                        }
                        delay = System.currentTimeMillis();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The confirm sound is skipped when isSoundHandled is set, but ok() still
                    // runs.
                    if (!isSoundHandled) {
                        MusicHelper.getInstance().play(MusicType.Queding);
                    }
                    ok();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Base.getInstance().quit();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty move, confirm, menu and back hooks that onKey calls only while pop is empty; move
     * overrides should update cur so the sound choice works.
     */
    public void ok() {
    }

    public void down() {
    }

    public void up() {
    }

    public void right() {
    }

    public void left() {
    }

    public void menu() {
    }

    public void back() {
    }

    /**
     * Only the skin Image layer is refreshed; a skin that init placed in bgImg keeps the old
     * resource.
     */
    public void setSkin(int id) {
        skin = id;
        if (img != null) {
            img.setImg(skin, -1);
        }
    }

    public int getSkin() {
        return skin;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }


    /**
     * Set through setCheckednumber and visible to subclasses.
     */
    protected int index;

    public void setCheckednumber(int index) {
        this.index = index;
    }

    /**
     * Target for the first arrow press when cur is null; returning null here passes null to
     * Base.setFocus.
     */
    public String getDefaultFocus() {
        return null;
    }

    public void tileSizeChanged() {
    }

    /**
     * Both removal steps run later on the handler's thread, after any addPopView posted earlier,
     * so a remove issued right after an add still finds the view.
     */
    public void removePopView(final View view, final KeyActionListener l) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                removeView(view);
                pop.remove(l);
            }
        });
    }

    public void addPopView(final View view, final RelativeLayout.LayoutParams params,
                           final KeyActionListener l) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Adds only when the view is detached, so posting an attached view again adds
                // neither the view nor its listener; unlike addKeyhandler, nothing checks the list
                // itself for duplicates.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent == null) {
                    addView(view, params);
                    pop.add(l);
                }
            }
        });

    }

    /**
     * Runs at once, not posted, and ignores duplicates. A listener added here goes to the end, so
     * it receives keys only after those before it are removed.
     */
    public void addKeyhandler(KeyActionListener l) {
        if (!pop.contains(l)) {
            pop.add(l);
        }
    }

    /**
     * Removes one occurrence at once rather than through the handler.
     */
    public void removeKeyHandler(KeyActionListener l) {
        if (pop.contains(l)) {
            pop.remove(l);
        }
    }

    public void onStart(String pn, long all) {

    }

    /**
     * Download slots created by init; a slot whose pn is null is free.
     */
    private ArrayList<DownStatus> down = new ArrayList<DownStatus>();
    private boolean showDown;

    /**
     * Updates the slot already holding pn, or else claims the first free slot. With all five busy,
     * or with no slots because init ran without showDown, the update is dropped. A null pn throws
     * once a slot exists, and the exception is caught and printed.
     */
    public void onDownloadSize(String pn, long now) {
        if (showDown) {
            try {
                boolean find = false;
                for (DownStatus d : down) {
                    if (pn.equals(d.getPn())) {
                        d.setNow(now);
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    for (DownStatus d : down) {
                        if (d.getPn() == null) {
                            d.setPn(pn);
                            d.setNow(now);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Frees the slot holding pn so onDownloadSize can reuse it. There is no try here, so a null pn
     * with slots present throws to the caller.
     */
    public void onEnd(String pn) {
        if (showDown) {
            for (DownStatus d : down) {
                if (pn.equals(d.getPn())) {
                    d.setPn(null);
                    break;
                }
            }
        }
    }

    public void appInstalled(String pn) {
    }

    public void appUninstalled(String pn) {
    }

    public void appUpdated(String pn) {

    }

    /**
     * Returns the tag of the nearest tagged sibling to the right, in the same parent, that shares
     * enough vertical span with the view tagged tag. Returns null if that tag is not on the
     * current screen or no sibling qualifies.
     */
    public String rightOf(String tag) {
        View current = Base.getInstance().getCurScr().findViewWithTag(tag);
        if (current == null) {
            return null;
        }
        String data = null;
        int bestSpace = Integer.MAX_VALUE;
        int bestStart = Integer.MAX_VALUE;
        int bestOverlap = 0;
        int location[] = new int[2];
        // The current view's start is shifted by scaled 51 and 38 and its vertical span is trimmed
        // by scaled 93, so siblings are tested against that inner band rather than its full
        // bounds.
        current.getLocationInWindow(location);
        location[0] += DimenUtils.scaleWidth(51);
        location[1] += DimenUtils.scaleHeight(38);
        int height = current.getHeight() - DimenUtils.scaleHeight(93);
        ViewGroup parent = (ViewGroup) current.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (current.equals(view) || view.getTag() == null) {
                continue;
            }
            int siblingLocation[] = new int[2];
            view.getLocationInWindow(siblingLocation);
            int y = siblingLocation[1];
            int h = view.getHeight();
            // Gap between left edges. A gap of zero is accepted here, while leftOf requires a
            // strictly positive gap.
            int space = siblingLocation[0] - location[0];
            if (space >= 0 && DeviceUtil.overlaps(location[1], height, y, h)) {
                int overlap = DeviceUtil.overlapLength(location[1], height, y, h);
                // A nearer sibling wins. At an equal gap, one that starts higher or overlaps more
                // replaces the current best.
                if (space < bestSpace || space == bestSpace && (y < bestStart || overlap > bestOverlap)) {
                    // Slight overlaps are rejected: the overlap must cover at least half the
                    // sibling or half the trimmed span. With a span of 200 and a sibling height of
                    // 100, an overlap of 60 passes (60 >= 50) and 40 fails (below both 50 and
                    // 100).
                    if (!(overlap < h / 2) || !(overlap < height / 2)) {
                        bestSpace = space;
                        bestStart = y;
                        bestOverlap = overlap;
                        data = (String) view.getTag();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Mirror of rightOf looking left: the gap runs from the sibling's left edge to the shifted
     * current left edge and must be above zero.
     */
    public String leftOf(String tag) {
        View current = Base.getInstance().getCurScr().findViewWithTag(tag);
        if (current == null) {
            return null;
        }
        String data = null;
        int bestSpace = Integer.MAX_VALUE;
        int bestStart = Integer.MAX_VALUE;
        int bestOverlap = 0;
        int location[] = new int[2];
        current.getLocationInWindow(location);
        location[0] += DimenUtils.scaleWidth(51);
        location[1] += DimenUtils.scaleHeight(38);
        int height = current.getHeight() - DimenUtils.scaleHeight(93);
        ViewGroup parent = (ViewGroup) current.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (current.equals(view) || view.getTag() == null) {
                continue;
            }
            int siblingLocation[] = new int[2];
            view.getLocationInWindow(siblingLocation);
            int y = siblingLocation[1];
            int h = view.getHeight();
            int space = location[0] - siblingLocation[0];
            if (space > 0 && DeviceUtil.overlaps(location[1], height, y, h)) {
                int overlap = DeviceUtil.overlapLength(location[1], height, y, h);
                if (space < bestSpace || space == bestSpace && (y < bestStart || overlap > bestOverlap)) {
                    if (!(overlap < h / 2) || !(overlap < height / 2)) {
                        bestSpace = space;
                        bestStart = y;
                        bestOverlap = overlap;
                        data = (String) view.getTag();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Vertical counterpart. The current view's trimmed horizontal span (width less scaled 101)
     * must overlap the sibling's, and the sibling must start above the shifted top edge; here y
     * and h hold horizontal values, so a tie prefers the leftmost sibling.
     */
    public String aboveOf(String tag) {
        View current = Base.getInstance().getCurScr().findViewWithTag(tag);
        if (current == null) {
            return null;
        }
        String data = null;
        int bestSpace = Integer.MAX_VALUE;
        int bestStart = Integer.MAX_VALUE;
        int bestOverlap = 0;
        int location[] = new int[2];
        current.getLocationInWindow(location);
        location[0] += DimenUtils.scaleWidth(51);
        location[1] += DimenUtils.scaleHeight(38);
        int height = current.getWidth() - DimenUtils.scaleWidth(101);
        ViewGroup parent = (ViewGroup) current.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (current.equals(view) || view.getTag() == null) {
                continue;
            }
            int siblingLocation[] = new int[2];
            view.getLocationInWindow(siblingLocation);
            int y = siblingLocation[0];
            int h = view.getWidth();
            int space = location[1] - siblingLocation[1];
            if (space > 0 && DeviceUtil.overlaps(location[0], height, y, h)) {
                int overlap = DeviceUtil.overlapLength(location[0], height, y, h);
                if (space < bestSpace || space == bestSpace && (y < bestStart || overlap > bestOverlap)) {
                    if (!(overlap < h / 2) || !(overlap < height / 2)) {
                        bestSpace = space;
                        bestStart = y;
                        bestOverlap = overlap;
                        data = (String) view.getTag();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Same search as aboveOf, but for siblings that start below the shifted top edge, nearest
     * first.
     */
    public String belowOf(String tag) {
        View current = Base.getInstance().getCurScr().findViewWithTag(tag);
        if (current == null) {
            return null;
        }
        String data = null;
        int bestSpace = Integer.MAX_VALUE;
        int bestStart = Integer.MAX_VALUE;
        int bestOverlap = 0;
        int location[] = new int[2];
        current.getLocationInWindow(location);
        location[0] += DimenUtils.scaleWidth(51);
        location[1] += DimenUtils.scaleHeight(38);
        int height = current.getWidth() - DimenUtils.scaleWidth(101);
        ViewGroup parent = (ViewGroup) current.getParent();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (current.equals(view) || view.getTag() == null) {
                continue;
            }
            int siblingLocation[] = new int[2];
            view.getLocationInWindow(siblingLocation);
            int y = siblingLocation[0];
            int h = view.getWidth();
            int space = siblingLocation[1] - location[1];
            if (space > 0 && DeviceUtil.overlaps(location[0], height, y, h)) {
                int overlap = DeviceUtil.overlapLength(location[0], height, y, h);
                if (space < bestSpace || space == bestSpace && (y < bestStart || overlap > bestOverlap)) {
                    if (!(overlap < h / 2) || !(overlap < height / 2)) {

                        bestSpace = space;
                        bestStart = y;
                        bestOverlap = overlap;
                        data = (String) view.getTag();
                    }
                }
            }
        }
        return data;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Read by init: when set, no skin Image is created, and the skin resource goes into bgImg if
     * isNewBg is also set.
     */
    private boolean noSKin;

    public boolean isNoSKin() {
        return noSKin;
    }

    public void setNoSKin(boolean noSKin) {
        this.noSKin = noSKin;
    }

    /**
     * Posts to the UI thread and adds a TextView holding the full stack trace with default layout
     * params, drawn over earlier children.
     */
    public void showException(final Exception e) {
        Base.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TextView tv = new TextView(Base.getInstance());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                e.printStackTrace(new PrintStream(stream));
                tv.setText(stream.toString());
                addView(tv);
            }
        });
    }

    /**
     * init reads this to create slots, and onDownloadSize and onEnd also check it, so it should be
     * set before init and left on.
     */
    public void setShowDown(boolean showDown) {
        this.showDown = showDown;
    }

    /**
     * Returns the live list, so changes made by callers affect key routing directly.
     */
    public ArrayList<KeyActionListener> getPop() {
        return pop;
    }

    public void setSoundHandled(boolean isSoundHandled) {
        this.isSoundHandled = isSoundHandled;
    }

    /**
     * Empty lifecycle and update callbacks that do nothing unless overridden.
     */
    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    public void onActivityStop() {

    }

    public void onActivityCreate() {

    }

    public void onActivityDestroy() {

    }

    public void updateScreenWhenGetUpdateFinish(String s) {

    }

    public boolean isNewBg() {
        return isNewBg;
    }

    public void setNewBg(boolean isNewBg) {
        this.isNewBg = isNewBg;
    }

    /**
     * Loads url into bgImg through ImageLoaderUtil; does nothing unless init ran with isNewBg set.
     */
    public void setNewSkin(String url) {
        if (bgImg != null) {
            ImageLoaderUtil.displayImage(url, bgImg);
        }
    }

}
