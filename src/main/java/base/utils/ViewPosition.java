/*
 * Holds a view with its position, size and index, exposed through getters only, with no setters in
 * this class.
 */
package base.utils;

import android.view.View;

/**
 * 布局中view的layout参数
 */
public class ViewPosition {

	public View getView() {
		return view;
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public int getIndex() {
		return index;
	}

	private View view;
	private double posX;
	private double posY;
	private double width;
	private double height;
	private int index;

	/**
	 * These equal Android's LayoutParams MATCH_PARENT (-1) and WRAP_CONTENT (-2) values.
	 */
	public static int matchParent = -1;
	public static int wrapContent = -2;

}
