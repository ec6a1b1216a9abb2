/*
 * Adds Gon size, margin, padding, maximum size, text size and compound drawable settings to an
 * AppCompat text view by sending each of them to a GonTextDelegate owned by the view. Constructors
 * create the delegate and, for XML inflation, hand it the AttributeSet. Single-side setters,
 * combined size, and four-side margin and padding overloads all forward unchanged, except the
 * one-value padding setter, which spreads its value over four sides first. The delegate also sees
 * layout params before the superclass stores them.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.delegate.GonTextDelegate;

public class GonTextView extends AppCompatTextView {

    /**
     * Text-aware delegate, needed for the drawable, maximum size and text size setters. Created
     * once in init and relied on by every Gon method.
     */
    private GonTextDelegate delegate;

    /**
     * No AttributeSet when constructed in code, so only the delegate is created.
     */
    public GonTextView(Context context) {
        super(context);
        init();
    }

    public GonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must run after init because readAttributes is called on delegate.
        delegate.readAttributes(context, attrs);
    }

    public GonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        delegate.readAttributes(context, attrs);
    }

    private void init() {
        delegate = new GonTextDelegate(this);
    }


    /**
     * Answered by the delegate; the text view keeps no copy.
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

    /**
     * Each drawable setter passes the drawable together with a width, a height and a padding
     * value. The four sides differ only in which delegate method receives them.
     */
    public void setGonDrawableBottom(Drawable drawableBottom, int width, int height, int padding) {
        delegate.setGonDrawableBottom(drawableBottom, width, height, padding);
    }

    public void setGonDrawableLeft(Drawable drawableLeft, int width, int height, int padding) {
        delegate.setGonDrawableLeft(drawableLeft, width, height, padding);
    }

    public void setGonDrawableRight(Drawable drawableRight, int width, int height, int padding) {
        delegate.setGonDrawableRight(drawableRight, width, height, padding);
    }

    public void setGonDrawableTop(Drawable drawableTop, int width, int height, int padding) {
        delegate.setGonDrawableTop(drawableTop, width, height, padding);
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

    /**
     * Maximum height and width are forwarded as is; the delegate applies whatever limit they set.
     */
    public void setGonMaxHeight(int maxHeight) {
        delegate.setGonMaxHeight(maxHeight);
    }

    public void setGonMaxWidth(int maxWidth) {
        delegate.setGonMaxWidth(maxWidth);
    }

    public void setGonPadding(int padding) {
        // Spreads one value over the four-argument overload: setGonPadding(12) calls
        // setGonPadding(12, 12, 12, 12).
        delegate.setGonPadding(padding, padding, padding, padding);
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

    /**
     * Width and height together in a single delegate call.
     */
    public void setGonSize(int width, int height) {
        delegate.setGonSize(width, height);
    }

    /**
     * Forwarded as an int; any unit handling is inside the delegate.
     */
    public void setGonTextSize(int textSize) {
        delegate.setGonTextSize(textSize);
    }

    public void setGonWidth(int width) {
        delegate.setGonWidth(width);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The delegate goes first so its changes to the shared params object are present when the
        // superclass stores them and requests layout.
        delegate.applyLayoutParams(params);
        super.setLayoutParams(params);
    }

    /**
     * Margins in left, top, right, bottom order; for example (0, 16, 0, 16) leaves the sides
     * unchanged at zero and sets top and bottom to 16.
     */
    public void setGonMargin(int left, int top, int right, int bottom) {
        delegate.setGonMargin(left, top, right, bottom);
    }

    /**
     * Same left, top, right, bottom order as the margin overload; the one-value padding setter
     * also lands here.
     */
    public void setGonPadding(int left, int top, int right, int bottom) {
        delegate.setGonPadding(left, top, right, bottom);
    }


}
