/*
 * Callback that receives each downloaded image with its index, style and URL.
 */
package com.zalrorix.biztwitter_package251.net;

import android.graphics.Bitmap;

public interface DownLoadImageBackInterface {
	public void DownImageBackInterface(int index,Bitmap backResult,String workStyle,String picPath);

}
