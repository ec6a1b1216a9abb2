/*
 * Method-less contract for the category page's model.
 */
package com.dalvino.mvp.model.imodel;

public interface IThreeActivityModel {
}
