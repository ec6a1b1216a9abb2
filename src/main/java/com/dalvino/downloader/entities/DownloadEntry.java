/*
 * Stored record of one download, mapped by ORMLite to the downloadentry table with id as primary
 * key. Every field marked @DatabaseField becomes a column, and OrmDBHelper only rebuilds the table
 * when DB_VERSION changes. The record holds the source URLs, byte counts, progress, status and
 * control flags. The pause, cancel and retry fields are volatile so that a write from one thread
 * is seen by others. Equality and hashing depend only on id.
 */
package com.dalvino.downloader.entities;

import android.content.Context;

import com.dalvino.downloader.DownloadConfig;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;

@DatabaseTable(tableName = "downloadentry")
public class DownloadEntry implements Serializable,Cloneable {
	/**
	 * Primary key for Dao lookups and for equals and hashCode. It must be set before the entry is
	 * saved, compared or hashed; a null id throws NullPointerException there.
	 */
	@DatabaseField(id = true)
	public String id;
	/*
	 * 资源名称
	 */
	@DatabaseField
	public String name;
	/*
	 * 资源链接
	 */
	@DatabaseField
	public String url;

	/*
	 * 资源重定向链接
	 */
	@DatabaseField
	public String reurl;
	/*
	 * 资源重定向链接2
	 */
	@DatabaseField
	public String reurl2;
	@DatabaseField
	public String tempurl;
	/*
	 * 当前下载的字节长度
	 */
	@DatabaseField
	public int currentLength = 0;
	/*
	 * 总长度
	 */
	@DatabaseField
	public int totalLength = 0;


	@DatabaseField
	public int streamLength;
	/**
	 * This stored default, idle, matches what DBController.findState reports for an id with no
	 * row.
	 */
	@DatabaseField
	public DownloadStatus status = DownloadStatus.idle;
	@DatabaseField
	public boolean isSupportRange;
	@DatabaseField
	public int percent;
	@DatabaseField
	public double progress;

	/*
	 * 包名
	 */
	@DatabaseField
	public String packName;

	/*
	 * 图标Url
	 */
	@DatabaseField
	public String icon;

	/*
	 * 是否暂停
	 */
	@DatabaseField
	public volatile boolean isPaused = false;
	/**
	 * 是否取消
	 */

	@DatabaseField
	public volatile boolean isCannceled = false;
	/*
	 * 是否静默安装
	 */
	@DatabaseField
	public boolean silence = false;
	/*
	 * 是否显示
	 */
	@DatabaseField
	public boolean show = true;


	public boolean downNum = false;

	@DatabaseField
	public String md5v;

	/**
	 * 次数
	 */
	@DatabaseField
	public volatile int trytimes;

	@DatabaseField
	public boolean isShowSpaceError;

	/**
	 * 保存路径
	 */
	@DatabaseField
	public String filePath;

	public boolean isShowSpaceError() {
		return isShowSpaceError;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy; the strings and the status enum are shared, and both
		// types are immutable.
		return super.clone();
	}

	public void reset(Context context) {
		// Clears only progress and the control flags; status, totalLength, trytimes and the URLs
		// keep their values.
		currentLength = 0;
		percent = 0;
		isPaused = false;
		isCannceled = false;
		filePath = "";
		// The path comes from url through DownloadConfig, not from filePath, so the file is still
		// found after filePath has been blanked above.
		File file = DownloadConfig.getConfig().getDownloadFile(url,context);
		if(file.exists()){
			file.delete();
		}
	}

	public void setShowSpaceError(boolean showSpaceError) {
		isShowSpaceError = showSpaceError;
	}

	public DownloadEntry() {

	}

	/**
	 * Two entries are equal when their ids match.
	 */
	@Override
	public boolean equals(Object o) {
		// Only id is compared, so two snapshots of one download with different progress are equal
		// and collapse into one element of a set.
		return o instanceof DownloadEntry && id.equals(((DownloadEntry) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}


	/**
	 * The parameters follow a different order from the fields: id first, then url and name. total
	 * fills totalLength, and the other progress fields keep their defaults.
	 */
	public DownloadEntry(String id, String url, String name, String icon,
						 String packName, String md5v, int total ,String reurl,String reurl2) {
		super();
		this.url = url;
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.packName = packName;
		this.totalLength = total;
		this.reurl = reurl;
		this.reurl2 = reurl2;
		this.md5v = md5v;
	}

	@Override
	public String toString() {
		// Leaves out isCannceled, silence, show, filePath and downNum.
		return "DownloadEntry{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", url='" + url + '\'' +
				", reurl='" + reurl + '\'' +
				", reurl2='" + reurl2 + '\'' +
				", tempurl='" + tempurl + '\'' +
				", currentLength=" + currentLength +
				", totalLength=" + totalLength +
				", streamLength=" + streamLength +
				", status=" + status +
				", isSupportRange=" + isSupportRange +
				", percent=" + percent +
				", progress=" + progress +
				", packName='" + packName + '\'' +
				", icon='" + icon + '\'' +
				", isPaused=" + isPaused +
				", md5v='" + md5v + '\'' +
				", trytimes=" + trytimes +
				", isShowSpaceError=" + isShowSpaceError +
				'}';
	}
}
