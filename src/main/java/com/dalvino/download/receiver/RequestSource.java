/*
 * Two constants that tell which origin a request came from.
 */
package com.dalvino.download.receiver;

public enum  RequestSource {
    dalviNo_app,
    remote_send_web
}
