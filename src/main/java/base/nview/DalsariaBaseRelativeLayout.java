/*
 * Gives subclasses a RelativeLayout whose children report focus, selection and clicks once
 * bindEvent has run. bindEvent puts focus, click and touch listeners on each child present at that
 * moment. A child gaining focus goes to childHasFocus and then to the select listener, a child
 * losing it goes to childLoseFocus, and both then report to the focus-change listener. Clicks come
 * from touch up in touch mode and from onClick otherwise. Children added after bindEvent get no
 * listeners unless it runs again.
 */
package base.nview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import base.listener.ItemClickListener;
import base.listener.ViewClickListener;
import base.listener.ViewOutListener;

public abstract class DalsariaBaseRelativeLayout extends RelativeLayout {
    /**
     * Set to the same string by each constructor.
     */
    protected String FOCUSVIEW_TAG;
    protected FocusView focusView;
    protected ItemClickListener itemListener;
    /**
     * Plain int, separate from the Mode enum; any meaning comes from subclasses.
     */
    protected int mode;
    protected OnChildClickListener onChildClickListener;
    protected OnChildFocusChangeListener onChildFocusChangeListener;
    protected OnChildSelectListener onChildSelectListener;
    protected ViewOutListener outListener;
    protected ViewClickListener viewListener;

    public enum Mode {
        BACKGROUND,
        CURSOR,
        MOVE
    }

    public interface OnChildClickListener {
        void onChildClickListener(View view);
    }

    public interface OnChildFocusChangeListener {
        void onChildFocusChangeListener(View view, boolean hasFocus);
    }

    public interface OnChildSelectListener {
        void onChildSelectListener(View view);
    }

    /**
     * Subclass hook; view is the child whose focus changed, not this layout.
     */
    protected abstract void childHasFocus(View view);

    protected abstract void childLoseFocus(View view);

    public DalsariaBaseRelativeLayout(Context context) {
        super(context);
        this.FOCUSVIEW_TAG = "tag_focusview";
        // The one- and two-argument constructors pass -1 as defStyleAttr to init.
        init(context, null, -1);
    }

    public DalsariaBaseRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.FOCUSVIEW_TAG = "tag_focusview";
        init(context, attributeSet, -1);
    }

    public DalsariaBaseRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.FOCUSVIEW_TAG = "tag_focusview";
        init(context, attributeSet, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() <= 0) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Setting a listener on a View replaces the old one, so each child's own focus, click and
     * touch listeners are overwritten, and running this again rebinds rather than stacking
     * listeners.
     */
    protected void bindEvent() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setOnFocusChangeListener(new OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            DalsariaBaseRelativeLayout.this.childHasFocus(view);
                            DalsariaBaseRelativeLayout.this.callbackItemSelected(view);
                        } else {
                            DalsariaBaseRelativeLayout.this.childLoseFocus(view);
                        }
                        // This reports the layout's own hasFocus(), which can differ from the
                        // child's own flag.
                        DalsariaBaseRelativeLayout.this.callbackItemFocusChange(view, DalsariaBaseRelativeLayout.this.hasFocus());
                    }
                });
                child.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // A touch was already reported on its up event.
                        if (!view.isInTouchMode()) {
                            DalsariaBaseRelativeLayout.this.callbackItemClick(view);
                        }
                    }
                });
                child.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false leaves the event to the child's normal handling; its
                        // click listener skips touches.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // Any ACTION_UP counts, even one that ends outside the child; a
                            // cancelled gesture sends ACTION_CANCEL and is not reported.
                            DalsariaBaseRelativeLayout.this.callbackItemClick(view);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * The listeners set by these three setters are only stored here; subclasses decide when to
     * call them.
     */
    protected void setOnViewListener(ViewClickListener viewListener) {
        this.viewListener = viewListener;
    }

    protected void setOnItemViewListener(ItemClickListener itemEventListener) {
        this.itemListener = itemEventListener;
    }

    protected void setOnViewOutListener(ViewOutListener viewOutListener) {
        this.outListener = viewOutListener;
    }

    /**
     * Each of the three callbacks does nothing while its listener is null.
     */
    protected void callbackItemSelected(View view) {
        if (this.onChildSelectListener != null) {
            this.onChildSelectListener.onChildSelectListener(view);
        }
    }

    protected void callbackItemFocusChange(View view, boolean hasFocus) {
        if (this.onChildFocusChangeListener != null) {
            this.onChildFocusChangeListener.onChildFocusChangeListener(view, hasFocus);
        }
    }

    protected void callbackItemClick(View view) {
        if (this.onChildClickListener != null) {
            this.onChildClickListener.onChildClickListener(view);
        }
    }

    /**
     * Each setter replaces the previous listener; null turns its callback off.
     */
    protected void setOnChildFocusChangeListener(OnChildFocusChangeListener onChildFocusChangeListener) {
        this.onChildFocusChangeListener = onChildFocusChangeListener;
    }

    protected void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    protected void setOnChildSelectListener(OnChildSelectListener onChildSelectListener) {
        this.onChildSelectListener = onChildSelectListener;
    }
}
