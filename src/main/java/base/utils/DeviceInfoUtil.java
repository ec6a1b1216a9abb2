/*
 * Reports device model, OS version, storage sizes and total memory. It also runs shell commands on
 * a worker thread and parses their output into a map of CPU or memory details. Storage figures
 * come from StatFs: getStorageVolumeSizes formats each volume's total size in gigabytes through
 * createStatFs and toGigabytes, while getSdcardSpace and getDataDirSpace return raw byte counts.
 * Failures mostly yield zeros, an empty or partial map, or a null callback result.
 */
package base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoUtil {

	public static String getDeviceModel() {
		return Build.MODEL.toLowerCase();
	}
	
	/**
	 * 获取系统版本
	 * @return 手机当前系统版本
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	@SuppressLint("NewApi")
	public static HashMap<String, String> getStorageVolumeSizes(Context context) {
		// Keys are mount paths, and values are total capacity in gigabytes with two decimals,
		// formatted in the default locale.
		HashMap<String, String> storageInfoHashMap = new HashMap<String, String>();
		
		// 兼容 API 9 以下的版本
		if (Build.VERSION.SDK_INT < 9) {
			String pathname = Environment.getDataDirectory().getAbsolutePath();
			storageInfoHashMap.put(pathname, String.format("%.2f", toGigabytes(createStatFs(pathname)))); // 内部存储器
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				pathname = Environment.getExternalStorageDirectory().getAbsolutePath();
				storageInfoHashMap.put(pathname, String.format("%.2f", toGigabytes(createStatFs(pathname)))); // SD卡
			}
			return storageInfoHashMap;
		}
		// get the storage volume service
		StorageManager sManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			// getVolumePaths is looked up by name and invoked reflectively. If one of the caught
			// exceptions occurs, the map is returned with the entries added so far, and the data
			// directory entry is then missing.
			Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
			getVolumePaths.setAccessible(true);
			Object result = getVolumePaths.invoke(sManager);
			int volumeSize = ((String[]) result).length;
			for (int i = 0; i < volumeSize; i++) {
				String pathname = ((String[]) result)[i];
				storageInfoHashMap.put(pathname, String.format("%.2f", toGigabytes(createStatFs(pathname))));
			}
			// The data directory is added after the volumes, so if a volume path equals it, its
			// value is simply written again.
			String pathname = Environment.getDataDirectory().getAbsolutePath();
			storageInfoHashMap.put(pathname, String.format("%.2f", toGigabytes(createStatFs(pathname))));
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return storageInfoHashMap;
	}
	
	private static StatFs createStatFs(String path) {
		// Returns null when StatFs cannot be built for the path. toGigabytes turns that null into
		// 0, so the entry reads 0.00.
		StatFs stats = null;
		try {
			stats = new StatFs(path);
		} catch (Exception e) {
		}
		return stats;
	}
	
	/**
	 * 获得SD卡总大小
	 * @return (总容量大小,可用大小)
	 */
	public static long[] getSdcardSpace() {
		long sdTotalSize = 0;
		long sdAvailSize = 0;
		
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			// The long locals keep block count times block size from overflowing int.
			sdTotalSize = totalBlocks * blockSize;
			sdAvailSize = availableBlocks * blockSize;
			Logger.debug("test", "DeviceInfoUtil: Sdcard: " + sdTotalSize + " " + sdAvailSize);
		} catch(Exception e) {
		}
		
		// Both values stay 0 when StatFs fails.
		return new long[] { sdTotalSize, sdAvailSize };
	}
	
	/**
	 * 获得data目录空间大小
	 * @return (总容量大小,可用大小)
	 */
	public static long[] getDataDirSpace() {
		long sdTotalSize = 0;
		long sdAvailSize = 0;
		
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			sdTotalSize = totalBlocks * blockSize;
			sdAvailSize = availableBlocks * blockSize;
			Logger.debug("test", "DeviceInfoUtil: Cache: " + sdTotalSize + " " + sdAvailSize);
		} catch(Exception e) {
		}
		
		return new long[] { sdTotalSize, sdAvailSize };
	}
	
	/**
	 * 获得系统总内存
	 */
	public static long getTotalMemory(Context context) {
		String str1 = "/proc/meminfo";			// 系统内存信息文件
		String str2;
		long initial_memory = 0;
		
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
			
			str2 = localBufferedReader.readLine();	// 读取meminfo第一行，系统总内存大小
			// Only the first line is read. For example, "MemTotal:  2048000 kB" keeps the digits
			// 2048000, and multiplying by 1024 gives 2097152000 bytes. Only IOException is caught,
			// so a first line without "MemTotal:" or digits beyond int range throw out of the
			// method.
			str2 = str2.substring(str2.indexOf("MemTotal:"));
			localBufferedReader.close();
			initial_memory = Integer.parseInt(str2.replaceAll("\\D+", "")) * 1024L;					//获得系统总内存，单位是KB，乘以1024转换为Byte
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory;
	}
	
	/**
	 * 格式化字节到GB
	 */
	public static String formatGigabytes(long numbytes) {
		DecimalFormat df = new DecimalFormat();
		// DecimalFormat's default pattern keeps up to three fraction digits with grouping, so
		// 1610612736 bytes gives "1.5G".
		return df.format((double) numbytes / (1024 * 1024 * 1024)) + "G";
	}
	
	private static float toGigabytes(StatFs stats) {
		if (stats != null) {
			// This is total capacity, not free space. For example, 1000000 blocks of 4096 bytes
			// give 4096 / 1073741824 * 1000000, about 3.81 GB.
			return (float) (stats.getBlockCount() * (stats.getBlockSize() / (1024 * 1024 * 1024.0f)));
		}
		return 0;
	}
	
	/**
	 * Returns at once. Parsing runs on a new thread, and the callback is invoked on that thread,
	 * not the caller's.
	 */
	public static void runShellCommand(final String command, final ResultCallback2 callback, final InfoType infoType) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Process process = null;
				BufferedReader br = null;
				try {
					// Errors come in the same stream, and the output is read while the process runs,
					// so a full pipe cannot stop it.
					process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
					br = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
					HashMap<String, String> map = new HashMap<String, String>();
					String line = null;
					while ((line = br.readLine()) != null) {
						if (infoType == InfoType.cpu) {
							if (line.contains("Processor") || line.contains("processor")) {
								String[] parts = line.split(":");
								// The key is the text before the first colon, trimmed, and the
								// value is the second part, untrimmed. Lines with the same key
								// overwrite each other, so several "processor" lines leave only
								// the last.
								map.put(parts[0].trim(), parts[1]);
							}
						} else if (infoType == InfoType.mem) {
							if (line.contains("MemTotal") || line.contains("MemFree")) {
								String[] parts = line.split(":");
								String value = parts[1];
								try {
									value = value.toLowerCase(Locale.CHINA);
									// "  2048000 kB" lowercases to "  2048000 kb". Cutting one
									// character before "kb" drops the space, trim gives 2048000,
									// and dividing by 1024 yields 2000, the value in megabytes.
									value = value.substring(0, value.lastIndexOf("kb") - 1).trim();
									int v = Integer.parseInt(value) / 1024;
									value = String.valueOf(v);
								} catch (NumberFormatException e) {
									// A value that does not parse is replaced by a fixed marker
									// string.
									value = "\u03b4\u05aa";
								}
								parts[1] = value;
								map.put(parts[0].trim(), parts[1]);
							}
						}
					}
					// Waits for exit after all output is read, then passes the map, which is empty
					// if no line matched.
					process.waitFor();
					if (callback != null) {
						callback.onCallBack(map);
					}
				} catch (InterruptedException e) {
					if (callback != null) {
						// The callback receives null on interruption or I/O failure.
						callback.onCallBack(null);
					}
				} catch (IOException e) {
					if (callback != null) {
						callback.onCallBack(null);
					}
				} finally {
					if (null != br) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (null != process) {
						try {
							// exitValue throws while the process is still running, and that is the
							// case handled by destroy.
							process.exitValue();
						} catch (IllegalThreadStateException e) {
							process.destroy();
						}
					}
				}
			}
		}).start();
	}
	
	public enum InfoType {
		cpu, mem
	}
	
	public interface ResultCallback2 {
		public void onCallBack(Map<String, String> result);
	}
}
