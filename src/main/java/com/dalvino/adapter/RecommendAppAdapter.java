/*
 * Adapter for recommended apps that labels each entry by its install state.
 */
package com.dalvino.adapter;

import android.content.Context;

import com.dalvino.httpnewbean.RecomandAppInDMBean;
import com.sony.dalvino.R;

import java.util.List;

public class RecommendAppAdapter extends BaseDataAdapter<RecomandAppInDMBean.RecomandAppBean> {

	protected RecommendAppAdapter() {
		super(null, null);
	}

	public RecommendAppAdapter(Context context, List<RecomandAppInDMBean.RecomandAppBean> apps) {
		super(context, apps);
	}

	@Override
	protected CharSequence itemText(RecomandAppInDMBean.RecomandAppBean app) {
		// Update takes priority over installed. An app flagged both ways shows the title, a
		// newline and the update string, and with neither flag it shows only the title.
		int state = app.isUpdate() ? R.string.app_update : app.isInstalled() ? R.string.app_installed : 0;
		return state == 0 ? app.getTitle() : app.getTitle() + "\n" + context.getString(state);
	}
}
