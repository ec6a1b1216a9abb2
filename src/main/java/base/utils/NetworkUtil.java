/*
 * Answers two connectivity questions from ConnectivityManager through one shared instance, which
 * the holder class creates on the first getInstance call. isNetworkConnected looks at every
 * network, while isActiveNetworkAvailable looks only at the active one.
 */
package base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtil {

	static final class SingletonHolder {
		static NetworkUtil mNetworkUtil = new NetworkUtil();
	}

	public static NetworkUtil getInstance() {
		return SingletonHolder.mNetworkUtil;
	}

	/**
	 * 判断网络是否连接
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan != null) {
				// 获取网络所有连接，包括wifi,gprs
				NetworkInfo[] nwinfo = conMan.getAllNetworkInfo();
				if (nwinfo != null) {
					// Returns true as soon as any network, Wi-Fi or mobile, is CONNECTED. A null
					// context, manager or array gives false.
					for (NetworkInfo nw : nwinfo) {
						if (nw != null && nw.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断网络是否可用，不一定联网
	 */
	public boolean isActiveNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan != null) {
				NetworkInfo info = conMan.getActiveNetworkInfo();
				// isAvailable can be true before a connection is set up.
				if (info != null && info.isAvailable())
					return true;
			}
		}
		return false;
	}
}
