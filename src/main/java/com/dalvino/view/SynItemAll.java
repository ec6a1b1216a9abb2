/*
 * Adds to FButton5's drawing an optional centered menu bitmap, a large count, a hint line and a
 * bottom title, all chosen by type and Config.lang. isShowMenu switches between two states: while
 * it is true the hint and the title_1 title appear and the count is hidden; while it is false the
 * count with its unit and the title_11 title appear.
 */
package com.dalvino.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.config.Config;

public class SynItemAll extends FButton5 {

	private String num;
	private int type;
	private Paint paint = new Paint();
	private final String[][] title_1 = {{"批量备份","批量恢复","批量删除"},{"批量備份","批量恢復","批量刪除"}};
	private final String[][] title_11 = {{"确认备份","确认恢复","确认删除"},{"确认備份","确认恢復","确认刪除"}};
	private final String[] title_2 = {"已经选择","已經選擇"};
	private final String[][] info = {
			{"按菜单键批量备份", "按菜单键批量恢复", "按菜单键批量删除"},
			{"按菜單鍵批量備份", "按菜單鍵批量恢復", "按菜單鍵批量刪除"}};
	private boolean isShowMenu = true;
	private int menu;

	public SynItemAll(Context context) {
		super(context);
	}

	private Rect rt = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(0xffffffff);

		// menu is a drawable id, and 0 means no icon. The icon's top is centered in the upper four
		// fifths less 120 units; for example, height 400 at scale 1 gives (320 - 120) / 2 = 100.
		if (menu != 0 && isShowMenu) {

			Bitmap bm = ImageLoaderUtil.loadResourceBitmap(menu);

			rt.left = (super.getWidth() - DimenUtils.scaleWidth(80)) / 2;
			rt.top = ((super.getHeight() * 4 / 5) - DimenUtils
					.scaleHeight(80 + 40)) / 2;
			rt.right = rt.left + DimenUtils.scaleWidth(80);
			rt.bottom = rt.top + DimenUtils.scaleHeight(80);

			if (bm != null) {
				canvas.drawBitmap(bm, null, rt, null);
			}

		}

		if (num != null) {

			paint.setTextSize(DimenUtils.scaleText(180));

			int n = (int) paint.measureText(num);
			int sc = (super.getWidth() - n) / 2;
			int h = DimenUtils.scaleHeight(50) + (int) Math.abs(paint.ascent());

			if (!isShowMenu) {
				canvas.drawText(num, sc, h, paint);
				paint.setTextSize(DimenUtils.scaleText(28));

				// The unit text starts right after the measured count, at x = sc + n.
				canvas.drawText("个", n + sc, DimenUtils.scaleHeight(215), paint);
			}

			paint.setTextSize(DimenUtils.scaleText(28));
			// type indexes the three columns of title_1, title_11 and info, so it must be 0, 1 or
			// 2.
			String temp = isShowMenu ? info[Config.lang][type] : title_2[Config.lang];
			int wi = (int) paint.measureText(temp);
			canvas.drawText(temp, (super.getWidth() - wi) / 2,
					DimenUtils.scaleHeight(270), paint);

		}

		// The title is drawn even when num is null.
		String temp = title_1[Config.lang][type];
		if (!isShowMenu) {
			temp = title_11[Config.lang][type];
		}

		paint.setTextSize(DimenUtils.scaleText(40));
		int wi = (int) paint.measureText(temp);

		canvas.drawText(temp, (super.getWidth() - wi) / 2,
				super.getHeight() - DimenUtils.scaleHeight(70), paint);
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShowMenu() {
		return isShowMenu;
	}

	public void setShowMenu(boolean isShowMenu) {
		this.isShowMenu = isShowMenu;
	}

	public int getMenu() {
		return menu;
	}

	public void setMenu(int menu) {
		this.menu = menu;
	}

}
