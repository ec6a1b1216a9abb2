/*
 * Ten lifecycle states for a download; new entries start as idle.
 */
package com.dalvino.downloader.entities;

public enum DownloadStatus {
	idle,
	waiting,
	connecting,
	downloading, 
	paused, 
	pauseding,
	resumed,
	cancelled,
	completed,
	error
}
