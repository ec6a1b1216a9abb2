/*
 * Marker interface without methods; implementing it adds no behaviour.
 */
package com.dalvino.downloader.notify;

public interface UpdateListen {
}
