package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 本地相册的要素
 * 
 * 
 */
public class ImageBucket {
	/**
	 * count starts at 0 and nothing here keeps it in step with imageList.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
