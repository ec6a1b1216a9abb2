/*
 * Lays out classification buttons in up to three stacked sections of four columns each. Section
 * sizes come from setSectionCounts, and positions run through the first section, then the second,
 * then everything after.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.layout.LayoutParamsUtil;
import app.util.ScreenUtil;
import base.nview.DalsariaMoveLayout;

import com.dalvino.httpnewbean.ClassificationDataBean.DataBean.WindowBean.ItemBean;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

public class ClassificationButtonAdapter  extends BaseLayoutAdapter<ItemBean,DalsariaMoveLayout> {

	private Context context;
	private ArrayList<Integer> sectionCounts=new ArrayList<>();

	public ClassificationButtonAdapter(Context context, List<ItemBean> items) {
		super(context, items);
		this.context = context;
	}

	/**
	 * Copies the given counts, and null keeps the previous ones. At least two entries must be
	 * present before any view or params are created.
	 */
	public void setSectionCounts(ArrayList<Integer> sectionCounts) {
		if(sectionCounts!=null){
			this.sectionCounts.clear();
			this.sectionCounts.addAll(sectionCounts);
		}
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams(int position) {
		//x , y , w , h
		int [] padding=new int []{
				68			, 110		,	270		,	82
		};

		// Rows are 82 tall with a gap of 24, so each row step is 106; columns are 270 wide with a
		// step of 294. For example, firstSize 6 gives 5/4+1 = 2 rows, so firstHeight is 24+164 =
		// 188. Position 5 then lands at x 68+294 = 362 and y 110+106 = 216, and the second section
		// starts at y 208+188 = 396, which is 98 below the first section's end. A count of 0 still
		// reserves one 82-high row, because -1/4 is 0.
		int firstSize=sectionCounts.get(0);
		int secondSize=sectionCounts.get(1);

		// 每个分区按4列排布，分区高度由行数决定
		int firstHeight=((firstSize-1)/4)*24+((firstSize-1)/4+1)*82;
		int secondHeight=((secondSize-1)/4)*24+((secondSize-1)/4+1)*82;

		if(position<firstSize){
			padding[0]=padding[0]+(position%4)*294;
			padding[1]=padding[1]+(position/4)*106;
		}else if(position<firstSize+secondSize){
			padding[0]=padding[0]+((position-firstSize)%4)*294;
			padding[1]=208+firstHeight+((position-firstSize)/4)*106;
		}else {
			padding[0]=padding[0]+((position-firstSize-secondSize)%4)*294;
			padding[1]=306+firstHeight+secondHeight+((position-firstSize-secondSize)/4)*106;
		}

		return  LayoutParamsUtil.create(padding[0], padding[1], padding[2], padding[3], false);
	}


	@Override
	public View createView(int position) {
		Button button=new Button(context);
		ItemBean bean = getItem(position);
		button.setTextSize(ScreenUtil.scaleTextSize(30));
		button.setPadding(0, 0, 0, 0);
		button.setText(bean.getTitle());
		// Background marks the section by the same boundaries used for placement.
		if(position<sectionCounts.get(0)){
			button.setBackgroundResource(R.drawable.classification_first_bg);
		}else if(position<sectionCounts.get(0)+sectionCounts.get(1)){
			button.setBackgroundResource(R.drawable.classification_second_bg);
		}else {
			button.setBackgroundResource(R.drawable.classification_third_bg);
		}
		return button;
	}

}
