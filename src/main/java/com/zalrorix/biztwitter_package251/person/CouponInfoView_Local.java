/*
 * Shows the coupon stored in PersonManager.tempCoupon: name, validity, image, download count,
 * detail and one block per shop parsed from its shop string. The comment button and each shop's
 * map view call web(), which replaces the whole content view with a web page for the coupon's URL
 * and keeps it in webView. While webView is set, the back key rebuilds the coupon layout through
 * onResume instead of closing the activity.
 */
package com.zalrorix.biztwitter_package251.person;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.view.ViewInformation;

public class CouponInfoView_Local extends Activity {
	
	
	private View.OnClickListener clickComment = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			web();
		}
	};
	
	/** 返回 */
	private View.OnClickListener clickBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/** 保存页面打开的view */
	private View webView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	protected void onResume() {
		super.onResume();
		// setContentView here inflates a fresh layout, so shop rows added by an earlier
		// initViewData do not pile up on resume or on return from the web page.
		setContentView(R.layout.couponinfoview_local);
		//初始化view
		initViewData();
		
	}
	
	/* 初始化view */
	private void initViewData() {
		((Button) findViewById(R.id.localCouponBack)).setOnClickListener(clickBack);
		// Everything below, including the comment button's listener, is set only when a coupon was
		// stored beforehand; with null, only the back button works.
		if(PersonManager.tempCoupon != null){
			//名称
			((TextView) findViewById(R.id.CouponNameView)).setText(PersonManager.tempCoupon.getName());
			//有效期
			((TextView)findViewById(R.id.CouponValidityView)).setText(PersonManager.tempCoupon.getValidity());
			//图片
			((ImageView) findViewById(R.id.CouponImageView)).setImageBitmap(PersonManager.tempCoupon.getBitmap());
			
			//已下载的数量
			((TextView) findViewById(R.id.CouponDownLoadView)).setText(PersonManager.tempCoupon.getDownLoadedCount());
			//优惠券详情
			((TextView) findViewById(R.id.CouponDetailView)).setText(PersonManager.tempCoupon.getDetail());
			
			//商店名称 
			//s的格式为的名称||电话号码||地址 用||分割
			String ShopList = PersonManager.tempCoupon.getShopName();
				// Field separators || become @ and shops are split on #; for example
				// A||123||Road#B||456 becomes A@123@Road and B@456, giving a name, phone and
				// address for A and a name and phone for B.
				ShopList = ShopList.replace("||", "@");
			String shops[] = ShopList.split("#");
			LinearLayout layout = (LinearLayout) findViewById(R.id.shopLayout);
			//文字属性
			LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_params.leftMargin = 10;
			
			//创建button
			int buttonWidth = ((BitmapDrawable) getResources().getDrawable(R.drawable.localconpon_buttonbg))
			.getBitmap().getWidth();
			int buttonHeight = ((BitmapDrawable) getResources().getDrawable(R.drawable.localconpon_buttonbg)).
			getBitmap().getHeight();
		    // The map view uses the background bitmap's own pixel width and height and sits at the
		    // right edge.
		    LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(
		    				buttonWidth , buttonHeight);
			button_params.gravity = android.view.Gravity.RIGHT;
			for(int i=0;i<shops.length;i++){
				// Fields go by position: index 0 is the name, 1 the phone and 2 the address, each
				// shown after its label string from resources.
				String s[] = shops[i].split("@");
				TextView name = new TextView(this);//店名
				TextView address = new TextView(this);//地址
				TextView tel = new TextView(this);//电话
				TextView map = new TextView(this);//地图显示
				TextView line = new TextView(this);//行
				if(s.length>0){
					name.setText(getResources().getString(R.string.local_CouponShopName)+s[0]);//连接文字
					}
				if(1<s.length){
					tel.setText(getResources().getString(R.string.local_CouponShopTel)+s[1]);}
				if(2<s.length){
					address.setText(getResources().getString(R.string.local_CouponShopAddress)+s[2]);}
				map.setBackgroundResource(R.drawable.localconpon_button_status);
				map.setText(getResources().getString(R.string.local_MapText));
				map.setOnClickListener(clickMap);//显示地图点击
				line.setBackgroundResource(R.drawable.listdivider);
				name.setTextColor(0xFF4F4741);
				address.setTextColor(0xFF4F4741);
				tel.setTextColor(0xFF4F4741);
				map.setTextColor(0xffffffff);
				name.setTextSize(18);
				address.setTextSize(18);
				tel.setTextSize(18);
				map.setTextSize(12);
				map.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				name.setLayoutParams(tv_params);
				address.setLayoutParams(tv_params);
				tel.setLayoutParams(tv_params);
				map.setLayoutParams(button_params);
				line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,2));

				// A field view is added only when its index was present after the split, so a shop
				// with fewer fields gets fewer lines; the divider is added for every shop.
				if (s.length > 0 && name.getText() != null && name.getText().length() != 0) {
					layout.addView(name);
				}
				if (1 < s.length && tel.getText() != null && tel.getText().length() != 0) {
					layout.addView(tel);
				}
				if (2 < s.length && address.getText() != null && address.getText().length() != 0) {
					layout.addView(address);
				}
				layout.addView(line);
				
				
			}
			((Button) findViewById(R.id.CouponCommentView)).setOnClickListener(clickComment);
			}	
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back while the web page shows rebuilds the coupon layout and clears webView;
				// otherwise the activity closes. Returning true consumes the key.
				if (webView != null) {
					onResume();
					webView = null;
				} else {
					finish();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

private void web() {
		// With Constants.netError set only a toast appears; otherwise ViewInformation, built on
		// Constants.mainActivity, loads the coupon's web URL into a view that replaces the
		// content.
		if (Constants.netError) {
			String s = getResources().getString(R.string.netdateerror);
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		} else {
			ViewInformation info = new ViewInformation(Constants.mainActivity);
			webView = info.loadWebView(PersonManager.tempCoupon.getWebUrl());
			setContentView(webView);
		}
	}



private android.view.View.OnClickListener clickMap = new android.view.View.OnClickListener(){
	@Override
	public void onClick(View v) {
		web();
	}
};
	
}
