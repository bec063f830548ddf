/*
 * Supplies gallery cells that each show one image file as a stretched ImageView inside a
 * fixed-size RelativeLayout with a background drawable. The constructor picks the cell size from
 * Constant.ScreenWidth. getView turns each file into a name through FileManager and loads its
 * bitmap. getScale halves the scale for each step away from the center.
 */
package org.zalrorix.framework.galleryflow;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;

import java.io.File;

import org.zalrorix.framework.constant.Constant;

/**
 * 将imageview转化为以想要的形式展示
 * 
 */
public class GalleryFlowImageAdapter extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;
	/**
	 * width and height stay 0 for any screen width other than 320, 480 or 540.
	 */
	private int width=0;
	private int height=0;
	// 使用一个ImageView数组存放ImageView
	private ImageView[] mImages;
	private File[] files;

	public GalleryFlowImageAdapter(Context c, File[] files) {
	    mContext = c;
	    if(Constant.ScreenWidth==320){//FSM320X480
	    	width=220;
	    	height=310;
	    }else if(Constant.ScreenWidth==480){
	    	width=370;
	    	height=520;
	    }else if(Constant.ScreenWidth==540){
	    	width=450;
	    	height=634;
	    }
	    if(files!=null){
	    	// mImages is sized only here; setFiles replaces files without resizing it.
	    	mImages = new ImageView[files.length];
        	this.files = files; 
	    }
 
	}

	/**
	 * 设置图片文件
	 * @param image
	 */
	public void setFiles(File[] image) {
		this.files = image; 
	}
	
	public void clearAll(){
		int count = mImages.length;
		for (int i = 0; i < count; i++) {
			mImages[i] = null;
		}
		
		System.gc();
	}
	@Override
	public int getCount() {
	    // Only non-null entries are counted, so {a, null, b} gives 2, while getView still indexes
	    // the raw array by position.
	    int num = 0;
	    if(files == null){
	    	num = 0;
	    }else{
	    	for(int i=0;i<files.length;i++){
	    		if(files[i] != null){
	    			num++;
	    		}
	    	}
	    }
		return num;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is built only when no view is recycled; a passed convertView is returned as it
		// is, showing whatever image it already held.
		if(convertView == null){
			convertView = new RelativeLayout(mContext);
			 ImageView img = new ImageView(mContext);
			if(files[position] != null){
      		    FileManager m =  new FileManager(); 
      		    Uri uri = Uri.fromFile(files[position]);
      		    // The file's path is reduced to a name, and FileManager loads the bitmap by that
      		    // name rather than by the File itself.
      		    String filename = m.getFileName(uri.getPath());
      		    img.setImageBitmap(m.loadFile(filename));
        	}
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			Gallery.LayoutParams layout = new Gallery.LayoutParams(width, height);
			convertView.setLayoutParams(layout);
			convertView.setBackgroundResource(R.drawable.a18);
			((RelativeLayout)convertView).addView(img);

		}
		return convertView;
	}
	
    /**
     * Returns the scale factor for the View at the given offset from the center.
     * 
     * @param focused True if the item is focused; false otherwise.
     * @param offset An int representing the number of positions that the view
     * is from the center
     * 
     * @return A float value not less than 0
     */
	public float getScale(boolean focused, int offset) {
    	/* Formula: 1 / (2 ^ offset) */
    	return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}
}
