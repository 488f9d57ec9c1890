package com.telvalia.yuzhonglib.view;

import com.telvalia.yuzhonglib.utils.OnMeasureListener;

/**
 * A parent that measures its rows with the adapter: adapters return unbound views while
 * isOnMeasure() is true.
 */
public interface AdapterMulti extends OnMeasureListener {
}
