/*
 * Static device helpers for interval overlap math, su command execution, end-weighted random
 * numbers, package and version lookups, device identifiers, byte-size formatting and appending to
 * a log file. Version info, launcher type and channel are looked up on first use and kept in
 * static fields, so later calls skip the system queries. Identifiers combine IMEI, IMSI, model,
 * brand and a MAC-or-serial string, and the combined string is hashed with Md5Util. getModelName
 * reads two values that only loadModelVariation and loadModelNameAsync fill in, so the order of
 * calls decides which model name callers see.
 */
package base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalvino.constants.AppConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 设备工具类
 */
public class DeviceUtil {

	/**
	 * Shared by randomInt and randomLong and created on first use. Both methods are synchronized
	 * on the class, so creation and draws from the two methods never interleave.
	 */
	private static Random random;

	private static final File logDir = new File(Environment.getExternalStorageDirectory(), "/DalsaRia_Log");

	public static boolean logEnabled = false;

	public static boolean overlaps(int targetStart, int targetLength, int start, int length) {
		// Both ends count as inside, so ranges that only touch overlap: target (0,5) and (5,3)
		// give 0 <= 8 and 5 >= 5, which is true.
		return targetStart <= start + length && targetStart + targetLength >= start;
	}

	public static int overlapLength(int targetStart, int targetLength, int start, int length) {
		int targetEnd = targetStart + targetLength;
		int end = start + length;
		// Length of the shared part. Touching ranges (0,5) and (5,3) give min(5,8) - max(0,5) = 0,
		// and disjoint ranges go negative: (0,2) and (5,3) give 2 - 5 = -3.
		return Math.min(targetEnd, end) - Math.max(targetStart, start);
	}

	public static boolean isRootAvailable() {
		// True only when su starts and the first line it prints contains "echo" or "test". Without
		// su, exec throws, and the result is -1.
		return execRootCommand("echo test") != -1;
	}

	/**
	 * 通过su执行命令，只检查输出的第一行是否包含命令中的某个词
	 */
	public static int execRootCommand(String command) {
		int exitValue;
		Process process = null;
		DataOutputStream os = null;
		BufferedReader reader = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			// Waits until the shell exits, which the written "exit" line triggers, before the
			// output is read.
			process.waitFor();
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Words are split on single spaces. For "echo test", a first output line of "test"
			// matches the second word and returns 0.
			String[] cmdarray = command.split(" ");
			String str = reader.readLine();
			if (str != null) {
				for (int i = 0; i < cmdarray.length; i++) {
					if (str.indexOf(cmdarray[i]) >= 0) {
						exitValue = 0;
						return exitValue;
					}
				}
			}
			exitValue = -1;
			return exitValue;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(os);
			IoUtil.closeQuietly(reader);
			if (process != null) {
				process.destroy();
			}
		}
		// Reached only after an exception, for example an IOException when su is missing. The
		// finally block has already closed the streams and destroyed the process.
		return -1;
	}

	/**
	 * Each call flips a coin with abs(nextInt()) % 100 < 50. It then returns either the largest or
	 * the smallest of three draws of abs(nextInt()) % range, so results pile up toward the low and
	 * high ends instead of spreading evenly. range must be nonzero, or the remainder throws
	 * ArithmeticException.
	 */
	public static synchronized int randomInt(int range) {
		if (random == null) {
			random = new Random();
		}
		return Math.abs(random.nextInt()) % 100 < 50 ? Math.max(Math.abs(random
				.nextInt()) % range, Math.max(Math.abs(random.nextInt()) % range, Math
				.abs(random.nextInt()) % range))
				: Math.min(Math.abs(random.nextInt()) % range, Math.min(Math.abs(random
				.nextInt()) % range, Math.abs(random.nextInt()) % range));
	}

	public static synchronized long randomLong(long range) {
		if (random == null) {
			random = new Random();
		}
		// Same scheme as randomInt, except that the three draws use nextLong; only the coin flip
		// still uses nextInt.
		return Math.abs(random.nextInt()) % 100 < 50 ? Math.max(Math.abs(random
				.nextLong()) % range, Math.max(Math.abs(random.nextLong()) % range, Math
				.abs(random.nextLong()) % range))
				: Math.min(Math.abs(random.nextLong()) % range, Math.min(Math.abs(random
				.nextLong()) % range, Math.abs(random.nextLong()) % range));
	}

	private static String versionName;

	private static int versionCode;

	/**
	 * An empty cached name triggers loadVersionInfo, which also fills versionCode. If the package
	 * info comes back null, both fields stay unset and every call retries the lookup.
	 */
	public static String getVersionName(Context context) {
		if (TextUtils.isEmpty(versionName)) {
			loadVersionInfo(context);
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		// A code of 0 or less counts as not loaded and runs the same shared load as
		// getVersionName.
		if (versionCode <= 0) {
			loadVersionInfo(context);
		}
		return versionCode;
	}

	private static void loadVersionInfo(Context context) {
		PackageInfo pkg = PackageUtil.getPackageInfo(context, context.getPackageName());
		if (pkg != null) {
			versionName = pkg.versionName;
			versionCode = pkg.versionCode;
		}
	}

	/**
	 * Parts that come back empty add nothing to the hashed string, so the id changes once
	 * READ_PHONE_STATE is granted and IMEI and IMSI start contributing.
	 */
	public static String getDeviceUniqueId(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(getImei(context));
		sb.append(getImsi(context));
		sb.append(getModel());
		sb.append(getBrand());
		sb.append(getMacAddress(context));
		String id = Md5Util.md5(sb.toString());
		return id;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getImei(Context context) {
		// Returns "" when the permission is missing, when the id is null or empty, or when any
		// exception is thrown; otherwise it returns the id with spaces removed.
		String value = "";
		try {
			if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return "";
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			value = tm.getDeviceId();
			if (value != null && value.length() > 0) {
				value = value.replace(" ", "");
			} else {
				value = "";
			}
		} catch (Exception ignored) {

		}
		return value;
	}

	public static String getImsi(Context context) {
		String value;
		if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			value = tm.getSubscriberId();
		} catch (SecurityException e) {
			value = null; // recent releases keep it to privileged apps: the fallback below
		}
		if (value != null && value.length() > 0) {
			value = value.replace(" ", "");
			// A value made only of spaces is empty after replace, so " " also takes the fallback.
			if (TextUtils.isEmpty(value)) {
				value = buildFallbackId(context);
			}
		} else {
			value = buildFallbackId(context);
		}
		return value;
	}

	/**
	 * Uses the same inputs as getDeviceUniqueId minus the IMSI, so getImsi gets a hash in place of
	 * an empty string.
	 */
	private static String buildFallbackId(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(getImei(context));
		sb.append(getModel());
		sb.append(getBrand());
		sb.append(getMacAddress(context));
		return Md5Util.md5(sb.toString());
	}

	public static String getModel() {
		String value = android.os.Build.MODEL;
		if (value != null && value.length() > 0) {
			return value;
		} else {
			return "";
		}
	}

	public static String getBrand() {
		String value = android.os.Build.BRAND;
		if (value != null && value.length() > 0) {
			return value;
		} else {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		String mac;
		// From API 23 on, the result is always serial + "-" + android id. Below API 23 a non-empty
		// Wi-Fi MAC is returned; otherwise, including when there is no connection info, the result
		// takes the same serial form.
		if (Build.VERSION.SDK_INT >= 23) {
			mac = getSerial() + "-" + getAndroidId(context);
		} else {
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				mac = wifiInfo.getMacAddress();
				if (!TextUtils.isEmpty(mac))
					return mac;
			} else {
				mac = null;
			}

			if (TextUtils.isEmpty(mac)) {
				mac = getSerial() + "-" + getAndroidId(context);
			}
		}
		return mac;
	}

	/**
	 * Only space, tab, CR and LF count as blank; any other character, such as a form feed, makes
	 * the string non-blank.
	 */
	public static boolean isBlank(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 将字节数格式化为B、KB、MB或GB。
	 */
	public static String formatSize(long fileSize) {
		// The pattern always prints two decimals: 512 gives "512.00B", 1536 gives "1.50KB" and
		// 1048576 gives "1.00MB". Each threshold starts the next unit, and negative sizes fall
		// into the byte branch, so -5 gives "-5.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";

		if (fileSize == 0) {
			fileSizeString = "0B";
		} else if (fileSize < 1024L) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576L) {
			fileSizeString = df.format((double) fileSize / 1024.00) + "KB";
		} else if (fileSize < 1073741824L) {
			fileSizeString = df.format((double) fileSize / 1048576.00) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824.00) + "GB";
		}
		return fileSizeString;
	}

	public static void writeLog(String info) {
		// 打开文件
		FileOutputStream outStream = null;
		try {
			if (!logDir.exists()) {
				logDir.mkdir();
			}

			// Appends "time<TAB>info<LF>" in UTF-8 only when AppConstants.dalsariaLogPath is set.
			// logDir is created either way, and mkdir creates only its last level.
			if (!TextUtils.isEmpty(AppConstants.dalsariaLogPath)) {
				File file = new File(AppConstants.dalsariaLogPath);
				if (!file.exists()) {
					file.createNewFile();
				}
				SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				outStream = new FileOutputStream(file, true);
				byte[] data = (dataformat.format(new Date()) + "\t" + info + "\n").getBytes("UTF-8");
				outStream.write(data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(outStream);
		}
	}

	/**
	 * 判断包是否安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// A missing package raises NameNotFoundException, which is logged and leaves pkg null, so
		// the method returns false.
		PackageInfo pkg = null;
		try {
			pkg = context.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (pkg == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 序列号
	 */
	public static String getSerial() {
		return Build.SERIAL;
	}

	/**
	 * 安卓ID
	 */
	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * The value from loadModelVariation wins, then the property read by loadModelNameAsync, then
	 * Build.MODEL. The first two stay empty until their loaders have run.
	 */
	public static String getModelName() {
		if (!TextUtils.isEmpty(modelVariation)) {
			return modelVariation;
		} else if (!TextUtils.isEmpty(modelName)) {
			return modelName;
		} else {
			return Build.MODEL;
		}
	}

	/**
	 * volatile because readModelNameProp writes it on a background thread while getModelName reads
	 * it on the caller's thread.
	 */
	private static volatile String modelName;

	public static void loadModelNameAsync() {
		// Checks only the current value, so each call made before a name is stored starts another
		// reader thread.
		if (TextUtils.isEmpty(modelName)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						readModelNameProp();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private static void readModelNameProp() throws IOException {
		Runtime runtime = Runtime.getRuntime();
		Process proc = runtime.exec("getprop ro.svp.modelname");
		BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// The whole output is read, but only the first non-empty line is kept, and a name
				// already stored is never overwritten.
				if (TextUtils.isEmpty(modelName) && !TextUtils.isEmpty(line)) {
					modelName = line;
				}
			}
		} finally {
			IoUtil.closeQuietly(reader);
			proc.destroy();
		}
	}

	private static String launcherType;

	/**
	 * Computed on the first call and cached: "2" when that package is installed, "1" otherwise.
	 * Later installs or removals are not seen by later calls.
	 */
	public static String getLauncherType(Context context) {
		if (launcherType != null) {
			return launcherType;
		}
		if (isPackageInstalled(context, "com.dalsaria.TVHomeLauncher")) {
			launcherType = "2";
		} else {
			launcherType = "1";
		}

		return launcherType;
	}

	private static String channel;

	/**
	 * The result is cached after the first call, including the empty result. System-flagged
	 * packages are checked first, then the same packages installed in any way, in the same order,
	 * so a system install wins over a user install of a package listed earlier. In the first pair,
	 * the second package only picks between "jutiyu" and "tengxun".
	 */
	public static String getChannel(Context context){
		if (channel != null){
			return channel;
		}
		if (isSystemPackage(context,"com.ktcp.tvvideo")){
			if (isSystemPackage(context,"com.pptv.tvsports.preinstall")){
				channel = "jutiyu";
			}else {
				channel = "tengxun";
			}
		}else if (isSystemPackage(context,"com.wasu.wasutvcs")){
			channel = "huashu";
		}else if (isSystemPackage(context, "com.gitvvideo.sony")){
			channel = "iqiyi";
		}else if (isPackageInstalled(context,"com.ktcp.tvvideo")){
			if (isPackageInstalled(context,"com.pptv.tvsports.preinstall")){
				channel = "jutiyu";
			}else {
				channel = "tengxun";
			}
		}else if (isPackageInstalled(context,"com.wasu.wasutvcs")){
			channel = "huashu";
		}else if (isPackageInstalled(context, "com.gitvvideo.sony")){
			channel = "iqiyi";
		}else{
			channel = "";
		}
		return channel;
	}

	public static void loadModelVariation(Context context) {
		// Runs the provider query on the calling thread and may store null, in which case
		// getModelName moves on to its next source.
		modelVariation = queryModelName(context);
	}

	private static String modelVariation;

	private static boolean isSystemPackage(Context context, String packageName) {
		if (context == null) {
			return false;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			if (ai != null) {
				// True when FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set. A null context or a
				// missing package gives false.
				if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					return true;
				}
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException ignore) {

		}
		return false;
	}

	public static String queryModelName(Context context) {
		Log.i("getModelNameAboveP", "start");
		Cursor cursor = null;
		try {
			// Asks for the "value" column of the row whose key is "model_name" and returns it from
			// the first row. No provider, no row or any Throwable yields null, and the cursor is
			// closed in every case.
			cursor = context.getContentResolver().query(Uri.parse("content://com.sony.dtv.provider.modelvariation/info"), new String[]{"value"},
					"key = ?", new String[]{"model_name"}, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

}
