package com.telvalia.yuzhonglib.adapter;

/**
 * Receives a selected index together with its display name.
 */
public interface MyBaseSpinnerAdapter {

    void setIndex(int index, String name);

}
