/*
 * Holds one user content item: text, a name, an image path, original and thumbnail Bitmaps, a
 * level and byte arrays.
 */
package cn.miteren.bean;

import android.graphics.Bitmap;

public class UserContentBean {
	public String content;
	public String name;
	public String path;//原图地址
	public Bitmap originalBitmap;//原图Bitmap
	public Bitmap thumbBitmap;
	public int level;//图片

	/** 原图byte数组 */
	public byte[] originalBytes;
	public byte[] imageData;
}
