/*
 * Downloads one image over HTTP on a background thread and hands the decoded Bitmap to a
 * DownLoadImageBackInterface. The caller first calls setDownloadImageBackInterface, then executes
 * the task with the image URL as the first parameter. doInBackground tries net up to three times.
 * Each try rechecks the network type, rewrites the URL for a cmwap mobile connection, buffers the
 * whole response and decodes it. onPostExecute passes the index, the Bitmap or null, the style and
 * the requested URL to the callback.
 */
package com.zalrorix.biztwitter_package251.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/*
 * 
 * 
 * 下载图片的类
 * */
public class DownLoadImageTask extends AsyncTask<String, String, Bitmap> {

	private void  sysout(Object str){
		Log.e("DownloadImageNetWork", "DownloadImageNetWork-"+str.toString());
	}
	
	private final String TAG="DownloadImageNetWork";
	private DownLoadImageBackInterface mImageBackInterface=null;
	/**
	 * Index and style play no part in the download; they are only echoed to the callback so one
	 * callback can tell many tasks apart.
	 */
	private  int mId =-1 ;
	private String mStyle ="";
	/**
	 * Set by net to the URL as requested, before any cmwap rewrite, so the callback sees the
	 * address the caller passed.
	 */
	private String mPic_Path ="";

	private Activity mActivity=null;
	
	/*
	 * 图片的下载方式
	 * */
	public static final String  IMAGE_ABOUTINFO="aboutinfo";//公司介绍界面
	public static final String  IMAGE_PRODUCTLIST="mProductList";//产品展示界面
	public static final String  IMAGE_BARGAINLIST="bargainlist";//查看更多晒单信息
	public static final String  IMAGE_ATLASINFO="atlasinfo";//产品晒单--分享展示界面
	public static final String  IMAGE_ATLAS="atlas";//产品晒单--分享
	public static final String  IMAGE_COUPONLIST="couponlist";//团购，优惠券列表界面
	public static final String  IMAGE_RECOMMENDLIST="recommendlist";//推荐页面
	public static final String  IMAGE_SECKILLLIST="seckilllist";//秒杀页面
	public static final String  IMAGE_TRENDSLIST="trendslist";//发展动态页面
	public static final String  IMAGE_NEWRECOMMENDLIST="newrecommendlist";//最新推荐页面
	public static final String  IMAGE_GROUPBUYLIST="groupbuylist";//团购首页
	public static final String  IMAGE_SHOPPINGLIST="shoppinglist";//团购的详情
	
	/*
	 * 网络的访问类型
	 * */
	private String NetStyle ="";
	private final String NETSTYLE_ERROR = "error";//网络错误
	private final String NETSTYLE_NORMAL ="normal";//正常
	private final String NETSTYLE_CMWAP ="cmwap";//cmwap

	
	/*
	 * 设置回调接口,在回调接口中回传图片
	 * */
	public void setDownloadImageBackInterface(DownLoadImageBackInterface imagebackinterface,int index,String style,Activity activity){
		// Must run before execute, because checkNet dereferences mActivity and onPostExecute
		// dereferences mImageBackInterface.
		mImageBackInterface = imagebackinterface;
		mId = index;
		mStyle = style;
		mActivity = activity;
	}
	
	
	/**
	 * 
	 * @description 检测当前网络类型  mobile 
	 */
	private void checkNet(){
		ConnectivityManager connectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// NetStyle ends as error when no network is active, cmwap when a mobile network's extra
		// info contains "cmwap", and normal otherwise.
		if(networkInfo ==null || !networkInfo.isAvailable()){
			//没有网络
			NetStyle =NETSTYLE_ERROR ;
		}else{
			if(networkInfo !=null && networkInfo.isAvailable()){
				if(networkInfo.getTypeName().toLowerCase().indexOf("mobile") != -1){
					if(networkInfo.getExtraInfo().indexOf("cmwap")!=-1)
						NetStyle =NETSTYLE_CMWAP ;
					else
						NetStyle =NETSTYLE_NORMAL ;

				}else{
					NetStyle =NETSTYLE_NORMAL ;
				}
			}
		}
	}

	/**
	 * Runs on the UI thread after doInBackground; result is null when all three tries failed or
	 * the bytes did not decode.
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		mImageBackInterface.DownImageBackInterface(mId,result,mStyle,mPic_Path);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// A try counts as failed only when it yields null, so a first-try success sends one
		// request and three failures send three.
		Bitmap backref = net(params);
		if(backref==null){
			backref= net(params);			
			if(backref==null){
				backref=net(params);
			}
		}
		return backref;
	}
	private Bitmap net(String... params){
		Bitmap baseBitmap = null;
		try {
			String urlString = params[0];	
			mPic_Path = urlString;
			String mainurl ="";

			checkNet();
			if(NetStyle.equals(NETSTYLE_CMWAP)){
				String tmp =urlString.replace("http://", "");
				String[] tmp1 = tmp.split("/");
				mainurl = tmp1[0]; 
				urlString =urlString.replace(tmp1[0], "10.0.0.172");
			}

			URL url = new URL(urlString);//拼凑我们的URL	
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if(NetStyle.equals(NETSTYLE_CMWAP)){
				conn.setRequestProperty("X-Online-Host", mainurl);		
			}
			conn.setDoInput(true);//设定我们的URL连接运行输入
			conn.connect();
			InputStream is = conn.getInputStream();//得到输入流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[256];
			int len =0;
			// read returns -1 at end of stream; each chunk of up to 256 bytes is appended, so the
			// whole body is held in memory before decoding.
			while ((len =is.read(buff))>=0) {
				bos.write(buff,0,len);
			}
			byte[] stream = bos.toByteArray();
			bos.close();
			is.close();
			// decodeByteArray returns null for bytes that are not a decodable image, which
			// doInBackground treats like a failed try.
			baseBitmap = BitmapFactory.decodeByteArray(stream, 0, stream.length);
		} catch (MalformedURLException e) {
		} catch (ProtocolException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		// Every caught exception leaves baseBitmap null, so failures reach the caller only as a
		// null result.
		return baseBitmap;
	}
}
