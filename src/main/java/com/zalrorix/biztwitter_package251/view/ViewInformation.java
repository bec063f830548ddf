/*
 * Shows a web page in one reusable WebView and connects it to the hosting activity. loadWebView
 * inflates the view, registers three JavaScript bridges (CallTel, Shopping, viewInfo) that pass
 * page clicks to the dialer or the activity, and starts a task that loads the URL back on the UI
 * thread. The WebViewClient keeps same-host http links in the view, sends other http links to an
 * external viewer, and turns tel: links into a dial or coupon call. A progress dialog opens with
 * each load and closes when a page finishes. loadWebView must run before release, because release
 * uses the WebView it creates.
 */
package com.zalrorix.biztwitter_package251.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ViewInformation {
	@SuppressWarnings("unused")
	private static final String TAG = "ViewInformation";
	/**
	 * Discards its argument; it has no output.
	 */
	private void sysout(Object msg) {
	}
	private WebView mWebView = null;
	private BizTwitter_package251 mActivity = null;
	private LoadNews loadNews = null;
	
	/**
	 * Most recent URL given to loadWebView; used to compare hosts, sent with coupon parameters and
	 * reloaded as the fallback page.
	 */
	private String pageUrl = null;
	
	public ViewInformation(BizTwitter_package251 activity){
		mActivity = activity;
	}
	
	// 调用电话
	private void callTelAction(String telNum) {
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ telNum));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(callIntent);
	}
	
	public View loadWebView(String url){
		// Only the first call inflates a layout; later calls reuse mWebView and return null.
		View view = null;
		pageUrl = url;
		if(null == mWebView){
			view = mActivity.getLayoutInflater().inflate(R.layout.webview, null);
			mWebView = (WebView) view.findViewById(R.id.webview1);
		}
		// A fresh task is needed on each call because an AsyncTask can execute only once.
		loadNews = new LoadNews();
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.setWebViewClient(mWebViewClient);
		//调用javaScript脚本
		Object bridge = new Object() {
			// 调用native方法
			@JavascriptInterface
			public void clickMethod(final String telNum) {
				callTelAction(telNum);
			}
		};
		mWebView.addJavascriptInterface(bridge, "CallTel");
		bridge = new Object() {
			// 调用购物车javascript
			@JavascriptInterface
			public void clickMethod(final String shoppingItem) {
				mActivity.sendShoppingParameter(shoppingItem);
			}
		};
		mWebView.addJavascriptInterface(bridge, "Shopping");
		
		bridge = new Object() {
			
			@JavascriptInterface
			public void clickMethod(String url) {
				// Only strings that begin with "tel:" are handled; "tel:a%26b" becomes "a&b" and
				// is sent together with pageUrl.
				if (url.indexOf("tel:") == 0) {
					String s = url.substring(4);
					try {
						String decode_url = URLDecoder.decode(s, "UTF-8");
						mActivity.sendCouponParameter(decode_url, pageUrl);
					} catch (UnsupportedEncodingException e) {
						// decode error
						e.printStackTrace();
					}
				}
			}
		};
		mWebView.addJavascriptInterface(bridge, "viewInfo");
		
		mWebView.getSettings().setBlockNetworkImage(false);//显示网络图像
		mWebView.getSettings().setSupportZoom(true);	//支持缩放
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//编码设置
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginsEnabled(true);
		mWebView.getSettings().setSupportMultipleWindows(true);
	    mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);//文字大小
		// The background thread only hands the URL to loadWebUrl, which does the real load on the
		// UI thread.
		loadNews.execute(url,null,null);
		showProgressDialog();
		return view;
	}
	public void loadWebUrl(final String url){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != mWebView && Constants.isLogin) {
					// a logged-in user's phone and password go in the request body, not the address
					mWebView.postUrl(url, ("tel=" + Constants.mobileNum + "&pwd=" + Constants.password).getBytes());
				} else if (null != mWebView){
					mWebView.loadUrl(url);
				}
			}
		});
	}
	public void release(){
		mWebView.destroy();
	}
	
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// If a finished page is a tel: address and there is history, the view steps back and
			// reloads pageUrl.
			if (url.indexOf("tel:") == 0 && mWebView.canGoBack()) {
				mWebView.goBack();
				loadWebUrl(pageUrl);
			}
			closeProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (null != url) {
				if (url.startsWith("http://") && Uri.parse(url).getHost().equals(Uri.parse(pageUrl).getHost())) {
					view.loadUrl(url);
				}else if (url.startsWith("http://")) {
					// other sites open in the browser, away from this page's bridges
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}else if (url.startsWith("tel:")) {
						String s = url.substring(4);
						try {
							// A tel: link containing "&" is decoded as coupon parameters;
							// "tel:123" just opens the dialer with 123.
							if (s.indexOf("&") != -1) {
								String decode_url = URLDecoder.decode(s,"UTF-8");
								mActivity.sendCouponParameter(decode_url, pageUrl);
							} else {
								callTelAction(s);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				}else{
					loadWebUrl(pageUrl);
				}
			} else {
				loadWebUrl(pageUrl);
			}
			// Returning true stops the WebView from loading by itself, so every branch above does
			// its own navigation.
			return true;
		}
	};
	
	private mPDialog myProgressDialog = null;
	private void showProgressDialog() {
		// A dialog that is still showing is kept, while one that was dismissed is replaced, so at
		// most one is tracked.
		if (null == myProgressDialog) {
			myProgressDialog = new mPDialog(mActivity);
			myProgressDialog.setMessage(mActivity.getResources().getString(R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		} else if (!myProgressDialog.isShowing()) {

			myProgressDialog = null;
			myProgressDialog = new mPDialog(mActivity);
			
			myProgressDialog.setMessage(mActivity.getResources().getString(R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();

		}
	}
	public void closeProgressDialog() {
		if (null != myProgressDialog) {
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
		}
		// Cleared even if no dialog existed, so the next showProgressDialog builds a new one.
		myProgressDialog = null;
	}

	private class LoadNews extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			loadWebUrl(params[0]);
			return null;
		}
	}
	
	public class mPDialog extends ProgressDialog {

		public mPDialog(Context context) {
			super(context);
		}

		@Override
		protected void onStop() {
			 // Stopping the dialog, for example when the user cancels it, cancels an unfinished
			 // load task. If the task has already finished, the dialog is closed instead.
			 if(null != loadNews){
					if(loadNews.getStatus() != AsyncTask.Status.FINISHED)
						loadNews.cancel(true);
					else if(loadNews.getStatus() == AsyncTask.Status.FINISHED) closeProgressDialog();
			 }
			 super.onStop();
		}

	}
}
