/*
 * Public-field record for a named group of ImageItem entries, with a count that starts at 0.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 本地相册的要素
 * 
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
