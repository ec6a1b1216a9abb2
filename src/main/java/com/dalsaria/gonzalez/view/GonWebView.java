/*
 * A WebView that hands its size, margin and padding values to a GonLayoutHelper bound to this
 * view. Each constructor creates the helper right after the WebView constructor, and those given
 * an AttributeSet then let the helper read the XML attributes. Layout params set on the view pass
 * through the helper first. The Gon getters and setters forward one to one to the helper, so the
 * helper, not the view, holds that state.
 */
package com.dalsaria.gonzalez.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalsaria.gonzalez.helper.GonLayoutHelper;

public class GonWebView extends WebView {
    /**
     * Holds the size, margin and padding values that the Gon accessors read and write; it is null
     * until initHelper runs.
     */
    private GonLayoutHelper layoutHelper;

    /**
     * Binds the helper to this view; every constructor calls it right after super and before
     * layoutHelper.init, which needs the field set.
     */
    private void initHelper() {
        layoutHelper = new GonLayoutHelper(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The helper sees params before super stores them, so any change it makes to that object
        // is already in place when the view takes it.
        layoutHelper.applyLayoutParams(params);
        super.setLayoutParams(params);
    }

    public GonWebView(Context context) {
        // There is no AttributeSet here, so the helper is created but init is not called.
        super(context);
        initHelper();
    }

    public GonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
        layoutHelper.init(context, attrs);
    }

    public GonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
        layoutHelper.init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GonWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper();
        layoutHelper.init(context, attrs);
    }

    /**
     * Each getter below returns the helper's value unchanged; the view's own layout getters are
     * not consulted.
     */
    public int getGonHeight() {
        return layoutHelper.getHeight();
    }

    public int getGonMarginBottom() {
        return layoutHelper.getMarginBottom();
    }

    public int getGonMarginLeft() {
        return layoutHelper.getMarginLeft();
    }

    public int getGonMarginRight() {
        return layoutHelper.getMarginRight();
    }

    public int getGonMarginTop() {
        return layoutHelper.getMarginTop();
    }

    public int getGonPaddingBottom() {
        return layoutHelper.getPaddingBottom();
    }

    public int getGonPaddingLeft() {
        return layoutHelper.getPaddingLeft();
    }

    public int getGonPaddingRight() {
        return layoutHelper.getPaddingRight();
    }

    public int getGonPaddingTop() {
        return layoutHelper.getPaddingTop();
    }

    public int getGonWidth() {
        return layoutHelper.getWidth();
    }

    public void setGonHeight(int gonHeight) {
        layoutHelper.setHeight(gonHeight);
    }

    /**
     * Passes one value to the helper's setMargin; the side-specific setters below call separate
     * helper methods.
     */
    public void setGonMargin(int gonMargin) {
        layoutHelper.setMargin(gonMargin);
    }

    public void setGonMarginBottom(int gonMarginBottom) {
        layoutHelper.setMarginBottom(gonMarginBottom);
    }

    public void setGonMarginLeft(int gonMarginLeft) {
        layoutHelper.setMarginLeft(gonMarginLeft);
    }

    public void setGonMarginRight(int gonMarginRight) {
        layoutHelper.setMarginRight(gonMarginRight);
    }

    public void setGonMarginTop(int gonMarginTop) {
        layoutHelper.setMarginTop(gonMarginTop);
    }

    public void setGonPadding(int gonPadding) {
        layoutHelper.setPadding(gonPadding);
    }

    public void setGonPaddingBottom(int gonPaddingBottom) {
        layoutHelper.setPaddingBottom(gonPaddingBottom);
    }

    public void setGonPaddingLeft(int gonPaddingLeft) {
        layoutHelper.setPaddingLeft(gonPaddingLeft);
    }

    public void setGonPaddingRight(int gonPaddingRight) {
        layoutHelper.setPaddingRight(gonPaddingRight);
    }

    public void setGonPaddingTop(int gonPaddingTop) {
        layoutHelper.setPaddingTop(gonPaddingTop);
    }

    public void setGonWidth(int gonWidth) {
        layoutHelper.setWidth(gonWidth);
    }
}
