/*
 * Callback through which a receiver reports connection-state changes and completion.
 */
package com.dalvino.download.receiver;

public interface ReceiveCallback {
    void onStatusChanged(boolean isConnect);
    void onFinished();
}
