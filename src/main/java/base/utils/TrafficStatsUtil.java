/*
 * Formats byte counts as speed or size strings using BigDecimal division that rounds up, and
 * passes TrafficStats totals through for the device or a uid. One instance is shared through
 * getInstance, which locks on the class.
 */
package base.utils;

import android.net.TrafficStats;

import java.math.BigDecimal;

/**
 * 网络流量统计
 *
 */
public class TrafficStatsUtil {
	//单例
	private static TrafficStatsUtil instance = null;
	//单例
	public static TrafficStatsUtil getInstance() {
		synchronized (TrafficStatsUtil.class) {
			if (instance == null) {
				instance = new TrafficStatsUtil();
			}
			return instance;
		}
	}
	//换算单位
	private final BigDecimal kbDivisor = new BigDecimal(1024);
	private final BigDecimal mbDivisor = new BigDecimal(1048576);
	private final BigDecimal gbDivisor = new BigDecimal(1073741824);
	/**
	 * 格式化网络速度
	 */
	public String formatSpeed(long speed) {
		String strSpeed = "";
		BigDecimal bdSpeed = new BigDecimal(speed);
		// Rounds up to one decimal of MB, and only values above 1 show as M/s: exactly 1048576
		// gives 1.0 and prints as "1024.0K/s".
		float f = bdSpeed.divide(mbDivisor, 1, BigDecimal.ROUND_UP).floatValue();
		if (f > 1) {
			strSpeed = f + "M/s";
		} else {
			strSpeed = bdSpeed.divide(kbDivisor, 1, BigDecimal.ROUND_UP).floatValue() + "K/s";
		}
		return strSpeed;
	}
	/**
	 * 格式化流量大小
	 */
	public String formatSize(long size) {
		String strSize = "";
		BigDecimal bdSize = new BigDecimal(size);
		// Same test per unit, with two decimals: 2147483648 gives "2.0G", while 1048577 rounds up
		// to 1.01 and prints "1.01M".
		float f = bdSize.divide(gbDivisor, 2, BigDecimal.ROUND_UP).floatValue();
		if (f > 1) {//G
			strSize = f + "G";
		} else {
			f = bdSize.divide(mbDivisor, 2, BigDecimal.ROUND_UP).floatValue();
			if (f > 1) {//M
				strSize = f + "M";
			} else {//KB
				strSize = bdSize.divide(kbDivisor, 2, BigDecimal.ROUND_UP).floatValue() + "K";
			}
		}
		return strSize;
	}
	/**
	 * 总的下载流量
	 */
	public long getTotalRxBytes() {
		return TrafficStats.getTotalRxBytes();
	}
	/**
	 * 总的上传流量
	 */
	public long getTotalTxBytes() {
		return TrafficStats.getTotalTxBytes();
	}
	/**
	 * 指定uid的下载流量
	 */
	public long getUidRxBytes(int uid) {
		return TrafficStats.getUidRxBytes(uid);
	}
	/**
	 * 指定uid的上传流量
	 */
	public long getUidTxBytes(int uid) {
		return TrafficStats.getUidTxBytes(uid);
	}
}
