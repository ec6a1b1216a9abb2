package com.dalvino.mvp.model;

import com.dalvino.mvp.model.imodel.IThreeActivityModel;

/**
 * The category page keeps no data of its own: each sub-category is loaded as it is chosen.
 */
public class ThreeActivityModel implements IThreeActivityModel {
}
