/*
 * Contract with a single no-argument clear method for implementing types.
 */
package com.dalvino.adapter;

public interface Clearable {
    void clear();
}
