/*
 * Routes tagged messages at four levels to two sinks: DeviceUtil.writeLog when
 * DeviceUtil.logEnabled is set, and Android Log when enabled is true. The public methods differ
 * only in level, tag, and whether printWithStack attaches a stack trace.
 */
package base.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{

	public static int levelDebug = 1;
	public static int levelInfo = 2;
	public static int levelWarn = 3;
	public static int levelError = 4;

	private static String defaultTag = "dalvino";

	/**
	 * Off by default, so nothing reaches Android Log until it is set.
	 */
	public static boolean enabled = false;

	public static void debug(String tag, String msg)
	{
		print(tag, msg, levelDebug);
	}

	public static void debugDefault(String msg)
	{
		print(defaultTag, msg, levelDebug);
	}

	public static void info(String tag, String msg)
	{
		print(tag, msg, levelInfo);
	}

	public static void warnWithCause(String tag, String msg, Throwable e)
	{
		printWithStack(tag, msg, e, levelWarn);
	}

	public static void warn(String tag, String msg)
	{
		print(tag, msg, levelWarn);
	}

	public static void errorWithCause(String tag, String msg, Throwable e)
	{
		printWithStack(tag, msg, e, levelError);
	}

	public static void error(String tag, String msg)
	{
		print(tag, msg, levelError);
	}

	public static void logException(Throwable e)
	{
		if (e != null)
		{
			printWithStack(defaultTag, e.toString(), e, levelError);
		}
	}

	private static void print(String tag, String msg, int level)
	{
		// Empty or null messages never go to writeLog, while Log receives "null" in their place.
		if (!TextUtils.isEmpty(msg) && DeviceUtil.logEnabled)
		{
			DeviceUtil.writeLog(tag + "\t" + msg);
		}
		if (enabled)
		{
			msg = (msg == null) ? "null" : msg;
			if (levelDebug == level)
			{
				Log.d(tag, msg);
			}
			else if (levelInfo == level)
			{
				Log.i(tag, msg);
			}
			else if (levelWarn == level)
			{
				Log.w(tag, msg);
			}
			else if (levelError == level)
			{
				Log.e(tag, msg);
			}
			else
			{
				// Any level other than the four constants is logged as debug.
				Log.d(tag, msg);
			}
		}
	}

	private static void printWithStack(String tag, String msg, Throwable e, int level)
	{
		if (!TextUtils.isEmpty(msg) && DeviceUtil.logEnabled)
		{
			DeviceUtil.writeLog(tag + "\t" + msg);
		}
		if (enabled)
		{
			// When both switches are on, writeLog receives the bare message above and then again
			// with the stack trace through print.
			print(tag, msg + "\n" + stackTraceOf(e), level);
		}
	}

	private static String stackTraceOf(Throwable e)
	{
		String stackTrace;
		if (e == null)
		{
			// A null throwable adds nothing after the newline.
			stackTrace = "";
		}
		else
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			stackTrace = sw.toString();
		}
		return stackTrace;
	}
}
