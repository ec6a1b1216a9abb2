package com.dalvino.mvp.view.iview;

/**
 * A page that a presenter drives.
 */
public interface IView {
}
