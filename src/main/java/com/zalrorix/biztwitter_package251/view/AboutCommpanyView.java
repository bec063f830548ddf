/*
 * Shows a company introduction image. onCreate reads a directory name and a file base name from
 * the launching intent and passes them to a background task. That task opens the matching PNG from
 * the app's assets and builds a Drawable from it, then sets it as the image view's background on
 * the UI thread. The back key just finishes the activity.
 */
package com.zalrorix.biztwitter_package251.view;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zalrorix.biztwitter_package251.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 关于公司介绍的Activity
 */
public class AboutCommpanyView extends Activity {

	/**显示图片的ImageView*/
	private ImageView img = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_company);
		img = (ImageView) findViewById(R.id.img);
		String [] s = new String[]{getIntent().getStringExtra("introPath"),
				getIntent().getStringExtra("introFile")};
		// Order matters: doInBackground reads index 0 as the asset directory and index 1 as the
		// file base name.
		new LoadDataFromAssets().execute(s);
	}
	
	/**
	 * 处理硬件按键的处理函数
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 从Assets目录下读取数据的异步任务类
	 */
	private class LoadDataFromAssets extends AsyncTask<String,String,Drawable>{

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			if(result != null){
				// A null result, from no matching suffix or an IOException, leaves the view as the
				// layout drew it.
				img.setBackgroundDrawable(result);
			}
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return loadAbout(params[0],params[1]);
		}
		
		/**
		 * 加载关于公司的介绍文件
		 * @param about 目录名
		 * @param aboutCompany 文件名
		 * @return Drawable 文件的内容形成的Drawable
		 */
		private Drawable loadAbout(String about, String aboutCompany){
			AssetManager asset = getAssets();
			Drawable drawable = null;
			try {
				String[] aboutInnerFiles = asset.list(about);
				String[] fileEnd = {".png",".PNG"};
				for(int i = 0;i < fileEnd.length; i++){
					String end = fileEnd[i];
					// The suffix is chosen from the first name the directory lists, not from the
					// requested file; e.g. if that entry ends in ".PNG", the upper-case suffix is
					// used.
					if(aboutInnerFiles[0].endsWith(end)){
						// Example: about "intro", aboutCompany "company", first entry "x.png"
						// gives the asset path "intro/company.png".
						InputStream inputStream = asset.open(about + File.separator + aboutCompany + end);
						drawable = Drawable.createFromStream(inputStream, null);
						inputStream.close();
						return drawable;
					}
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return drawable;
		}
	}

}
