/*
 * Serializable public-field record of one image: an id, thumbnail and full paths, and a selection
 * flag that starts false.
 */
package com.telvalia.yuzhonglib.bean;

import java.io.Serializable;

/**
 * 选中图片的要素
 * 
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
