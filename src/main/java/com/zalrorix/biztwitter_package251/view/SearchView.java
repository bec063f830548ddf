/*
 * Shows keyword search results inside the main activity, taking over its title bar with a back
 * button and listing matches with a trailing "more" row. loadSearchView builds the first page from
 * a caller-supplied result; further pages are requested through the activity's network call and
 * arrive in backResultInterface, which appends them to the shared listData and refreshes the
 * adapter. Tapping an atlas item fetches atlas info and then opens a separate activity; tapping
 * any other item swaps the list for a web view until the back button restores it. setSearchType
 * and setSearchText must be called before paging, because the "more" request reuses them.
 */
package com.zalrorix.biztwitter_package251.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.entity.search.SearchItemData;
import com.zalrorix.biztwitter_package251.entity.search.SearchListData;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package251.parse.search.SearchListParser;

import java.util.Vector;

public class SearchView extends BaseView implements NetWorkResultInterface {

	private BizTwitter_package251 activity = null;
	private RelativeLayout loginLabelLayout = null;
	private BaseView oldBaseView = null;
	private LinearLayout searchResultLayout = null;
	private boolean isWeb = false;
	/**
	 * Children of searchResultLayout saved so backView can put them back after a web view replaced
	 * them; filled only while isFirstTime is true.
	 */
	private Vector<View> vectorBack = new Vector<View>(3);
	private View webView = null;
	private TextView backText = null;
	private String searchType = null;
	private String searchText = null;
	/**
	 * Next page to request: page 1 comes from the caller's vector, so the first "more" asks for
	 * page 2 and a non-empty reply moves this to 3.
	 */
	private int pageNum = 2;
	private SearchListAdapter adapter = null;
	private boolean isFirstTime = false;
	private SearchListData listData = null;
	

	/**
	 * Requests page pageNum with 10 items per page; the reply is handled by backResultInterface
	 * under NETWORK_SEARCHLIST.
	 */
	private View.OnClickListener moreClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.netWork(NetTask.NETWORK_SEARCHLIST, SearchView.this,
					new SearchListParser(searchText, searchType, pageNum, 10),
					true);
		}
	};
	/**
	 * Kept in fields because the atlas reply handler needs them for the Intent extras after the
	 * network call returns.
	 */
	private String atlasId  = null;
	private int photoSize = 0;
	private View.OnClickListener itemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only list rows carry a SearchItemData tag, so clicks on anything else are ignored.
			if (v.getTag()!=null&&v.getTag() instanceof SearchItemData) {
				SearchItemData itemData = (SearchItemData) v.getTag();
				// A type containing the localized atlas label chooses the atlas path; every other
				// type opens the item's URL in a web view.
				if (itemData.getType().contains(
						activity.getResources().getString(
								R.string.searchResult_Atlas))) {// 图集搜索
					atlasId = itemData.getAtlasId();//图集id
					photoSize = itemData.getPhotoIds().size();//图集大小
					// 根据搜索条件取得最新的，最多可展现20个图片的图集
					activity.netWork(NetTask.NETWORK_GETATLASINFO, SearchView.this,
							new AtlasInfoParse(itemData.getAtlasId(), itemData
									.getPhotoIds().get(0), "", "", "20",
									activity.screenWidth, activity.screenHeight),
							true);
					Constants.savePhotoIds = itemData.getPhotoIds();
				} else {
					ViewInformation vi = new ViewInformation(activity);
					// Clears the list children, which vectorBack holds so they can be re-added
					// later.
					searchResultLayout.removeAllViews();
					webView = vi.loadWebView(itemData.getUrl());
					searchResultLayout.addView(webView);
					// Makes the back button restore the list instead of leaving the search view.
					isWeb = true;
				}
			}
		}
	};
	
	public SearchView(BizTwitter_package251 activity) {
		this.activity = activity;
		isWeb = false;
		// Forces the first non-empty load to record the result layout's children into vectorBack.
		isFirstTime = true;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public BaseView loadSearchView(Vector<SearchListData> vector,
			BaseView oldBaseView) {
		this.oldBaseView = oldBaseView;
		// Runs on every load, so the title bar is rebuilt and a new back button is added each
		// time.
		initStyle();
		// With no results, searchResultLayout is not set and no list or adapter is built.
		if (vector.size() == 0) {// 搜索结果为0，显示相关信息
			mainView = activity.getLayoutInflater().inflate(
					R.layout.searchresultview_nodata, null);
		} else {
			if (vectorBack != null) {
				vectorBack.clear();
			}
			mainView = activity.getLayoutInflater().inflate(
					R.layout.searchresultview, null);
			searchResultLayout = (LinearLayout) mainView
					.findViewById(R.id.searchResultLayout);
			initList(vector);
			if (isFirstTime) {
				for (int i = 0; i < searchResultLayout.getChildCount(); i++) {
					setViewAddBack(searchResultLayout.getChildAt(i));
				}
				isFirstTime = false;
			}
		}
		// The caller's vector is emptied, so it cannot be reused after this call.
		vector.clear();
		return this;
	}

	/**
	 * 初始化主结果列表
	 */
	private void initList(Vector<SearchListData> vector) {
		if (adapter != null) {
			adapter = null;
		}
		// Only the first element is used; it becomes the shared list that later pages are appended
		// to.
		listData = vector.get(0);
		boolean isShowMoreButton;
		// "down" and "up/down" mean more pages remain, so the footer button is shown.
		if (listData.getPage_Flag().equals("down") || listData.getPage_Flag().equals("up/down")) {
			isShowMoreButton = true;
		} else {
			isShowMoreButton = false;
		}
		((TextView) mainView.findViewById(R.id.searchCountText)).setText(""
				+ listData.getItemVector().size());
		ListView searchList = (ListView) mainView.findViewById(R.id.searchList);
		adapter = new SearchListAdapter();
		adapter.setIsShowMoreButton(isShowMoreButton);
		searchList.setAdapter(adapter);
		vector.clear();
	}

	private void setViewAddBack(View newview) {
		vectorBack.add(newview);
	}

	private void backView() {
		// Only acts when a web view is showing; the saved children are re-added in their original
		// order.
		if (webView != null) {
			searchResultLayout.removeView(webView);
			for (int i = 0; i < vectorBack.size(); i++) {
				searchResultLayout.addView(vectorBack.get(i));
			}
		}
		webView = null;
	}

	public void restoreStyle() {
		if (loginLabelLayout != null) {
			if (backText != null) {
				loginLabelLayout.removeView(backText);
			}
			loginLabelLayout.setBackgroundResource(R.drawable.a01);
			View personView = loginLabelLayout.findViewById(R.id.personCenter);
			View loginView = loginLabelLayout.findViewById(R.id.login);
			// Each child is made visible, then the login check re-hides whichever of personCenter
			// or login does not fit Constants.isLogin, so the end state shows exactly one of them.
			for (int i = 0; i < loginLabelLayout.getChildCount(); i++) {
				loginLabelLayout.getChildAt(i).setVisibility(View.VISIBLE);
				if (Constants.isLogin) {
					if (personView.getVisibility() != View.VISIBLE) {
						personView.setVisibility(View.VISIBLE);
					}
					if (loginView.getVisibility() != View.INVISIBLE) {
						loginView.setVisibility(View.INVISIBLE);
					}
				} else {
					if (personView.getVisibility() != View.INVISIBLE) {
						personView.setVisibility(View.INVISIBLE);
					}
					if (loginView.getVisibility() != View.VISIBLE) {
						loginView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	/**
	 * 初始化标题栏及返回按钮
	 */
	private void initStyle() {
		loginLabelLayout = (RelativeLayout) activity.getMainLayout()
				.findViewById(R.id.loginlabel);
		// Every existing title bar child is hidden so only the back button added below remains
		// visible.
		loginLabelLayout.setBackgroundResource(R.drawable.a01);
		for (int i = 0; i < loginLabelLayout.getChildCount(); i++) {
			loginLabelLayout.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		backText = new TextView(activity);
		backText.setTextColor(0xFF78865F);
		backText.setBackgroundResource(R.drawable.a03);
		backText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN shows the pressed drawable; the action runs only on UP, and returning true
				// consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					backText.setBackgroundResource(R.drawable.a02);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					backText.setBackgroundResource(R.drawable.a03);
					//判断是否是搜索web结果
					if (isWeb) {//恢复列表View
						backView();
						isWeb = false;
					} else {//返回上一层View
						// Leaving the search view restores the title bar before handing control
						// back to the previous view.
						restoreStyle();
						activity.backLastStatus();
						activity.setView(oldBaseView);
					}
				}
				return true;
			}
		});
		// The button is sized to the bitmap of its normal-state drawable so the background is not
		// scaled.
		int backButtonWidth = ((BitmapDrawable) activity.getResources()
				.getDrawable(R.drawable.a03)).getBitmap().getWidth();
		int backButtonHeight = ((BitmapDrawable) activity.getResources()
				.getDrawable(R.drawable.a03)).getBitmap().getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				backButtonWidth, backButtonHeight);
		params.leftMargin = 10;
		params.addRule(15);
		backText.setGravity(Gravity.CENTER);
		backText.setLayoutParams(params);
		backText.setText(R.string.back);
		loginLabelLayout.addView(backText);
	}
	
	@Override
	public void backResultInterface(Vector vector, String netWorkStyle) {
		if (NetTask.NETWORK_SEARCHLIST.equals(netWorkStyle)) {

			if (vector != null && vector.size() > 0) {
				SearchListData tempListData = (SearchListData) vector.get(0);
				// New page items are appended to listData, the list the adapter reads, so earlier
				// results stay. Example: 10 loaded plus 10 returned shows 20.
				for (int i = 0; i < tempListData.getItemVector().size(); i++) {
					listData.getItemVector().add(tempListData.getItemVector().get(i));
				}
				// Incremented only after a non-empty reply, so an empty or failed page is
				// requested again on the next click.
				pageNum ++;//分页自增1
				boolean isShowMoreButton;
				// The newest page's flag decides whether the footer still offers "more".
				if (tempListData.getPage_Flag().equals("down") || tempListData.getPage_Flag().equals("up/down")) {//页码标识
					isShowMoreButton = true;
				} else {
					isShowMoreButton = false;
				}
				tempListData.getItemVector().clear();
				adapter.setIsShowMoreButton(isShowMoreButton);
				((TextView) mainView.findViewById(R.id.searchCountText)).setText(""+ listData.getItemVector().size());
				adapter.notifyDataSetChanged();
			}
		} else if (NetTask.NETWORK_GETATLASINFO.equals(netWorkStyle)) {
			if (vector != null && vector.size() > 0) {
				// The fetched atlas is passed to the next activity through a static field rather
				// than the Intent.
				Constants.mAtlasInfo = (AtlasInfo) vector.get(0);
				Intent intent = new Intent();
				intent.putExtra("atlasId", atlasId);
				intent.putExtra("photoSize", photoSize);
				intent.putExtra("pageNum", "0");
				intent.setClass(activity, AtlasInfoView_SearchResult.class);
				activity.startActivity(intent);
				Constants.mainActivity = activity;
			}
		}
		// The progress dialog is closed for every reply, including empty ones and unknown types.
		activity.closeProgressDialog();

		if (vector != null) {
			vector.clear();
		}
	}

	private class SearchListAdapter extends BaseAdapter {

		private boolean isShowMoreButton = false;

		public void setIsShowMoreButton(boolean isShowMoreButton) {
			this.isShowMoreButton = isShowMoreButton;
		}

		@Override
		public int getCount() {
			// One extra row beyond the items holds the "more" footer.
			return listData.getItemVector().size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return listData.getItemVector().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// The position equal to the item count is the footer; it stays in the list but is made
			// invisible when no pages remain.
			if (position == listData.getItemVector().size()) {// 最后的item
				view = activity.getLayoutInflater().inflate(
						R.layout.searchresult_morebutton, null);
				if (isShowMoreButton) {
					view.setVisibility(View.VISIBLE);
					view.findViewById(R.id.searchmorebutton).setOnClickListener(
							moreClick);
				} else {
					view.setVisibility(View.INVISIBLE);
					view.setOnClickListener(null);
				}
			} else {
				// A new row is inflated for every call; convertView is not reused.
				view = activity.getLayoutInflater().inflate(
						R.layout.searchresult_listitem, null);
				view.setOnClickListener(itemClick);
				SearchItemData itemData = (SearchItemData) listData.getItemVector().get(
						position);
				// The tag is how itemClick finds the data behind a tapped row.
				view.setTag(itemData);

				((TextView) view.findViewById(R.id.showTypeView))
						.setText("[" + itemData.getType() + "]");
				((TextView) view.findViewById(R.id.showNameView))
						.setText(itemData.getName());
			}
			return view;
		}
	}
}
