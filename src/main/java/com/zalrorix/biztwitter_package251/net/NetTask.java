/*
 * Posts an XML request to the server on a background thread and hands the parsed reply to a
 * NetWorkResultInterface. setBackResultInterface supplies the callback, the BaseParser that both
 * builds the request through getXML and parses the reply, and the Activity used for connectivity
 * checks and URL resources. execute then takes the request tag, such as NETWORK_LOGIN, as its
 * first parameter. doInBackground calls net up to three times, and net picks the URL by network
 * type and tag and exchanges UTF-8 text. On failure net records a code in the static
 * BizTwitter_package251.errorCode, which onPostExecute passes to the callback in place of the tag.
 */
package com.zalrorix.biztwitter_package251.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.parse.BaseParser;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.zalrorix.framework.constant.Constant;

/***
 * 联网处理类
 * 
 */
public class NetTask extends AsyncTask<String, String, String> {
	private void  sysout(Object str){
		Log.e("NetTask", "NetTask-"+str.toString());
	}

	private static final String TAG = "NetTask";

	/**
	 * Set from params[0] in doInBackground and read again in net and onPostExecute; AUTO_UPDATE
	 * changes both the URL and how an empty result is tagged.
	 */
	private String workStyle = "";// 向服务器提交的标识

	private NetWorkResultInterface nwri = null;// 获取服务器返回数据的接口

	private BaseParser baseParser = null;// 解析数据的类

	private Activity mActivity= null ;

	/**
	 * 网络的访问类型
	 * */
	private String NetStyle ="";
	private final String NETSTYLE_ERROR = "error";//网络错误
	private final String NETSTYLE_NORMAL ="normal";//正常 
	private final String NETSTYLE_CMWAP ="cmwap";//cmwap

	/**
	 * 向服务器提交的标识
	 * */
	// 自动更新
	public static final String AUTO_UPDATE = "autoupdate";
	//登录
	public static final String NETWORK_LOGIN="login";
	// 获取频道列表
	public static final String NETWORK_GETCHANNEL = "getchannel";
	// 获取地图咨询、商圈简介列表
	public static final String NETWORK_GETMESSAGELIST = "getmessagelist";
	// 获取地图咨询、商圈简介内容
	public static final String NETWORK_GETMESSAGECONTENT = "getmessagecontent";
	// 获取地图咨询、商圈简介条数
	public static final String NETWORK_GETMESSAGECOUNT = "getmessagecount";
	// 获取产品晒单列表
	public static final String NETWORK_GETATLASLIST = "getatlaslist";
	// 获取产品晒单信息
	public static final String NETWORK_GETATLASINFO = "getatlasinfo";
	// 获取点评列表
	public static final String NETWORK_GETCOMMENTLIST = "getcommentlist";
	// 获取产品晒新列表
	public static final String NETWORK_GETPRODUCTRELEASELIST = "getproductreleaselist";
	// 提交点评
	public static final String NETWORK_SUBMITCOMMENT = "submitcomment";
	// 获取折扣信息列表
	public static final String NETWORK_GETBARGAINLIST = "getbargainlist";
	// 获取企业文化
	public static final String NETWORK_GETFAQLIST = "getfaqlist";
	// 提交问题
	public static final String NETWORK_SUBMITQUESTION = "submitquestion";
	// 获取公司简介
	public static final String NETWORK_GETABOUTINFO = "getaboutinfo";
	// 后台分享信息
	public static final String NETWORK_GETRECOMMENDLIST = "getrecommendlist";
	// 获取秒杀列表
	public static final String NETWORK_GETSECKILLLIST="getseckilllist";
	// 获取发展动态列表
	public static final String NETWORK_GETTRENDSLIST="gettrendslist";
	// 获取抢券公告列表
	public static final String NETWORK_GETCPNEVENTLIST="getcpneventlist";
	// 获取优惠券列表
	public static final String NETWORK_GETCOUPONLIST="getcouponlist";
	// 获取团购列表
	public static final String NETWORK_GETGROUPBUYLIST="getgroupbuylist";
	// 获取优惠券信息
	public static final String NETWORK_GETCOUPON="getcoupon";
	//确认交易
	public static final String NETWORK_CONFIRMORDER="confirmorder";
	//删除团购信息
	public static final String NETWORK_DELETEORDER="deleteorder";
	//获取订单记录
	public static final String NETWORK_GETMYORDERLIST="getmyorderlist";
	//获取秒杀团购首页
	public static final String NETWORK_GETPLAUNCHLIST="getplaunchlist";
	//获取搜索的列表
	public static final String NETWORK_SEARCHLIST="searchlist";
	//购买支付
	public static final String NETWORK_SHOPPINGPAY="shoppingpay";
	/**
	 * 设置回调接口
	 * 
	 * @param nwri
	 *            接口
	 */
	public void setBackResultInterface(NetWorkResultInterface nwri,
			BaseParser baseParser,Activity activity) {
		// Must run before execute, since doInBackground, net and onPostExecute all dereference
		// these fields.
		this.nwri = nwri;
		this.baseParser = baseParser;
		mActivity = activity;
	}

	@Override
	protected void onPostExecute(String result) {
		// Null or empty means the tries failed or the server sent an empty body; the callback then
		// gets a null Vector, tagged with workStyle for AUTO_UPDATE and with the shared errorCode
		// for every other request.
		if (result == null || result.length() == 0) {
			if(workStyle.equals(AUTO_UPDATE))
				nwri.backResultInterface(null, workStyle);
			else
				nwri.backResultInterface(null, BizTwitter_package251.errorCode);
		} else
			nwri.backResultInterface(baseParser.parser(result), workStyle);
	}

	
	/**
	 * 
	 * @description 检测当前网络类型  mobile 
	 */
	private void checkNet(){
		ConnectivityManager connectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if(networkInfo ==null || !networkInfo.isAvailable()){
			//没有网络
			NetStyle =NETSTYLE_ERROR ;
		}else{
			if(networkInfo !=null && networkInfo.isAvailable()){
				if(networkInfo.getTypeName().toLowerCase().indexOf("mobile") != -1){
					// A mobile network counts as cmwap when its extra info contains "cmwap"; any
					// other available network is normal.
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
	@Override
	protected String doInBackground(String... params) {
		// Stored before any request so net can choose the update URL and onPostExecute can tag the
		// result.
		workStyle = params[0];
		
		// The body is built once and the same text is resent on each retry.
		String sendtext = baseParser.getXML();
		String backString = net(sendtext);
		// net() answers "error" when the exchange failed; a reply that mentions the word is a reply
		if(backString ==null || "".equals(backString) ||"error".equals(backString)){
			// The second and third tries run only when the previous one gave null, empty or
			// exactly error, so at most three requests are sent.
			backString = net(sendtext);
			if(backString ==null || "".equals(backString) ||"error".equals(backString)){
				backString=net(sendtext);
			}
		}
		// After three failures the marker becomes null, so onPostExecute reports errorCode instead
		// of parsing the word error.
		if("error".equals(backString))
			backString = null;
		return backString;
	}
	private String net(String sendtext){
		String backstring = "";
		try {
			// Rechecked on every try; cmwap selects the cmwap string resource and anything else,
			// error included, selects mainurl1, each followed by mainurl2.
			checkNet();
			String urlString="";
			if(NetStyle.equals(NETSTYLE_CMWAP) ){
				urlString ="http://"+ mActivity.getResources().getString(R.string.cmwap)+mActivity.getResources().getString(R.string.mainurl2);		
			}
			else
				urlString ="http://"+mActivity.getResources().getString(R.string.mainurl1)+mActivity.getResources().getString(R.string.mainurl2);		
			// Checked after the host choice, so an update request always goes to updateurl1 plus
			// updateurl2 whatever the network type.
			if(workStyle.equals(AUTO_UPDATE)){
				urlString ="http://"+mActivity.getResources().getString(R.string.updateurl1)+mActivity.getResources().getString(R.string.updateurl2);
			}		
			URL url = new URL(urlString);// 拼凑我们的URL
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Sent on every request, cmwap or not, and always names mainurl1.
			conn.setRequestProperty("X-Online-Host", mActivity.getResources().getString(R.string.mainurl1));
			conn.setDoInput(true);// 设定我们的URL连接运行输入
			conn.setDoOutput(true);// 设定我们的URL连接运行输出
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "text/html");//提交的数据类型为text/html
			// 60 * 1000 ms allows up to one minute for connecting and one minute for each blocking
			// read.
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.connect();

			// The body is written after connect; closing the writer also closes the connection's
			// output stream before the reply is read.
			BufferedWriter output = new BufferedWriter(
					new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			output.write(sendtext);
			output.flush();
			output.close();
			InputStream is = conn.getInputStream();// 得到输入流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[256];
			int len = 0;
			while ((len = is.read(buff)) >= 0) {
				bos.write(buff, 0, len);
			}
			byte[] stream = bos.toByteArray();
			bos.close();
			// Decoding waits until the whole body is buffered, so a multibyte UTF-8 character
			// split across two 256-byte reads stays intact.
			backstring = new String(stream, "UTF-8");
			is.close();
		} catch (MalformedURLException e) {
			// Each catch stores its code in the static errorCode, shared by every NetTask, and
			// returns the error marker that doInBackground retries on.
			BizTwitter_package251.errorCode=Constant.MALFORMEDURLEXCEPTION;
			e.printStackTrace();
			backstring ="error";
		} catch (ProtocolException e) {
			BizTwitter_package251.errorCode=Constant.PROTOCOLEXCEPTION;
			e.printStackTrace();
			backstring ="error";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			BizTwitter_package251.errorCode=Constant.UNSUPPORTEDENCODINGEXCEPTION;
			backstring ="error";
		} catch (IOException e) {
			// The match is on the lowercased toString text, so java.net.UnknownHostException: h
			// becomes java.net.unknownhostexception: h, which contains unknownhost.
			String data =e.toString();
			// 无法解析主机时使用单独的错误码
			if(data.toLowerCase().indexOf("unknownhost")!=-1)
				BizTwitter_package251.errorCode=Constant.UNKNOWNHOSTEXCEPTION;
			else
				BizTwitter_package251.errorCode=Constant.IOEXCEPTION;
			e.printStackTrace();
			backstring ="error";
		}
		// Returns the reply text, error after any caught exception, or an empty string for an
		// empty reply body.
		return backstring;
	}
}
