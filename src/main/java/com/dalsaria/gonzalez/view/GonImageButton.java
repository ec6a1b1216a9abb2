/*
 * Adds Gon size, margin and padding properties to an AppCompat image button by forwarding every
 * one of them to a GonLayoutHelper built around this view. Each constructor creates the helper
 * first. When an AttributeSet is given, the constructor then has the helper read it. After that
 * the getters and setters pass straight through, and layout params are shown to the helper before
 * the superclass stores them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.delegate.GonLayoutHelper;

public class GonImageButton extends AppCompatImageButton {

    /**
     * Created once in init and kept for the view's whole life. Every Gon getter and setter and
     * setLayoutParams dereference it, so it must be assigned before any of them run.
     */
    private GonLayoutHelper delegate;

    /**
     * Construction from code has no AttributeSet, so the helper is created but no attributes are
     * read.
     */
    public GonImageButton(Context context) {
        super(context);
        init();
    }

    public GonImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must follow init: this call goes through delegate, which stays null until init assigns
        // it.
        delegate.readAttributes(context, attrs);
    }

    public GonImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        delegate.readAttributes(context, attrs);
    }

    private void init() {
        delegate = new GonLayoutHelper(this);
    }


    /**
     * Getters are answered by the helper alone; this view keeps no copy of the Gon values.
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

    /**
     * A single value for every margin; how it is spread over the sides is left to the helper's
     * one-argument overload.
     */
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
        // The helper sees params first, so anything it writes into that same object is already in
        // place when the superclass stores it and requests layout.
        delegate.applyLayoutParams(params);
        super.setLayoutParams(params);
    }


}
