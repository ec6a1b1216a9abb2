/*
 * Drives D-pad focus moves out of a container view. The constructor hooks the container's key and
 * focus-change listeners and finds the hosting Activity's decor view. On each D-pad key press the
 * optional key listener gets the first chance; if it declines, the matching focus method moves
 * focus to the target set for that direction. A target can be an id looked up in the decor view or
 * a View reference, and the id wins when it resolves. Targets come from setters or from XML
 * attributes via loadAttributes, while the focus ratio and background resource are only exposed
 * through FocusStyleProvider.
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
import com.dalsaria.palaemon.bean.FocusBgRes;
import com.dalsaria.palaemon.listener.FocusStyleProvider;
import com.dalsaria.palaemon.listener.OnPalaemonFocusListener;
import com.dalsaria.palaemon.listener.OnPalaemonKeyListener;

public class FocusNavigator implements FocusStyleProvider {

    /**
     * Fallback targets, used when the matching id is unset or not found under rootView.
     */
    private View rightView;
    private View leftView;
    private View downView;
    private View upView;
    private ViewGroup viewGroup;
    /**
     * Decor view of the hosting Activity; it stays null when no Activity is found, which disables
     * id-based targets.
     */
    private View rootView;
    private OnPalaemonFocusListener focusListener;
    /**
     * -1 means no id target for that direction.
     */
    private int upId = -1;
    private int rightId = -1;
    private int leftId = -1;
    private int downId = -1;
    private OnPalaemonKeyListener keyListener;
    private float focusRatio = 1.0f;
    private FocusBgRes focusBgRes;

    /**
     * The container must be non-null, since listeners are set on it at once.
     */
    public FocusNavigator(ViewGroup container) {
        this.viewGroup = container;
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so key-up returns false and is left to the system.
                int action = event.getAction();

                if (action == KeyEvent.ACTION_DOWN) {

                    switch (event.getKeyCode()) {

                        case KeyEvent.KEYCODE_DPAD_UP:
                            // The user key listener runs first, and returning true consumes the
                            // key and skips the built-in move. If neither handles it, the break
                            // leads to return false so default focus search can proceed.
                            if ((keyListener != null ? keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_UP, event) : false) || focusUp())
                                return true;
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if ((keyListener != null ? keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_DOWN, event) : false) || focusDown())
                                return true;
                            break;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if ((keyListener != null ? keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_LEFT, event) : false) || focusLeft())
                                return true;
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if ((keyListener != null ? keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_RIGHT, event) : false) || focusRight())
                                return true;
                            break;

                        default:
                            // Non-direction keys go only to the key listener, whose result is
                            // returned directly.
                            if (keyListener != null)
                                return keyListener.onKey(v, event.getKeyCode(), event);
                            break;
                    }
                }
                return false;
            }
        });

        // Focus changes on the container are only forwarded to the listener.
        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null)
                    focusListener.onFocusChange(v, hasFocus);
            }
        });

        // Walks the ContextWrapper chain; a null result fails the instanceof test, leaving
        // rootView null.
        Activity activity = findActivity(viewGroup);
        if (activity instanceof Activity) {
            rootView = activity.getWindow().getDecorView();
        }
    }


    /**
     * Walks from the given view up through each View parent, itself included, switching
     * FOCUS_BLOCK_DESCENDANTS to FOCUS_AFTER_DESCENDANTS so that no blocking ancestor stops
     * requestFocus from reaching the target. The loop ends at the first parent that is not a View,
     * such as the view root.
     */
    private void fixDescendantFocusability(View ancestor) {
        View child = ancestor;
        while (child != null) {
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                if (group.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                    group.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            if (child.getParent() != null && child.getParent() instanceof View)
                child = (View) child.getParent();
            else
                break;
        }
    }

    public void requestContainerFocus() {
        if (viewGroup != null) {
            viewGroup.requestFocus();
        }
    }


    public boolean focusRight() {
        // Logging happens before the null check and looks up the id even when it is -1.
        logFocusAction("right", rightView, rightId, rootView != null ? rootView.findViewById(rightId) : null);
        if (viewGroup == null)
            return false;
        // An id target that resolves under rootView wins over rightView; the target is made
        // focusable and its ancestors unblocked before requestFocus.
        if (rootView != null && rightId != -1 && rootView.findViewById(rightId) != null) {
            View nextFocus = rootView.findViewById(rightId);
            nextFocus.setFocusable(true);
            fixDescendantFocusability(nextFocus);
            nextFocus.requestFocus(View.FOCUS_RIGHT);
            // Returns true once focus is requested, even if requestFocus itself does not move
            // focus.
            return true;
        } else if (rightView != null) {
            rightView.setFocusable(true);
            fixDescendantFocusability(rightView);
            rightView.requestFocus(View.FOCUS_RIGHT);
            return true;
        }
        // false lets the key listener return false, leaving the key to normal dispatch.
        return false;
    }


    public boolean focusUp() {

        // Same resolution as focusRight: the id under rootView first, then upView.
        logFocusAction("up", upView, upId, rootView != null ? rootView.findViewById(upId) : null);

        if (viewGroup == null)
            return false;
        if (rootView != null && upId != -1 && (rootView.findViewById(upId) != null)) {
            View nextFocus = rootView.findViewById(upId);
            nextFocus.setFocusable(true);
            fixDescendantFocusability(nextFocus);
            nextFocus.requestFocus(View.FOCUS_UP);
            return true;
        } else if (upView != null) {
            upView.setFocusable(true);
            fixDescendantFocusability(upView);
            upView.requestFocus(View.FOCUS_UP);
            return true;
        }
        return false;
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return focusBgRes;
    }

    @Override
    public float getOnFocusRatio() {
        return focusRatio;
    }

    public void setKeyListener(OnPalaemonKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public boolean focusLeft() {
        logFocusAction("left", leftView, leftId, rootView != null ? rootView.findViewById(leftId) : null);
        if (viewGroup == null)
            return false;
        if (rootView != null && leftId != -1 && rootView.findViewById(leftId) != null) {
            View nextFocus = rootView.findViewById(leftId);
            nextFocus.setFocusable(true);
            fixDescendantFocusability(nextFocus);
            nextFocus.requestFocus(View.FOCUS_LEFT);
            return true;
        } else if (leftView != null) {
            leftView.setFocusable(true);
            fixDescendantFocusability(leftView);
            leftView.requestFocus(View.FOCUS_LEFT);
            return true;
        }
        return false;
    }


    public void loadAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);

        try {
            // getResourceId keeps the current value when the attribute is absent, so ids already
            // set survive.
            leftId = a.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, leftId);
            rightId = a.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, rightId);
            upId = a.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, upId);
            downId = a.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, downId);
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_ratio, focusRatio);
            // Both ratio attributes write the same field; when both are present the dimen ratio
            // wins, so 1.1 and 1.2 give 1.2.
            focusRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, focusRatio);
        } finally {
            // recycle must run even on failure, hence the finally block.
            a.recycle();
        }
    }


    public void setRightId(int rightId) {
        // Setters for direction targets are ignored when there is no container.
        if (viewGroup == null)
            return;
        this.rightId = rightId;
    }


    public void setRightView(View rightView) {
        if (viewGroup == null)
            return;
        this.rightView = rightView;
    }

    private Activity findActivity(View target) {
        Context context = target.getContext();
        // Activity is itself a ContextWrapper, so it is checked before unwrapping to the base
        // context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setFocusListener(OnPalaemonFocusListener focusListener) {
        this.focusListener = focusListener;
    }


    public void setUpId(int upId) {
        if (viewGroup == null)
            return;
        this.upId = upId;
    }


    /**
     * Same resolution as the other directions: downId first, then downView.
     */
    public boolean focusDown() {
        logFocusAction("down", downView, downId, rootView != null ? rootView.findViewById(downId) : null);

        if (viewGroup == null)
            return false;
        if (rootView != null && downId != -1 && rootView.findViewById(downId) != null) {
            View nextFocus = rootView.findViewById(downId);
            nextFocus.setFocusable(true);
            fixDescendantFocusability(nextFocus);
            nextFocus.requestFocus(View.FOCUS_DOWN);
            return true;
        } else if (downView != null) {
            downView.setFocusable(true);
            fixDescendantFocusability(downView);
            downView.requestFocus(View.FOCUS_DOWN);
            return true;
        }
        return false;
    }


    public void setLeftId(int leftId) {
        if (viewGroup == null)
            return;
        this.leftId = leftId;
    }


    public void setUpView(View upView) {
        if (viewGroup == null)
            return;
        this.upView = upView;
    }


    public void setLeftView(View leftView) {
        if (viewGroup == null)
            return;
        this.leftView = leftView;
    }


    public void setDownId(int downId) {
        if (viewGroup == null)
            return;
        this.downId = downId;
    }


    public void setDownView(View downView) {
        if (viewGroup == null)
            return;
        this.downView = downView;
    }


    public void setFocusRatio(float focusRatio) {
        this.focusRatio = focusRatio;
    }

    public void setFocusBgRes(FocusBgRes focusBgRes) {
        this.focusBgRes = focusBgRes;
    }

    /**
     * Debug log under the tag palaemon_focus describing the attempted move and which target it
     * resolved.
     */
    private void logFocusAction(String type, View view, int id, View nextFocus) {
        Log.d("palaemon_focus", getClass().getName() + "------------------\n"
                + "this: " + this + "\n"
                + "action: " + type + "\n"
                + "mViewGroup: " + viewGroup + "\n"
                + "mRootView: " + rootView + "\n"
                + "actionView: " + view + "\n"
                + "actionId: " + id + "\n"
                + "findActionViewById: " + nextFocus
        );
    }
}
