/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.dalvino.listener;

public interface ActionListener {
}
