/*
 * Gives a ViewGroup explicit D-pad focus neighbours, for key-driven focus navigation. The
 * constructor installs key and focus listeners on the group and finds the decor view of the
 * enclosing Activity as rootView, so neighbour ids can be looked up anywhere in the window. Each
 * direction has an id, from XML attributes or setters, which is tried first, and a View used as
 * fallback. A move makes the target focusable, unblocks descendant focus on its ancestors and
 * requests focus with a direction hint. The scale ratio and background resource are only stored
 * here and exposed through FocusConfig.
 */
package com.dalsaria.palaemon.focus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.interfaces.FocusChangeListener;
import com.dalsaria.palaemon.interfaces.FocusConfig;
import com.dalsaria.palaemon.interfaces.FocusKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;

/**
 * 焦点状态处理类
 */

public class FocusHandler implements FocusConfig {
    private ViewGroup viewGroup;
    private View rootView;
    private int leftId = -1;//向左移动时获取焦点的View的ID
    private int upId = -1;//向上移动时获取焦点的View的ID
    private int rightId = -1;
    private int downId = -1;
    private View leftView;//左侧无Id属性的View拥有焦点
    private View upView;
    private View rightView;
    private View downView;
    private FocusChangeListener focusChangeListener;
    /**
     * 焦点背景资源对象
     */
    private FocusBgRes focusBgRes;
    /**
     * 该控件获取焦点缩放比例参数
     */
    private float focusRatio = 1.0f;
    private FocusKeyListener keyListener;

    public FocusHandler(final ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        viewGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up events fall through and return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean deal;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // A keyListener returning true has consumed the key: deal becomes
                            // false, and the event is reported handled without moving. Otherwise
                            // the move is tried. If no neighbour is found, the switch breaks and
                            // false is returned, so the platform's own focus search runs. Example:
                            // the listener returns false, leftId is -1 and leftView is null, so
                            // moveLeft returns false and onKey returns false.
                            deal = keyListener != null ? !keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_LEFT, event) : true;
                            if (!deal || moveLeft()) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            deal = keyListener != null ? !keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_UP, event) : true;
                            if (!deal || moveUp()) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            deal = keyListener != null ? !keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_RIGHT, event) : true;
                            if (!deal || moveRight()) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            deal = keyListener != null ? !keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_DOWN, event) : true;
                            if (!deal || moveDown()) {
                                return true;
                            }
                            break;
                        // Non-D-pad keys are handled only by keyListener, and its return value is
                        // used as is.
                        default:
                            if (keyListener != null) {
                                return keyListener.onKey(v, event.getKeyCode(), event);
                            }
                            break;
                    }

                }

                return false;
            }
        });
        viewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // rootView stays null when the group's context chain holds no Activity; then id lookups
        // are skipped and only neighbours set as Views can be reached.
        Context context = getActivity(viewGroup);
        if (context instanceof Activity) {
            rootView = ((Activity) context).getWindow().getDecorView();
        }
    }

    public void setKeyListener(FocusKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * An attribute that is absent keeps the current value, so ids stay -1 and the ratio stays 1.0
     * unless set.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            leftId = a.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, leftId);
            rightId = a.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, rightId);
            upId = a.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, upId);
            downId = a.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, downId);
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_ratio, focusRatio);
            // Read after pal_focus_ratio, so when both attributes are present the dimen ratio
            // wins.
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, focusRatio);
        } finally {
            a.recycle();
        }
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * 获取焦点
     */
    public void requestFocus() {
        if (null != viewGroup) {
            viewGroup.requestFocus();
        }
    }

    /**
     * 移动焦点到左侧
     *
     * @return
     */
    public boolean moveLeft() {
        // The id branch wins whenever the id resolves in the window, even if leftView is also set.
        // setFocusable lets a non-focusable target accept focus, and fixDescendantFocus stops a
        // blocking ancestor from refusing the request. deal only reports that a target was found,
        // not that requestFocus succeeded.
        logAction("left", leftView, leftId, rootView != null ? rootView.findViewById(leftId) : null);
        boolean deal = false;
        if (null != viewGroup && null != rootView && leftId != -1 && rootView.findViewById(leftId) != null) {
            View view = rootView.findViewById(leftId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_LEFT);
            deal = true;
        } else if (null != viewGroup && leftView != null) {
            leftView.setFocusable(true);
            fixDescendantFocus(leftView);
            leftView.requestFocus(View.FOCUS_LEFT);
            deal = true;
        }
        return deal;
    }

    /**
     * 移动焦点到上侧
     *
     * @return
     */
    public boolean moveUp() {
        // Same steps as moveLeft, using upId, upView and FOCUS_UP.
        logAction("up", upView, upId, rootView != null ? rootView.findViewById(upId) : null);
        boolean deal = false;
        if (null != viewGroup && null != rootView && upId != -1 && rootView.findViewById(upId) != null) {
            View view = rootView.findViewById(upId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_UP);
            deal = true;
        } else if (null != viewGroup && upView != null) {
            upView.setFocusable(true);
            fixDescendantFocus(upView);
            upView.requestFocus(View.FOCUS_UP);
            deal = true;
        }
        return deal;
    }

    /**
     * 移动焦点到右侧
     *
     * @return
     */
    public boolean moveRight() {
        // Same steps as moveLeft, using rightId, rightView and FOCUS_RIGHT.
        logAction("right", rightView, rightId, rootView != null ? rootView.findViewById(rightId) : null);
        boolean deal = false;
        if (null != viewGroup && null != rootView && rightId != -1 && rootView.findViewById(rightId) != null) {
            View view = rootView.findViewById(rightId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_RIGHT);
            deal = true;
        } else if (null != viewGroup && rightView != null) {
            rightView.setFocusable(true);
            fixDescendantFocus(rightView);
            rightView.requestFocus(View.FOCUS_RIGHT);
            deal = true;
        }
        return deal;
    }

    /**
     * 移动焦点到下侧
     *
     * @return
     */
    public boolean moveDown() {
        // Same steps as moveLeft, using downId, downView and FOCUS_DOWN.
        logAction("down", downView, downId, rootView != null ? rootView.findViewById(downId) : null);
        boolean deal = false;
        if (null != viewGroup && null != rootView && downId != -1 && rootView.findViewById(downId) != null) {
            View view = rootView.findViewById(downId);
            view.setFocusable(true);
            fixDescendantFocus(view);
            view.requestFocus(View.FOCUS_DOWN);
            deal = true;
        } else if (null != viewGroup && downView != null) {
            downView.setFocusable(true);
            fixDescendantFocus(downView);
            downView.requestFocus(View.FOCUS_DOWN);
            deal = true;
        }
        return deal;
    }

    /**
     * 设置左侧Id
     *
     * @param leftId
     */
    public void setLeftId(int leftId) {
        // Passing -1 turns off the id lookup for this direction, leaving only the View fallback.
        if (null != viewGroup) {
            this.leftId = leftId;
        }
    }

    /**
     * 设置左侧View
     *
     * @param leftView
     */
    public void setLeftView(View leftView) {
        if (null != viewGroup) {
            this.leftView = leftView;
        }
    }

    public void setRightId(int rightId) {
        if (null != viewGroup) {
            this.rightId = rightId;
        }
    }

    /**
     * 设置右侧View
     *
     * @param rightView
     */
    public void setRightView(View rightView) {
        if (null != viewGroup) {
            this.rightView = rightView;
        }
    }

    /**
     * 设置上侧Id
     *
     * @param upId
     */
    public void setUpId(int upId) {
        if (null != viewGroup) {
            this.upId = upId;
        }
    }

    /**
     * 设置上侧View
     *
     * @param upView
     */
    public void setUpView(View upView) {
        if (null != viewGroup) {
            this.upView = upView;
        }
    }

    /**
     * 设置下侧Id
     *
     * @param downId
     */
    public void setDownId(int downId) {
        if (null != viewGroup) {
            this.downId = downId;
        }
    }

    /**
     * 设置下侧View
     *
     * @param downView
     */
    public void setDownView(View downView) {
        if (null != viewGroup) {
            this.downView = downView;
        }
    }

    /**
     * 设置焦点变化后的缩放比例
     *
     * @param focusRatio
     */
    public void setFocusRatio(float focusRatio) {
        // Only stored and returned by getOnFocusRatio; no scaling is applied in this class.
        this.focusRatio = focusRatio;
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return focusBgRes;
    }

    public void setFocusBgRes(FocusBgRes focusBgRes) {
        this.focusBgRes = focusBgRes;
    }

    @Override
    public float getOnFocusRatio() {
        return focusRatio;
    }

    /**
     * Unwraps base contexts until an Activity is found, and returns null once a context is not a
     * ContextWrapper.
     */
    private Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void logAction(String action, View actionView, int actionId, View findActionViewById) {
        Log.d("palaemon_focus", this.getClass().getName()
                + "------------------\n" +
                "this: " + this + "\n" +
                "action: " + action + "\n" +
                "mViewGroup: " + viewGroup + "\n" +
                "mRootView: " + rootView + "\n" +
                "actionView: " + actionView + "\n" +
                "actionId: " + actionId + "\n" +
                "findActionViewById: " + findActionViewById
        );
    }

    /**
     * Starts with the target itself and walks up its parents. Any ViewGroup set to
     * FOCUS_BLOCK_DESCENDANTS is switched to FOCUS_AFTER_DESCENDANTS, and other settings are left
     * alone.
     */
    private void fixDescendantFocus(View parent) {
        for (View view = parent; view != null; ) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    vg.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
            }
            if (view.getParent() == null) {
                return;
            }
            // The walk ends at a parent that is not a View, as at the top of the window's
            // hierarchy.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
    }
}
