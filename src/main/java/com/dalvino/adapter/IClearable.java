/*
 * Declares a single no-argument clear operation for implementers.
 */
package com.dalvino.adapter;

public interface IClearable {

    void clear();
}
