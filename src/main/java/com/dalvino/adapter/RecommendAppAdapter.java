package com.dalvino.adapter;

import com.dalvino.httpnewbean.RecomandAppInDMBean;

public class RecommendAppAdapter extends BaseDataAdapter<RecomandAppInDMBean.RecomandAppBean> {

	/**
	 * The constructor is protected, so only subclasses or this package can create one.
	 */
	protected RecommendAppAdapter() {
		super(null, null);
	}
}
