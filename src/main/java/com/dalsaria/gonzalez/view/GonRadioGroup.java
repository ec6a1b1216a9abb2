/*
 * Lets a RadioGroup expose Gon size, margin and padding values by passing each of them to a
 * GonLayoutHelper created for this view. The helper is built in every constructor and, for the
 * AttributeSet constructor, reads the XML attributes straight away. The getters, setters and
 * setLayoutParams are thin forwards to it.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalsaria.gonzalez.delegate.GonLayoutHelper;

public class GonRadioGroup extends RadioGroup {

    /**
     * Owned by this view and created once in init; every Gon accessor relies on it.
     */
    private GonLayoutHelper delegate;

    /**
     * Only this and the AttributeSet constructor exist, so no default style attribute ever reaches
     * the superclass.
     */
    public GonRadioGroup(Context context) {
        super(context);
        init();
    }

    public GonRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init has to precede this, because readAttributes is invoked on delegate.
        delegate.readAttributes(context, attrs);
    }

    private void init() {
        delegate = new GonLayoutHelper(this);
    }


    /**
     * Answered by the helper; the group keeps no separate copy.
     */
    public int getGonHeight() {
        return delegate.getGonHeight();
    }

    public int getGonMarginBottom() {
        return delegate.getGonMarginBottom();
    }

    public int getGonMarginLeft() {
        return delegate.getGonMarginLeft();
    }

    public int getGonMarginRight() {
        return delegate.getGonMarginRight();
    }

    public int getGonMarginTop() {
        return delegate.getGonMarginTop();
    }

    public int getGonPaddingBottom() {
        return delegate.getGonPaddingBottom();
    }

    public int getGonPaddingLeft() {
        return delegate.getGonPaddingLeft();
    }

    public int getGonPaddingRight() {
        return delegate.getGonPaddingRight();
    }

    public int getGonPaddingTop() {
        return delegate.getGonPaddingTop();
    }

    public int getGonWidth() {
        return delegate.getGonWidth();
    }

    public void setGonHeight(int height) {
        delegate.setGonHeight(height);
    }

    public void setGonMargin(int margin) {
        delegate.setGonMargin(margin);
    }

    public void setGonMarginBottom(int marginBottom) {
        delegate.setGonMarginBottom(marginBottom);
    }

    public void setGonMarginLeft(int marginLeft) {
        delegate.setGonMarginLeft(marginLeft);
    }

    public void setGonMarginRight(int marginRight) {
        delegate.setGonMarginRight(marginRight);
    }

    public void setGonMarginTop(int marginTop) {
        delegate.setGonMarginTop(marginTop);
    }

    public void setGonPadding(int padding) {
        // Passes the single value on as is; the one-argument helper overload decides how it covers
        // the sides.
        delegate.setGonPadding(padding);
    }

    public void setGonPaddingBottom(int paddingBottom) {
        delegate.setGonPaddingBottom(paddingBottom);
    }

    public void setGonPaddingLeft(int paddingLeft) {
        delegate.setGonPaddingLeft(paddingLeft);
    }

    public void setGonPaddingRight(int paddingRight) {
        delegate.setGonPaddingRight(paddingRight);
    }

    public void setGonPaddingTop(int paddingTop) {
        delegate.setGonPaddingTop(paddingTop);
    }

    public void setGonWidth(int width) {
        delegate.setGonWidth(width);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper inspects params before the superclass stores them, so its adjustments take
        // effect in the same layout request.
        delegate.applyLayoutParams(params);
        super.setLayoutParams(params);
    }

}
