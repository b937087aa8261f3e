package com.baidu.news.model;

/**
 * Class for a image url
 */
public class ImageSpec {
	
	/** url */
	public String url;

	/** width */
	public int width;

	/** height */
	public int height;
	
	/** size */
	public int size;
}
