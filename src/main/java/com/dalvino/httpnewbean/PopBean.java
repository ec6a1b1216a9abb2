package com.dalvino.httpnewbean;

import java.io.Serializable;

/**
 * The store's pay pop-up of a paid app; the store answers unpaid, so no field of it is read.
 */
public class PopBean implements Serializable {
}
