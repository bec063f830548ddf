/*
 * Shows a contact page built from bundled asset files. onCreate looks up the image view and the
 * row container, then starts an AsyncTask that reads key/value lines from "contactus/content.txt"
 * and decodes a picture off the UI thread. onPostExecute then fills the container with one
 * clickable TextView per pair, with one-pixel separators between rows. Latitude and longitude
 * lines are kept in activity fields instead of being displayed, and onClick reads each row's tag
 * to dial, open a browser, or open Map with those coordinates.
 */
package com.zalrorix.biztwitter_package251.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.map.Map;
import com.zalrorix.biztwitter_package251.util.Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 联系我们页面
 *
 */
public class ContactUsView extends Activity implements View.OnClickListener{

	/**加载的图片*/
	private ImageView img = null;
	/**中间的layout，动态添加相应的view*/
	private LinearLayout layout = null;
	
	/**
	 * Each holds at most one element, copied from the latitude or longitude line of content.txt.
	 * Each stays null when the file has no such line and is passed to Map as it is.
	 */
	private String[] latText = null;
	private String[] lngText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		
		InitView();
		//解析联系我们
		ParserContact();
	}

	/**
	 * 初始化控件
	 */
	private void InitView(){
		img = (ImageView) findViewById(R.id.img);
		layout = (LinearLayout) findViewById(R.id.data_layout);
	}
	
	/**
	 * 解析联系我们
	 */
	private void ParserContact(){
		// The folder name plus separator is prefixed to each asset name, giving paths such as
		// "contactus/content.txt".
		new LoadAssets().execute(new String[]{"contactus"+File.separator});
	}
	
	/**
	 * 加载器
	 */
	private class LoadAssets extends AsyncTask<String, String, Bean>{

		//经纬度
		private String latStr = null;
		/**
		 * These are substrings matched against each key; doInBackground sets them before loadText
		 * reads them.
		 */
		private String lngStr = null;
		
		@Override
		protected void onPostExecute(Bean result) {
			super.onPostExecute(result);
			
			if(result != null){
				//加载图片
				if(result.image != null)
					img.setImageBitmap(result.image);
				if(result.table != null && !result.table.isEmpty()){
					// Hashtable enumeration order does not follow the file order, so rows may
					// appear in a different order than in content.txt.
					Enumeration<String> enu = result.table.keys();
					TextView text = null;
					TextView line = null;
					Drawable arrow = getResources().getDrawable(R.drawable.arrow1);
					Bitmap right_arrow = Tool.DrawableToBitmap(arrow);
					// setCompoundDrawables uses the drawable's own bounds, so they are set here
					// from the bitmap's width and height.
					arrow.setBounds(new Rect(0,0,right_arrow.getWidth(),right_arrow.getHeight()));
					String key = null;
					String value = null;
					int i = 0;
					while(enu.hasMoreElements()){
						key = enu.nextElement();
						value = result.table.get(key);
						
						text = new TextView(ContactUsView.this);
						// i counts the rows added so far; the first row gets no arrow.
						if(i != 0){//在首位不画
							text.setCompoundDrawables(null, null, arrow, null);//放在右边
						}
						text.setGravity(Gravity.CENTER_VERTICAL);
						text.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
						text.setText(key+":"+value);
						text.setPadding(10, 10, 10, 10);
						text.setTextColor(0xff26313c);
						// onClick splits this tag at its first ":" again, so part 1 is the whole
						// value.
						text.setTag(key+":"+value);
						text.setOnClickListener(ContactUsView.this);
						layout.addView( text );
						// A separator follows every row but the last, so 3 pairs give rows 0, 1
						// and 2 with separators after rows 0 and 1.
						if(i != result.table.size() - 1){//最后一条不需要线条
							line = new TextView(ContactUsView.this);
							line.setBackgroundResource(R.drawable.righeslide);
							line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,1));
							layout.addView(line);
						}
						i += 1;
					}
				}
			}
		}

		@Override
		protected Bean doInBackground(String... params) {
			latStr = "纬度";
			lngStr = "经度";
			
			AssetManager manager = getAssets();
			Bean bean = new Bean();
			//加载文本内容
			loadText(manager,params[0],bean);
			//加载图片
			loadImage(manager,params[0],bean);
			return bean;
		}
		
		/**
		 * 加载文本内容
		 */
		private void loadText(AssetManager manager,String path,Bean bean){
			InputStream is = null;
			BufferedReader br = null;
			try{
				bean.table.clear();
				is = manager.open(path + "content.txt");
				br = new BufferedReader(new InputStreamReader(is));
				//一直读到结束或没有冒号的行
				String line = br.readLine();
				String[] key_value = null;
				while( line != null ){
					// Reading stops at the first line without a colon, such as a blank line, and
					// any later lines are ignored.
					if(line.indexOf(":") == -1)
						break;
					if(line.indexOf("http://") != -1)
						line = line.replaceAll("http://", "");
					//key-value
					key_value = line.split(":", 2);
					if(key_value.length > 1){
						// Keys containing the latitude or longitude word are stored apart, keys
						// matching contact_info, mapText or com_id are dropped, and any other key
						// goes into the table, where a repeated key replaces the earlier value.
						if(key_value[0].indexOf(latStr) != -1){//纬度
							latText = new String[1];
							latText[0] = key_value[1];
						}else if(key_value[0].indexOf(lngStr) != -1){//经度
							lngText = new String[1];
							lngText[0] = key_value[1];
						}else if(key_value[0].indexOf(getText(R.string.contact_info).toString()) != -1){//联系信息
							
						}else if(key_value[0].indexOf(getText(R.string.mapText).toString()) != -1){//地图
							
						}else if(key_value[0].indexOf(getText(R.string.com_id).toString()) != -1){//企业ID
							
						}else
							bean.table.put(key_value[0], key_value[1]);
					}
					line = br.readLine();
				}
			}catch(IOException e){
				e.printStackTrace();
			}finally{
				try{
					if(is != null)
						is.close();
					if(br != null)
						br.close();
				}catch (IOException e) {}
			}
		}
		
		/**
		 * 加载图片
		 */
		private void loadImage(AssetManager manager , String path,Bean bean){
			InputStream is = null;
			try{
				is = manager.open(path+"con_visualize.png");
				bean.image = BitmapFactory.decodeStream(is);
			}catch(IOException e){
				try{
					if(is != null)
						is.close();
					is = manager.open(path+"con_visualize.jpg");
					bean.image = BitmapFactory.decodeStream(is);
				}catch (IOException e1) {
					try{
						if(is != null)
							is.close();
						is = manager.open(path+"con_visualize.jpeg");
						bean.image = BitmapFactory.decodeStream(is);
					}catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}finally{
				if(is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	/**
	 * Carries the loader's results from the background thread to onPostExecute; table is created
	 * with the object, so it is never null.
	 */
	static class Bean{
		Bitmap image = null;
		Hashtable<String, String> table = new Hashtable<String, String>();
	}

	@Override
	public void onClick(View v) {
		// The tag is split at its first colon and the key is matched by substring against the tel,
		// web, wap and address strings in that order, so the first match wins and an unmatched key
		// does nothing.
		if(v.getTag() != null){
			String tag = v.getTag().toString();
			if(tag.indexOf(":")!=-1){
				String[] tagArray = tag.split(":", 2);
				if(tagArray[0].indexOf(getString(R.string.contact_tel))!=-1){
					//打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tagArray[1]));
					startActivity(intent);
				}else if(tagArray[0].indexOf(getString(R.string.contact_web))!=-1){
					//网站
					Uri uri = Uri.parse("http://"+tagArray[1]);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}else if(tagArray[0].indexOf(getString(R.string.contact_wap))!=-1){
					//WAP
					Uri uri = Uri.parse("http://" + tagArray[1]);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}else if(tagArray[0].indexOf(getString(R.string.address))!=-1){
					//地址
					Intent intent = new Intent(ContactUsView.this, Map.class);
					intent.putExtra("name", getResources().getString(R.string.infoaddress));
					// These arrays are null when content.txt had no coordinate lines.
					intent.putExtra("lats", latText);
					intent.putExtra("lngs", lngText);
					startActivity(intent);
				}
			}
		}
	}
}
