/*
 * Builds and drives a channel screen: a horizontally scrolled row of sub-channel tabs above a
 * content area that holds a paged list, a photo-album grid with a photo viewer, or a company info
 * page. A tab click resets the page counters and asks the host activity for a fetch, passing this
 * view as receiver. backResultInterface then either seeds a list and rebuilds the content area or
 * appends a further page, and starts image loading. Images come from the FileManager file cache
 * when present, otherwise from DownLoadImageTask, whose results reach DownImageBackInterface keyed
 * by list index; there they are saved to the cache and the adapter is refreshed. A Vector of views
 * acts as a back stack for the content area, and the inner adapters request the next page when
 * their last row is drawn and the list's page flag allows it.
 */
package com.zalrorix.biztwitter_package251.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package251.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package251.entity.channel.about.AboutInfo;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasItem;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasList;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainList;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponList;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyItem;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyList;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillItem;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillList;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsList;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package251.entity.product_release.ProductItem;
import com.zalrorix.biztwitter_package251.entity.product_release.ProductList;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.channel.about.AboutUsParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasListParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.PhotoPostCommentParser;
import com.zalrorix.biztwitter_package251.parse.channel.bargain.BargainListParser;
import com.zalrorix.biztwitter_package251.parse.channel.coupon.CouponListParse;
import com.zalrorix.biztwitter_package251.parse.channel.groupbuy.GroupBuyListParser;
import com.zalrorix.biztwitter_package251.parse.channel.seckill.SeckillListParser;
import com.zalrorix.biztwitter_package251.parse.channel.trends.TrendsListParser;
import com.zalrorix.biztwitter_package251.parse.product_release.ProductReleaseParser;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;
import com.zalrorix.biztwitter_package251.util.Tool;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance serves one main channel. It keeps a list object and an adapter for each list kind,
 * but the content area shows one at a time. Which tab is active is recorded only by highlight
 * state (see changeColor and itemClick), not by a separate field.
 */
public class ChannelView extends BaseView implements NetWorkResultInterface,
		DownLoadImageBackInterface {

	/**
	 * Host activity. It supplies the layout inflater, resources, screen size, network requests and
	 * dialogs, plus the title and bottom bars that the photo viewer hides.
	 */
	private BizTwitter_package251 activity = null;
	/**
	 * Network style constant that picks which list kind loadChannelView seeds from the vector it
	 * is given.
	 */
	private String mStyle = null;
	/**
	 * Source of the sub-channels turned into tabs; its sub-channel vector is read again on every
	 * rebuild.
	 */
	private MainChannel mMainChannel = null;

	private CouponListAdapter mCouponListAdapter = null;
	private GroupBuyListAdapter mGroupBuyListAdapter = null;
	private BargainListAdapter mBargainListAdapter = null;
	private TrendsListAdapter mTrendsListAdapter = null;
	private SeckillListAdapter mSeckillListAdapter = null;
	private ProductListAdapter mProductListAdapter = null;
	/**
	 * A null list means no page is held yet. backResultInterface treats a reply that arrives while
	 * its field is null as a first page and rebuilds the screen; otherwise it appends the reply's
	 * items. sectionClick nulls most of these before fetching, so a tab switch starts fresh.
	 */
	private CouponList mCouponList = null;
	private GroupBuyList mGroupBuyList = null;
	private AtlasList mAtlasList = null;
	private BargainList mBargainList = null;
	private TrendsList mTrendsList = null;
	private SeckillList mSeckillList = null;
	private ProductList mProductList = null;

	// 记录主界面
	private LinearLayout linearLayout_channeltext = null;

	// 顶部数据的显示区域
	private LinearLayout linearLayout_listview = null;

	// 顶部listView
	private ListView listView = null;

	// 保存列表
	private Vector<View> vectorBack = new Vector<View>(3);

	// 优惠信息
	private TextView tv_coupon = null;
	// 还价
	private TextView tv_bargain = null;
	// 团购
	private TextView tv_groupbuy = null;
	// 图册
	private TextView tv_atlas = null;
	// 秒杀
	private TextView tv_seckill = null;
	// 关于我们
	private TextView tv_about = null;

	// 秒杀加载数据
	private int SeckillPageNum = 1;
	// 动态加载数据
	private int TrendsPageNum = 1;
	// 还价
	private int BargainPageNum = 1;
	// 团购
	private int GroupBuyPageNum = 1;
	/**
	 * Page counters start at 1 and are reset to 1 by every tab click. An adapter increments its
	 * own counter just before requesting the next page, so after two extra loads a counter reads
	 * 3.
	 */
	private int ProductPageNum = 1;
	// 优惠信息
	private int CouponPageNum = 1;
	/**
	 * Parallel to tv_trendsVector: both get an entry in the same branch of loadChannelView, so
	 * index i in one matches index i in the other. index_trends is an index into both.
	 */
	private Vector<String> sectionId = new Vector<String>(3);
	private Vector<TextView> tv_trendsVector = new Vector<TextView>(3);// 保存行业动态的体量

	/**
	 * Same pairing for the product tabs: productId[i] is the sub-channel id carried as the tag of
	 * tv_productVector[i], and index_product points into both.
	 */
	private Vector<String> productId = new Vector<String>(3);
	private Vector<TextView> tv_productVector = new Vector<TextView>(3);
	// 默认的新闻显示图片
	private Bitmap noNewsIcon = null;

	/**
	 * 构造方法
	 * 
	 * @param bizTwitter
	 *            上下文
	 * @param style
	 *            显示的类型
	 * @param mainChannel
	 *            二级频道实体集
	 */
	public ChannelView(BizTwitter_package251 bizTwitter, String style,
			MainChannel mainChannel) {
		// Only stores its arguments; no view exists until loadChannelView runs, so that must be
		// called before anything touches the layout fields.
		activity = bizTwitter;
		mStyle = style;
		mMainChannel = mainChannel;
	}

	// 主页面View
	public void setChannelMainView(View mainView) {
		// Presets mainView; if it is non-null and loadChannelView then gets an empty vector, this
		// view is kept instead of rebuilt.
		this.mainView = mainView;
	}

	// 改变界面
	public BaseView loadChannelView(Vector vector) {
		// Rebuilds when nothing is built yet or when fresh data arrives; with a built view and an
		// empty vector the current screen is returned unchanged. A rebuild makes a new tab vector
		// and new layouts, so references to older tab views no longer match the screen.
		if (mainView == null || vector.size() > 0) {
			// 填充二级频道的byView
			channelViewAdapterVec = new Vector<TextView>();

			// 导入频道界面
			mainView = activity.getLayoutInflater().inflate(R.layout.channel,
					null);

			// 记录主界面
			linearLayout_channeltext = (LinearLayout) mainView
					.findViewById(R.id.channel_text);

			// 记录主要数据的显示区域
			linearLayout_listview = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.listview, null);

			// 记录主要数据listView
			listView = (ListView) linearLayout_listview
					.findViewById(R.id.listview);

			// 二级频道数目
			int channelSize = mMainChannel.getSubChannelVector().size();
			// One TextView is made per sub-channel, but only those with a listed parent id become
			// tabs. The rest are dropped, so the tab count can be smaller than the sub-channel
			// count.
			for (int i = 0; i < channelSize; i++) {
				TextView textView = new TextView(activity);
				SubChannel subChannel = (SubChannel) mMainChannel.getSubChannelVector().get(i);
				if ("4".equals(subChannel.getParentId())
						|| "11".equals(subChannel.getParentId())
						|| "10".equals(subChannel.getParentId())
						|| "3".equals(subChannel.getParentId())
						|| "12".equals(subChannel.getParentId())
						|| "9".equals(subChannel.getParentId())
						|| "14".equals(subChannel.getParentId())
						|| "15".equals(subChannel.getParentId())) {
					textView.setTextSize(16);
					textView.setText(subChannel.getName());
					textView.setTextColor(activity.getResources().getColor(
							R.drawable.subchannelColor));
					// Wrap-content sizing lets each tab fit its label, and the 20-pixel side
					// padding spaces the tabs apart in the strip.
					Gallery.LayoutParams lp = new Gallery.LayoutParams(
							Gallery.LayoutParams.WRAP_CONTENT,
							Gallery.LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(lp);
					textView.setPadding(20, 0, 20, 0);
					// The parent id is parsed into the view id, and sectionClick later dispatches
					// on that id, so these string literals and the ones in sectionClick must stay
					// in step. If several sub-channels share a single-tab parent id, each is added
					// as a tab but the field keeps only the last.
					if ("4".equals(((SubChannel) subChannel).getParentId())) {
						tv_coupon = textView;
						tv_coupon.setId(Integer.parseInt("4"));
						channelViewAdapterVec.add(tv_coupon);
					} else if ("11".equals(((SubChannel) subChannel)
							.getParentId())) {
						tv_groupbuy = textView;
						tv_groupbuy.setId(Integer.parseInt("11"));
						channelViewAdapterVec.add(tv_groupbuy);
					} else if ("10".equals(((SubChannel) subChannel)
							.getParentId())) {
						tv_atlas = textView;
						tv_atlas.setId(Integer.parseInt("10"));
						channelViewAdapterVec.add(tv_atlas);
					} else if ("3".equals(((SubChannel) subChannel)
							.getParentId())) {
						tv_bargain = textView;
						tv_bargain.setId(Integer.parseInt("3"));
						channelViewAdapterVec.add(tv_bargain);
					} else if ("12".equals(((SubChannel) subChannel)
							.getParentId())) {
						tv_seckill = textView;
						tv_seckill.setId(Integer.parseInt("12"));
						channelViewAdapterVec.add(tv_seckill);
					} else if ("9".equals(((SubChannel) subChannel)
							.getParentId())) {
						// Several sub-channels can share this parent id; each becomes its own tab,
						// with the sub-channel id kept as tag and appended to sectionId so
						// sectionClick can find its index. For example, sub-channels with ids "21"
						// and "22" give tabs tagged "21" and "22" at indexes 0 and 1.
						SubChannel subchannel = subChannel;
						sectionId.add(subchannel.getId());
						textView.setTag(subchannel.getId());
						textView.setId(Integer.parseInt("9"));
						channelViewAdapterVec.add(textView);
						tv_trendsVector.add(textView);
					} else if ("15".equals(((SubChannel) subChannel)
							.getParentId())) {
						tv_about = textView;
						tv_about.setId(Integer.parseInt("15"));
						channelViewAdapterVec.add(tv_about);
					} else if ("14".equals(((SubChannel) subChannel)
							.getParentId())) {
						// Product tabs work like the trends tabs above, with productId and
						// tv_productVector as the parallel pair.
						SubChannel subchannel = subChannel;
						productId.add(subchannel.getId());
						textView.setTag(subchannel.getId());
						textView.setId(Integer.parseInt("14"));
						channelViewAdapterVec.add(textView);
						tv_productVector.add(textView);
					}
				}
			}
			// 加载子类型
			// 加载左按钮
			Button leftButton = ((Button) mainView.findViewById(R.id.channel_leftbutton));
			// The tag, not the view identity, tells leftrightButton which way to scroll, since
			// both buttons share one listener.
			leftButton.setTag("leftButton");
			leftButton.setOnClickListener(leftrightButton);

			channel_section = (LinearLayout) mainView.findViewById(R.id.channel_section);
			// Tabs are added to the strip in the order they were accepted above, which follows the
			// sub-channel order.
			int n = channelViewAdapterVec.size();
			for (int i = 0; i < n; i++) {
				TextView tv = (TextView)channelViewAdapterVec.get(i);
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// All counters are reset, not just the clicked kind's, so any list opened
						// later starts from page 1 again. The reset happens before sectionClick
						// sends the first request.
						SeckillPageNum = 1;
						TrendsPageNum = 1;
						BargainPageNum = 1;
						GroupBuyPageNum = 1;
						CouponPageNum = 1;
						ProductPageNum = 1;
						sectionClick(v);
					}

				});
				channel_section.addView(tv);
			}

			// 加载右按钮
			Button rightButton = ((Button) mainView.findViewById(R.id.channel_rightbutton));
			rightButton.setTag("rightButton");
			rightButton.setOnClickListener(leftrightButton);

			// Initial data is the first element of the vector, cast to the list type chosen by
			// mStyle. Each branch first builds the list view, which resets the back stack and
			// highlights the tab, then starts image loading; the cache path of that loading uses
			// the adapter made in the first step.
			if (NetTask.NETWORK_GETCOUPONLIST.equals(mStyle)) {
				mCouponList = (CouponList) vector.get(0);
				initCouponList();
				loadCouponItemImg();
			} else if (NetTask.NETWORK_GETGROUPBUYLIST.equals(mStyle)) {
				mGroupBuyList = (GroupBuyList) vector.get(0);
				initGroupBuyList();
				loadGroupBuyItemImg();
			} else if (NetTask.NETWORK_GETATLASLIST.equals(mStyle)) {
				mAtlasList = (AtlasList) vector.get(0);
				// mAtlasItem is kept non-null because PhotoGalleryAdapter and the photo listeners
				// read it; an empty album list gets a blank item instead.
				if (mAtlasList != null && mAtlasList.getAtlasItems().size() != 0) {
					mAtlasItem = mAtlasList.getAtlasItems().get(0);
				} else {
					mAtlasItem = new AtlasItem();
				}
				initAtlasList();
				DownLoadAtlasListImg();
			} else if (NetTask.NETWORK_GETBARGAINLIST.equals(mStyle)) {
				mBargainList = (BargainList) vector.get(0);
				initBargainList();
				loadBargainItemImg();
			} else if (NetTask.NETWORK_GETTRENDSLIST.equals(mStyle)) {
				mTrendsList = (TrendsList) vector.get(0);
				// The first trends tab is the one shown first, so its id becomes the id used for
				// paging requests. index_trends is still 0 at this point and highlights that same
				// tab. This step needs at least one trends tab.
				trendsId = sectionId.get(0);
				initTrendsList();
				loadTrendsItemImg();
			} else if (NetTask.NETWORK_GETSECKILLLIST.equals(mStyle)) {
				mSeckillList = (SeckillList) vector.get(0);
				initSeckillList();
				loadSeckillItemImg();
			} else if (NetTask.NETWORK_GETPRODUCTRELEASELIST.equals(mStyle)) {
				mProductList = (ProductList) vector.get(0);
				productIdStr = productId.get(0);
				initProductList();
				loadProductItemImg();
			}
			// Kept for TrendsListAdapter as the picture for rows whose own image has not arrived.
			noNewsIcon = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.newsicon)).getBitmap();
		}
		return this;
	}

	/**
	 * Same shape for every paged list kind: clear the back stack, highlight the tab, then either
	 * show the shared list view and push it as the stack's only entry, or show a no-data view
	 * without pushing it. With nothing pushed, the next back press finds an empty stack and exits.
	 * The adapter is made once and reused across pages and tab switches.
	 */
	private void initProductList() {
		vectorBack.clear();
		changeColor(tv_productVector.get(index_product), preTextView);

		if (mProductList != null && mProductList.getProductItemVec().size() != 0) {
			if (mProductListAdapter == null) {
				mProductListAdapter = new ProductListAdapter();
			}

			listView.setAdapter(mProductListAdapter);// 设置相应的数据
			listView.setOnItemClickListener(itemClick);// 添加事件监听器
			setViewAddBack(linearLayout_listview, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}

	}

	// 下载行业推荐图片
	private void loadProductItemImg() {
		// Cached images are loaded in place and marked done by clearing the URL. Missing ones each
		// get their own download, all started in this loop, each identified by its row index i.
		for (int i = 0; i < mProductList.getProductItemVec().size(); i++) {
			ProductItem item = (ProductItem) mProductList.getProductItemVec().get(i);
			// A null URL fails the equals test and then the null check stops it. A URL emptied
			// earlier is skipped, which is what stops already loaded rows from being fetched again
			// after the next page arrives.
			if (!"".equals(item.getPic()) && item.getPic() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPic());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPic("");
					mProductListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i, DownLoadImageTask.IMAGE_PRODUCTLIST, activity);
					imageTask.execute(new String[] { item.getPic() });
				}
			}
		}

	}

	private AboutInfo aboutInfo = null;
	private ImageView imageView = null;

	/**
	 * 显示关于我们
	 * 
	 * @param aboutInfo
	 */
	private void displayAboutInfo(AboutInfo aboutInfo) {
		// Builds the company page from label strings followed by the field values and pushes it on
		// the back stack. The picture is shown now only if loadAboutImg already set it from the
		// cache; otherwise the download callback sets it on imageView later, which is why
		// imageView is kept as a field.
		changeColor(tv_about, preTextView);

		View newview = activity.getLayoutInflater().inflate(R.layout.channel_about_us, null);
		imageView = (ImageView) newview.findViewById(R.id.about_img);

		TextView tv_intro = (TextView) newview.findViewById(R.id.about_introduction);
		String htmlIntro = activity.getString(R.string.company_introduction) + aboutInfo.getDetail();
		tv_intro.setText(htmlIntro);

		TextView tv_company = (TextView) newview.findViewById(R.id.about_company);
		String htmlCom = activity.getString(R.string.company_name) + aboutInfo.getName();
		tv_company.setText(htmlCom);

		TextView tv_tel = (TextView) newview.findViewById(R.id.about_telphone);
		String htmlTel = activity.getString(R.string.company_telphone) + aboutInfo.getTel();
		tv_tel.setText(htmlTel);
		// The tag holds the bare number while the text holds label plus number, so the click
		// handler dials only the number.
		tv_tel.setTag(aboutInfo.getTel());
		tv_tel.setOnClickListener(clickCallTel);

		TextView tv_addr = (TextView) newview.findViewById(R.id.about_address);
		String htmlAddr = activity.getString(R.string.company_address) + aboutInfo.getAddress();
		tv_addr.setText(htmlAddr);

		if (null != aboutInfo.getBitmap()) {
			imageView.setImageBitmap(aboutInfo.getBitmap());
		}
		setViewAddBack(newview, null);
	}

	/**
	 * 拨打电话的点击
	 */
	private View.OnClickListener clickCallTel = new View.OnClickListener() {
		public void onClick(View v) {
			// A view without a tag does nothing when clicked.
			if (v.getTag() != null) {
				callTelAction(v.getTag().toString());
			}
		}
	};

	private void callTelAction(String telNum) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
		// itself. The new-task flag is set before starting it.
		Intent CallIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ telNum));
		CallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(CallIntent);
	}

	// 下载关于我们图片
	private void loadAboutImg() {
		// Called before displayAboutInfo, so a cached picture is already on aboutInfo when the
		// page is built. The download uses index 0 because there is only one picture.
		if (!"".equals(aboutInfo.getPicUrl())) {
			FileManager fm = new FileManager();
			String fileName = fm.getFileName(aboutInfo.getPicUrl());
			if (fm.isFileExist(fileName)) {
				aboutInfo.setBitmap(fm.loadFile(fileName));
				aboutInfo.setPicUrl("");
			} else {
				DownLoadImageTask imageTask = new DownLoadImageTask();
				// 设置下载的参数
				imageTask.setDownloadImageBackInterface(this, 0, DownLoadImageTask.IMAGE_ABOUTINFO,
						activity);
				imageTask.execute(new String[] { aboutInfo.getPicUrl() });
			}
		}
	}

	/**
	 * Builds a sub-channel record entirely from fixed values and string resources, shaped as a
	 * company-info tab.
	 */
	private SubChannel addAboutSection() {
		SubChannel aboutSubChannel = new SubChannel();
		aboutSubChannel.setChannelId("2");
		aboutSubChannel.setId("15");
		aboutSubChannel.setName(activity.getString(R.string.aboutus));
		aboutSubChannel.setParentId("15");
		aboutSubChannel.setParentName(activity.getString(R.string.channel));
		return aboutSubChannel;
	}

	// 秒杀数据初始化
	private void initSeckillList() {
		// Same shape as initProductList; the seckill tab is a single field, so no index is needed
		// to highlight it.
		vectorBack.clear();

		changeColor(tv_seckill, preTextView);

		if (mSeckillList != null && mSeckillList.getSeckillItems().size() != 0) {
			if (mSeckillListAdapter == null) {
				mSeckillListAdapter = new SeckillListAdapter();
			}
			listView.setAdapter(mSeckillListAdapter);// 设置相应的数据
			listView.setOnItemClickListener(itemClick);// 添加事件监听器
			setViewAddBack(linearLayout_listview, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}
	}

	// 动态数据初始化
	private void initTrendsList() {
		vectorBack.clear();

		// index_trends picks which of the trends tabs to highlight; sectionClick sets it before
		// the request whose reply leads here.
		changeColor(tv_trendsVector.get(index_trends), preTextView);

		if (mTrendsList != null && mTrendsList.getTrendsItems().size() != 0) {
			if (mTrendsListAdapter == null) {
				mTrendsListAdapter = new TrendsListAdapter();
			} else {
				// Both branches end with setAdapter on the list view; the extra notify on a reused
				// adapter refreshes the row views it has already handed out.
				mTrendsListAdapter.notifyDataSetChanged();
			}
			listView.setAdapter(mTrendsListAdapter);// 设置相应的数据
			listView.setOnItemClickListener(itemClick);// 添加事件监听器
			setViewAddBack(linearLayout_listview, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}
	}

	// 全局变量URL
	private String URL = null;
	// 链接地址

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getURL() {
		return this.URL;
	}

	// 还价数据初始化
	private void initBargainList() {
		vectorBack.clear();
		changeColor(tv_bargain, preTextView);
		if (mBargainList != null && mBargainList.getBargainItems().size() != 0) {
			if (mBargainListAdapter == null) {
				mBargainListAdapter = new BargainListAdapter();
			}
			// 设置相应的数据
			listView.setAdapter(mBargainListAdapter);
			// 添加事件监听器
			listView.setOnItemClickListener(itemClick);
			setViewAddBack(linearLayout_listview, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}
	}

	// 回至主界面
	public void backKeyProcess(KeyEvent event) {
		// The key event is not inspected; every call is treated as one back step.
		backView();
	}

	/**
	 * Drops the photo viewer and its adapter so the next album opens with fresh views. It also
	 * cancels the adapter's pending photo download so its result does not arrive for a discarded
	 * view. The page number goes back to the first photo.
	 */
	private void restorePhoto() {
		photoInfoPageNum = 0;
		LinearLayout_PhotoInfo = null;
		photoGallery = null;
		if (photoAdapter != null
				&& photoAdapter instanceof PhotoGalleryAdapter) {
			((PhotoGalleryAdapter) photoAdapter).cancelDownImageTask();
		}
		photoAdapter = null;
	}

	private void backView() {
		int size = vectorBack.size();
		// With two or more entries, the top is popped and the one below is shown again. The photo
		// viewer state is torn down first, and atlasinfoClick is set false, so a pending album
		// reply cannot reopen the viewer. Example: with a list and then a web page on the stack,
		// back shows the list and leaves one entry, and a further back exits the app.
		if (size > 1) {
			isShowContent = false;
			atlasinfoClick = false;
			restorePhoto();
			VisibleChannelSection();
			View view = vectorBack.get(size - 2);
			linearLayout_channeltext.removeAllViews();
			linearLayout_channeltext.addView(view);
			vectorBack.remove(size - 1);
		} else if (size <= 1) {
			// Releases the default news icon reference before asking the activity to exit.
			noNewsIcon = null;
			activity.exitApp();
		}
	}

	/**
	 * Pushes the new view and shows it; the second parameter is not read. Every entry pushed here
	 * can be reached again through backView.
	 */
	public void setViewAddBack(View newview, View oldview) {
		vectorBack.add(newview);
		linearLayout_channeltext.removeAllViews();
		linearLayout_channeltext.addView(newview);
	}

	// 不保存
	public void setViewNoAddBack(View newview, View oldview) {
		// Shows a view without recording it, so back skips over it. Used for no-data pages and for
		// photo-viewer refreshes after the first photo.
		linearLayout_channeltext.removeAllViews();
		linearLayout_channeltext.addView(newview);
	}

	// 主题库
	private BaseAdapter AtlasAdapter = null;
	private LinearLayout layout_AtlasView = null;

	/**
	 * Unlike the paged lists, the album list is replaced whole on each reply, and a new layout and
	 * adapter are built each time. showMoreButton is set from the page flag before the adapter
	 * reads it. The flag must equal "down" ignoring case, so "up/down" gives no more-button here.
	 */
	private void initAtlasList() {
		vectorBack.clear();
		changeColor(tv_atlas, preTextView);

		if (mAtlasList != null && mAtlasList.getAtlasItems().size() != 0) {
			int flag = "down".length();
			if (mAtlasList.getPageFlag().length() == flag
					&& mAtlasList.getPageFlag().equalsIgnoreCase("down")) {
				showMoreButton = true;
			} else {
				showMoreButton = false;
			}

			layout_AtlasView = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.channel_atlas, null);
			AtlasAdapter = new AtlasGalleryAdapter(activity, showMoreButton);
			GridView gridView = (GridView) layout_AtlasView
					.findViewById(R.id.atlas_gridview);
			gridView.setAdapter(AtlasAdapter);
			gridView.setOnItemClickListener(atlasClickListener);
			setViewAddBack(layout_AtlasView, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}
	}

	// photoInfoView
	private View LinearLayout_PhotoInfo = null;
	// 保存主题库的Title部分
	private LinearLayout savePhotoInfoSectionLayout = null;
	// Title
	private TextView titleText = null;

	// 主题库的左右互动条目
	private void VisibleChannelSection() {
		// Undoes InvisibleChannelSection. It acts only while a saved tab row exists, so calling it
		// when the viewer is not open changes nothing but the title. The tab row goes back into
		// sectionLayout, the bottom bar is re-added, and the saved reference is cleared so the
		// next hide saves afresh.
		if (null != titleText) {
			titleText.setText(activity.getResources().getString(
					R.string.app_name));
		}
		if (null != savePhotoInfoSectionLayout) {
			LinearLayout mainLayout = (LinearLayout) activity.getMainLayout();
			mainLayout.setBackgroundResource(R.drawable.a00);
			LinearLayout middleView = (LinearLayout) mainLayout
					.findViewById(R.id.middleview);
			// The middle area gets the main height minus the title and bottom bars. Example: main
			// 800, title 60 and bottom 70 give 670.
			int height = activity.getMainLayout().getHeight()
					- (activity.getTitleLayout().getHeight() + activity
							.getBottomLayout().getHeight());
			middleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height));
			mainLayout.addView(activity.getBottomLayout());

			LinearLayout sectionLayout = (LinearLayout) mainView
					.findViewById(R.id.sectionLayout);
			sectionLayout.removeAllViews();
			sectionLayout.setBackgroundResource(R.drawable.a19);
			sectionLayout.addView(savePhotoInfoSectionLayout);
			sectionLayout.invalidate();
			savePhotoInfoSectionLayout = null;

			LinearLayout_PhotoInfo = null;
		}
	}

	/**
	 * Switches into photo-viewer mode: swaps the main background, lets the middle area wrap its
	 * content, and detaches the saved tab row and the bottom bar. The null guard makes a second
	 * call, for a new photo while in the viewer, skip these steps and only refresh the title.
	 */
	private void InvisibleChannelSection() {
		if (null == savePhotoInfoSectionLayout) {
			LinearLayout mainLayout = (LinearLayout) activity.getMainLayout();
			mainLayout.setBackgroundResource(R.drawable.photoinfobg);
			LinearLayout middleView = (LinearLayout) mainLayout
					.findViewById(R.id.middleview);
			middleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout sectionLayout = (LinearLayout) mainView
					.findViewById(R.id.sectionLayout);
			// The tab row is kept here so VisibleChannelSection can put the same view back; this
			// field being non-null is what marks viewer mode.
			savePhotoInfoSectionLayout = (LinearLayout) sectionLayout
					.findViewById(R.id.layout1);
			sectionLayout.removeAllViews();
			sectionLayout.setBackgroundDrawable(null);
			sectionLayout.setBackgroundColor(0xFF19181A);
			mainLayout.removeView(activity.getBottomLayout());
		}

		// While the viewer is open, the title bar shows the album tab's trimmed label.
		titleText = (TextView) ((RelativeLayout) activity.getTitleLayout())
				.findViewById(R.id.logoTitle);
		titleText.setText(((TextView) tv_atlas).getText().toString().trim());
	}

	public View getLinearLayout_PhotoInfo() {
		return LinearLayout_PhotoInfo;
	}

	private AtlasInfo mAtlasInfo = null;
	private boolean isFirstPhotoInfo = true;

	/**
	 * Shows one album photo page. The first call for an album inflates the viewer and its gallery;
	 * later calls, made as the user swipes, reuse them and just refresh the adapter. It then
	 * rewires the comment box, rebuilds the caption area and shows title and position. The viewer
	 * is pushed on the back stack only the first time for each album.
	 */
	private void initPhotoInfo(Vector vector) {
		mAtlasInfo = (AtlasInfo) vector.get(0);

		InvisibleChannelSection();
		if (LinearLayout_PhotoInfo == null) {
			LinearLayout_PhotoInfo = activity.getLayoutInflater().inflate(
					R.layout.channel_atlas_view, null);
			photoGallery = (Gallery) LinearLayout_PhotoInfo
					.findViewById(R.id.photoview_gallery);
			photoAdapter = new PhotoGalleryAdapter(activity);
			photoGallery.setAdapter(photoAdapter);
			photoGallery.setOnItemSelectedListener(atlasInfoSelectListener);
		} else {
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}

		// setCompoundDrawables uses the drawable's own bounds, so they are set from its bitmap
		// size first; without bounds the hint icon would not appear.
		final Drawable left = activity.getResources().getDrawable(R.drawable.atlassubmittip);
		final Bitmap leftBitmap = Tool.DrawableToBitmap(left);
		left.setBounds(new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight()));
		atlas_ask_content = (EditText) LinearLayout_PhotoInfo
				.findViewById(R.id.atlas_ask_content);
		atlas_ask_content
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// The button text doubles as the mode. With focus it reads faq_publish and
					// atlas_buttonListener posts; without focus the hint icon returns and the
					// button reads searchComment, which opens the comment list.
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							atlas_ask_content.setCompoundDrawables(null, null,
									null, null);
							atlas_button.setText(activity.getResources()
									.getString(R.string.faq_publish));
						} else {
							atlas_ask_content
									.setCompoundDrawables(left, null, null,
											null);
							atlas_button.setText(activity.getResources()
									.getString(R.string.searchComment));
						}
					}
				});
		// Focus is requested by hand on touch; returning false lets the edit box still handle the
		// touch itself.
		atlas_ask_content.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				atlas_ask_content.setFocusable(true);
				atlas_ask_content.requestFocus();
				atlas_ask_content.requestFocusFromTouch();
				return false;
			}
		});
		atlas_ask_content.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// On back with an empty box, the hint and the comment-list mode return and focus
				// is dropped; with text, publish mode stays. Returning false lets the back event
				// go on to other handlers.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (atlas_ask_content.getText().toString().trim()
							.length() == 0) {
						atlas_ask_content.setCompoundDrawables(left, null,
								null, null);
						atlas_button.setText(activity.getResources().getString(R.string.searchComment));
						atlas_ask_content.clearFocus();

					} else {
						atlas_ask_content
								.setCompoundDrawables(null, null, null, null);
						atlas_button.setText(activity.getResources().getString(R.string.faq_publish));
					}
				}
				return false;
			}
		});
		LinearLayout viewLayout = (LinearLayout) LinearLayout_PhotoInfo
				.findViewById(R.id.viewLayout);
		viewLayout.removeAllViews();

		View view = null;
		// A caption that is empty after trimming counts as none and gets the layout without the
		// sliding drawer.
		if (mAtlasInfo.getPhoto_content() != null
				&& mAtlasInfo.getPhoto_content().trim().length() != 0) {
			view = activity.getLayoutInflater().inflate(
					R.layout.channel_atlas_view_content, null);
			final Button button_arrow = (Button) view
					.findViewById(R.id.button_arrow);
			final TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(mAtlasInfo.getPhoto_content());
			final SlidingDrawer slidingDrawer = (SlidingDrawer) view
					.findViewById(R.id.slidingdrawer);
			// isShowContent carries the drawer state across photos, so a caption left open on the
			// previous photo opens again for this one. The two listeners keep the flag current.
			if (isShowContent) {
				button_arrow.setBackgroundResource(R.drawable.a38);
				slidingDrawer.open();
			}
			slidingDrawer
					.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
						public void onDrawerOpened() {
							button_arrow.setBackgroundResource(R.drawable.a38);
							isShowContent = true;
						}
					});
			slidingDrawer
					.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
						public void onDrawerClosed() {
							button_arrow.setBackgroundResource(R.drawable.a37);
							isShowContent = false;
						}
					});
		} else {
			view = activity.getLayoutInflater().inflate(
					R.layout.channel_atlas_view_nocontent, null);
			isShowContent = false;
		}
		viewLayout.addView(view);

		TextView albumName = (TextView) LinearLayout_PhotoInfo
				.findViewById(R.id.albumName);
		albumName.setText(mAtlasInfo.getTitle());
		TextView pageNum = (TextView) LinearLayout_PhotoInfo
				.findViewById(R.id.pageNum);
		// The position is one-based over the album's photo count. Example: the third photo of 12
		// shows "3/12".
		pageNum.setText((photoInfoPageNum + 1) + "/" + photoAdapter.getCount());

		atlas_button = (Button) LinearLayout_PhotoInfo
				.findViewById(R.id.atlas_button);
		atlas_button.setText(activity.getResources().getString(
				R.string.searchComment));
		atlas_button.setOnClickListener(atlas_buttonListener);
		// Each album click sets isFirstPhotoInfo back to true, so each album adds one back-stack
		// entry however many photos are viewed.
		if (isFirstPhotoInfo) {
			isFirstPhotoInfo = false;
			setViewAddBack(LinearLayout_PhotoInfo, null);
		} else {
			setViewNoAddBack(LinearLayout_PhotoInfo, null);
		}
	}

	private ChannelSectionAdapter channelSectionAdapter = null;
	private Vector<TextView> channelViewAdapterVec = null;
	private LinearLayout channel_section = null;
	private int index_trends = 0;// 记录当前行业动态体量做哪一个点击事件

	private String trendsId = ""; // 默认为第一个体量

	private int index_product = 0;
	private String productIdStr = "";

	/**
	 * Scrolls the tab strip by the width of the first tab, to the left for the button tagged
	 * "leftButton" and to the right otherwise; it reads child 0, so at least one tab must exist.
	 */
	private View.OnClickListener leftrightButton = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getTag() != null) {
				int step;
				if (v.getTag().toString().equals("leftButton")) {
					step = -channel_section.getChildAt(0).getWidth();

				} else {
					step = channel_section.getChildAt(0).getWidth();
				}
				HorizontalScrollView sv = (HorizontalScrollView) mainView
						.findViewById(R.id.sv);
				sv.scrollBy(step, 0);
			}
		}
	};
	private AdapterView.OnItemClickListener sectionClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			sectionClick(view);

			SeckillPageNum = 1;
			TrendsPageNum = 1;
			// 还价
			BargainPageNum = 1;
			// 团购
			GroupBuyPageNum = 1;
			// 优惠信息
			CouponPageNum = 1;
		}

	};

	private TextView preTextView = null;

	/**
	 * Dispatches on the id stored by loadChannelView. Most branches null their list first so the
	 * reply is handled as a first page; the album branch does not, since album replies always
	 * replace the list. The first request of each kind passes an empty page string.
	 */
	private void sectionClick(View view) {
		if (null != view) {
			if ("4".equals(Integer.toString(view.getId()))) {
				mCouponList = null;
				activity.netWork(NetTask.NETWORK_GETCOUPONLIST, this, new CouponListParse("",
						Constants.count, activity.screenWidth,
						activity.screenHeight), true);
			} else if ("11".equals(Integer.toString(view.getId()))) {
				mGroupBuyList = null;
				activity.netWork(NetTask.NETWORK_GETGROUPBUYLIST, this,
						new GroupBuyListParser("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);
			} else if ("10".equals(Integer.toString(view.getId()))) {
				activity.netWork(NetTask.NETWORK_GETATLASLIST, this, new AtlasListParser("",
						Constants.count, "2", activity.screenWidth,
						activity.screenHeight), true);
			} else if ("3".equals(Integer.toString(view.getId()))) {
				mBargainList = null;
				activity.netWork(NetTask.NETWORK_GETBARGAINLIST, this,
						new BargainListParser("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);
			} else if ("12".equals(Integer.toString(view.getId()))) {
				mSeckillList = null;
				activity.netWork(NetTask.NETWORK_GETSECKILLLIST, this,
						new SeckillListParser("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);
			} else if ("15".equals(Integer.toString(view.getId()))) {
				activity.netWork(NetTask.NETWORK_GETABOUTINFO, this, new AboutUsParser(
						activity.screenWidth, activity.screenHeight), true);
			} else if ("9".equals(Integer.toString(view.getId()))) {
				// The view's tag is parsed as a number and compared as text with each stored id;
				// on a match, the index chooses the highlight and the id is kept for paging.
				// Example: tag "22" matching sectionId[1] sets index_trends to 1 and trendsId to
				// "22". A non-numeric tag throws NumberFormatException.
				for (int i = 0; i < sectionId.size(); i++) {
					int tag = Integer.parseInt(view.getTag().toString());
					// 找到与该Tag体量相对应的ID
					if (sectionId.get(i).equals(tag + "")) {
						// 清空原有的Trendslist数据
						mTrendsList = null;
						index_trends = i;

						trendsId = String.valueOf(tag);
						activity.netWork(NetTask.NETWORK_GETTRENDSLIST, this,
								new TrendsListParser("", Constants.count, Integer
										.toString(tag), activity.screenWidth,
										activity.screenHeight), true);
						break;
					}
				}
			} else if ("14".equals(Integer.toString(view.getId()))) {
				for (int i = 0; i < productId.size(); i++) {
					int tag = Integer.parseInt(view.getTag().toString());
					// 找到与该Tag体量相对应的ID
					if (productId.get(i).equals(tag + "")) {
						// 清空原有的ProductList数据
						mProductList = null;
						index_product = i;
						productIdStr = String.valueOf(tag);
						// The product parser takes the page as its third argument, empty here for
						// the first page, whereas the other parsers take the page first.
						activity.netWork(NetTask.NETWORK_GETPRODUCTRELEASELIST, this,
								new ProductReleaseParser(Constants.mobileNum,
										Integer.toString(tag), "",
										Constants.count), true);
						break;
					}
				}
			}
		}
	}

	/**
	 * Highlights newView with white text and the a20 background and returns oldView to the plain
	 * sub-channel color. Callers pass preTextView as oldView, so the previously highlighted tab is
	 * reset. The white text color doubles as the record of the active tab that itemClick reads.
	 */
	private void changeColor(TextView newView, TextView oldView) {
		if (null == preTextView) {
			if (null != newView) {
				newView.setTextColor(0xFFFFFFFF);
				newView.setGravity(Gravity.CENTER);
				newView.setBackgroundResource(R.drawable.a20);
			}
		} else {
			if (newView != preTextView) {
				newView.setTextColor(0xFFFFFFFF);
				newView.setGravity(Gravity.CENTER);
				newView.setBackgroundResource(R.drawable.a20);
			}
		}

		// Clicking the highlighted tab again leaves it highlighted, since old and new are then the
		// same view.
		if (null != oldView && oldView != newView) {
			oldView.setTextColor(activity.getResources().getColor(R.drawable.subchannelColor));
			oldView.setGravity(Gravity.CENTER);
			oldView.setBackgroundDrawable(null);
		}
		preTextView = newView;
	}

	private void initGroupBuyList() {
		vectorBack.clear();
		changeColor(tv_groupbuy, preTextView);

		if (mGroupBuyList != null
				&& mGroupBuyList.getGroupBuyItems().size() != 0) {
			// 设置相应的数据
			if (mGroupBuyListAdapter == null) {
				mGroupBuyListAdapter = new GroupBuyListAdapter();
			}
			// 设置相应的数据
			listView.setAdapter(mGroupBuyListAdapter);
			// 添加事件监听器
			listView.setOnItemClickListener(itemClick);
			setViewAddBack(linearLayout_listview, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}
	}

	private void initCouponList() {
		vectorBack.clear();
		changeColor(tv_coupon, preTextView);
		if (mCouponList != null && mCouponList.getCouponItems().size() != 0) {
			// 设置相应的数据
			if (mCouponListAdapter == null) {
				mCouponListAdapter = new CouponListAdapter();
			}
			// 设置相应的数据
			listView.setAdapter(mCouponListAdapter);
			// 添加事件监听器
			listView.setOnItemClickListener(itemClick);
			setViewAddBack(linearLayout_listview, null);
		} else {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
		}
	}

	/**
	 * Walks the album items in order, taking cached pictures directly, and starts a download only
	 * for the first uncached one, then stops. DownImageBackInterface continues the chain from the
	 * delivered item, so album pictures arrive one at a time in list order.
	 */
	private void DownLoadAtlasListImg() {
		for (int i = 0; i < mAtlasList.getAtlasItems().size(); i++) {
			AtlasItem photolistitem = mAtlasList.getAtlasItems().get(i);
			String pic_path = photolistitem.getPicPath();
			if (!"".equals(pic_path)) {
				FileManager fm = new FileManager();
				String filename = fm.getFileName(pic_path);
				if (!fm.isFileExist(filename)) {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i, DownLoadImageTask.IMAGE_ATLAS,
							activity);
					imageTask.execute(new String[] { pic_path });
					// 图片一张一张去加载
					break;
				} else {
					photolistitem.setBitmap(fm.loadFile(filename));
					photolistitem.setPicPath("");
				}
			}
		}
	}

	/**
	 * Same pattern as loadProductItemImg: cached pictures load at once, and the others download
	 * keyed by row index. It runs after every reply, so only rows of the new page still have a URL
	 * to fetch.
	 */
	private void loadCouponItemImg() {
		for (int i = 0; i < mCouponList.getCouponItems().size(); i++) {
			CouponItem item = (CouponItem) mCouponList.getCouponItems().get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mCouponListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i,
							DownLoadImageTask.IMAGE_COUPONLIST, activity);
					imageTask.execute(new String[] { item.getPicUrl() });
				}
			}
		}
	}

	private void loadGroupBuyItemImg() {
		for (int i = 0; i < mGroupBuyList.getGroupBuyItems().size(); i++) {
			GroupBuyItem item = (GroupBuyItem) mGroupBuyList.getGroupBuyItems()
					.get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mGroupBuyListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i,
							DownLoadImageTask.IMAGE_GROUPBUYLIST, activity);
					imageTask.execute(new String[] { item.getPicUrl() });
				}
			}
		}
	}

	// 还价列表图片下载
	private void loadBargainItemImg() {
		for (int i = 0; i < mBargainList.getBargainItems().size(); i++) {
			BargainItem item = (BargainItem) mBargainList.getBargainItems()
					.get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mBargainListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i,
							DownLoadImageTask.IMAGE_BARGAINLIST, activity);
					imageTask.execute(new String[] { item.getPicUrl() });
				}
			}
		}
	}

	private void loadSeckillItemImg() {
		for (int i = 0; i < mSeckillList.getSeckillItems().size(); i++) {
			SeckillItem item = (SeckillItem) mSeckillList.getSeckillItems().get(
					i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					mSeckillListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i,
							DownLoadImageTask.IMAGE_SECKILLLIST, activity);
					imageTask.execute(new String[] { item.getPicUrl() });
				}
			}
		}
	}

	private void loadTrendsItemImg() {
		for (int i = 0; i < mTrendsList.getTrendsItems().size(); i++) {
			TrendsItem item = (TrendsItem) mTrendsList.getTrendsItems().get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mTrendsListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					// 设置下载的参数
					imageTask.setDownloadImageBackInterface(this, i,
							DownLoadImageTask.IMAGE_TRENDSLIST, activity);
					imageTask.execute(new String[] { item.getPicUrl() });
				}
			}
		}
	}

	/**
	 * Entry point for every network reply. A null or empty vector shows the network error dialog;
	 * otherwise the style picks a branch.
	 */
	public void backResultInterface(Vector vector, String netWorkStyle) {
		if (vector != null && vector.size() != 0) {
			// Any successful reply forgets the URL of the last opened item.
			setURL(null);
			if (NetTask.NETWORK_GETCOUPONLIST.equals(netWorkStyle)) {
				// First page: store the list and build the view. Later pages: take the new page
				// flag and append the items, so row indexes from earlier pages stay valid for
				// pending image downloads. Images are loaded in either case.
				if (mCouponList == null) {
					mCouponList = (CouponList) vector.get(0);
					initCouponList();
				} else {
					if (vector.get(0) != null) {
						mCouponList.setPageFlag(((CouponList) vector.get(0))
								.getPageFlag());

						Vector<CouponItem> v = ((CouponList) vector.get(0))
								.getCouponItems();
						mCouponList.getCouponItems().addAll(v);
						mCouponListAdapter.notifyDataSetChanged();
					}
				}
				loadCouponItemImg();
			} else if (NetTask.NETWORK_GETGROUPBUYLIST.equals(netWorkStyle)) {
				if (mGroupBuyList == null) {
					mGroupBuyList = (GroupBuyList) vector.get(0);
					initGroupBuyList();
				} else {
					mGroupBuyList
							.setPageFlag(((GroupBuyList) vector.get(0))
									.getPageFlag());

					Vector<GroupBuyItem> v = ((GroupBuyList) vector.get(0))
							.getGroupBuyItems();
					mGroupBuyList.getGroupBuyItems().addAll(v);
					mGroupBuyListAdapter.notifyDataSetChanged();
				}
				loadGroupBuyItemImg();
			} else if (NetTask.NETWORK_GETATLASLIST.equals(netWorkStyle)) {
				// The old item vector is cleared before the list is replaced. The first item
				// becomes mAtlasItem, or a blank item when the reply holds none.
				if (mAtlasList != null) {
					if (mAtlasList.getAtlasItems() != null) {
						mAtlasList.getAtlasItems().clear();
					}
					mAtlasList = null;
				}
				mAtlasList = (AtlasList) vector.get(0);
				if (mAtlasList != null && mAtlasList.getAtlasItems().size() != 0) {
					mAtlasItem = mAtlasList.getAtlasItems().get(0);
				} else {
					mAtlasItem = new AtlasItem();
				}
				initAtlasList();
				DownLoadAtlasListImg();
			} else if (NetTask.NETWORK_GETATLASINFO.equals(netWorkStyle)) {
				// A comment-mode reply replaces the held photo's comments with the reply's and
				// opens the comment screen with photo id, album id, comments and paging data; the
				// activity is stored in Constants.mainActivity after the start. In init mode the
				// reply shows the photo, but only while atlasinfoClick is still true, so a reply
				// arriving after back is ignored.
				if (currentMode == CommentMode) {
					mAtlasInfo.getVectorComment().clear();
					AtlasInfo info = (AtlasInfo) vector.get(0);
					for (int i = 0; i < info.getVectorComment().size(); i++) {
						Comment c = info.getVectorComment().get(i);
						mAtlasInfo.getVectorComment().add(c);
					}

					Intent intent = new Intent(activity,
							AtlasInfoView_Comment.class);
					// The photo id comes from the current page index, so it matches the photo
					// whose comments were requested.
					intent.putExtra("photoId", mAtlasItem.getPhotoIds().get(
							photoInfoPageNum));
					intent.putExtra("atlasId", mAtlasItem.getId() + "");
					intent.putExtra("comment", mAtlasInfo.getVectorComment());
					intent.putExtra("pageFlag", mAtlasInfo.getPage_Flag());
					intent.putExtra("pageNum", mAtlasInfo.getPage_Num());

					activity.startActivity(intent);
					Constants.mainActivity = activity;
				} else {
					if (atlasinfoClick) {
						initPhotoInfo(vector);
					}
				}
			} else if (NetTask.NETWORK_GETBARGAINLIST.equals(netWorkStyle)) {
				if (mBargainList == null) {
					mBargainList = (BargainList) vector.get(0);
					initBargainList();
				} else {
					mBargainList.setPageFlag(((BargainList) vector.get(0))
							.getPageFlag());
					Vector<BargainItem> v = ((BargainList) vector.get(0))
							.getBargainItems();
					mBargainList.getBargainItems().addAll(v);
					mBargainListAdapter.notifyDataSetChanged();
				}
				loadBargainItemImg();
			} else if (NetTask.NETWORK_GETTRENDSLIST.equals(netWorkStyle)) {
				if (mTrendsList == null) {
					mTrendsList = (TrendsList) vector.get(0);
					initTrendsList();
				} else {
					mTrendsList.setPageFlag(((TrendsList) vector.get(0))
							.getPageFlag());
					Vector<TrendsItem> v = ((TrendsList) vector.get(0))
							.getTrendsItems();
					mTrendsList.getTrendsItems().addAll(v);
					mTrendsListAdapter.notifyDataSetChanged();
				}
				loadTrendsItemImg();
			} else if (NetTask.NETWORK_GETSECKILLLIST.equals(netWorkStyle)) {
				if (mSeckillList == null) {
					mSeckillList = (SeckillList) vector.get(0);
					initSeckillList();
				} else {
					mSeckillList.setPageFlag(((SeckillList) vector.get(0))
							.getPageFlag());
					Vector<SeckillItem> v = ((SeckillList) vector.get(0))
							.getSeckillItems();
					mSeckillList.getSeckillItems().addAll(v);
					mSeckillListAdapter.notifyDataSetChanged();
				}
				loadSeckillItemImg();
			} else if (NetTask.NETWORK_GETABOUTINFO.equals(netWorkStyle)) {
				// The cache check comes before building the page, so a cached picture is shown at
				// once; a download fills imageView later.
				aboutInfo = (AboutInfo) vector.get(0);
				loadAboutImg();
				displayAboutInfo(aboutInfo);
			} else if (NetTask.NETWORK_SUBMITCOMMENT.equals(netWorkStyle)) {

				// The reply text is compared with "yes" ignoring case; anything else counts as
				// failure.
				String submitResult = vector.get(0).toString();
				if (submitResult.equalsIgnoreCase("yes")) {
					Toast
							.makeText(
									activity,
									activity.getResources().getString(
											R.string.publishsuccess),
									Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.publishfail), Toast.LENGTH_SHORT)
							.show();
				}

				// After either result the box is emptied and returned to the hint-and-comment-list
				// state, the same as the back-key path for an empty box.
				if (atlas_ask_content != null) {
					final Drawable left = activity.getResources().getDrawable(R.drawable.atlassubmittip);
					final Bitmap leftBitmap = Tool.DrawableToBitmap(left);
					left.setBounds(new Rect(0, 0,leftBitmap.getWidth(),
							leftBitmap.getHeight()));
					atlas_ask_content
							.setCompoundDrawables(left, null, null, null);
					atlas_button.setText(activity.getResources().getString(R.string.searchComment));
					atlas_ask_content.clearFocus();
					atlas_ask_content.setText("");
				}
			} else if (NetTask.NETWORK_GETPRODUCTRELEASELIST.equals(netWorkStyle)) {
				// Products use getPage_Flag and setPage_Flag but follow the same
				// first-page-or-append rule as the other lists.
				if (mProductList == null) {
					mProductList = (ProductList) vector.get(0);
					initProductList();
				} else {
					mProductList.setPage_Flag(((ProductList) vector.get(0))
							.getPage_Flag());
					mProductList.setPage_Flag(((ProductList) vector.get(0))
							.getPage_Flag());
					Vector<ProductItem> v = ((ProductList) vector.get(0))
							.getProductItemVec();
					mProductList.getProductItemVec().addAll(v);
					mProductListAdapter.notifyDataSetChanged();
				}
				loadProductItemImg();
			}

		} else {
			activity.showDialogMessage(BizTwitter_package251.DIALOG_NETDATEERROR_MESSAGE);
		}
		// Runs after success and failure alike.
		activity.closeProgressDialog();
	}

	/**
	 * Scales by the smaller of the two ratios on both axes, so the image fits inside the target
	 * box and keeps its aspect. Example: 200x100 into 110x110 gives ratios 0.55 and 1.1; 0.55 is
	 * used, giving about 110x55.
	 */
	private Bitmap resizeImage(Bitmap bitmap, int toScaleWidth,
			int toScaleHeight) {
		Matrix matrix = new Matrix();
		float scaleWidth = (float) toScaleWidth / bitmap.getWidth();
		float scaleHeight = (float) toScaleHeight / bitmap.getHeight();
		// 取较小的缩放比例
		if (scaleHeight <= scaleWidth) {
			scaleWidth = scaleHeight;
		}

		matrix.postScale(scaleWidth, scaleWidth);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, true);
	}

	/**
	 * Receives one finished image download; id is the index or photo id given when the task
	 * started. A null bitmap is replaced by a fallback picture for some styles. Each matching
	 * branch saves the picture to the file cache under a name from its URL, stores it on the item,
	 * clears the URL and refreshes the adapter. A Resources.NotFoundException ends the call
	 * without any further handling.
	 */
	public void DownImageBackInterface(int id, Bitmap bitmap, String workStyle,
			String picPath) {
		try {
			if (bitmap == null) {
				if (DownLoadImageTask.IMAGE_ATLAS.equals(workStyle)) {
					bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.photo_heardfail)).getBitmap();
				} else if (DownLoadImageTask.IMAGE_ATLASINFO.equals(workStyle)) {
					bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.photoviewpicfail)).getBitmap();
				} else if (DownLoadImageTask.IMAGE_TRENDSLIST.equals(workStyle)) {
					bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.newsicon)).getBitmap();
				} else if (DownLoadImageTask.IMAGE_ABOUTINFO.equals(workStyle)) {
					bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.id.about_img)).getBitmap();
				} else if (DownLoadImageTask.IMAGE_PRODUCTLIST.equals(workStyle)) {
					bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.id.about_img)).getBitmap();
				}
			}
			// A negative id or a still-null bitmap does nothing. The branches below test the style
			// one by one, and only the one whose style matches and whose list is present acts.
			if (bitmap != null && id >= 0) {
				if (DownLoadImageTask.IMAGE_ATLAS.equals(workStyle) && mAtlasList != null
						&& mAtlasList.getAtlasItems() != null) {
					// The delivered item is saved when the loop reaches its index. The first other
					// item that still holds a path starts the next download and returns; when no
					// item has a path left, the chain ends.
					for (int i = 0; i < mAtlasList.getAtlasItems().size(); i++) {
						AtlasItem photolistitem = mAtlasList.getAtlasItems()
								.get(i);
						if (id == i) {
							FileManager pm = new FileManager();
							String picname = pm.getFileName(photolistitem
									.getPicPath());
							pm.SaveFile(picname, bitmap);
							photolistitem.setBitmap(bitmap);
							photolistitem.setPicPath("");

							AtlasAdapter.notifyDataSetChanged();
						} else {
							String imgurl = photolistitem.getPicPath();
							if (!"".equals(imgurl)) {
								DownLoadImageTask imageTask = new DownLoadImageTask();
								// 设置下载的参数
								imageTask.setDownloadImageBackInterface(this,
										i, DownLoadImageTask.IMAGE_ATLAS, activity);
								imageTask.execute(new String[] { imgurl });
								return;
							}
						}
					}
				}
				// The photo is cached under its path. The gallery refreshes only if the id still
				// equals the held photo id, so a late result for a photo swiped past is cached but
				// not redrawn.
				if (DownLoadImageTask.IMAGE_ATLASINFO.equals(workStyle)) {
					FileManager pm = new FileManager();
					String picname = pm.getFileName(picPath);
					pm.SaveFile(picname, bitmap);
					if (mAtlasInfo != null
							&& mAtlasInfo.getPhoto_Id().equals(
									String.valueOf(id))) {
						if (photoAdapter != null) {
							photoAdapter.notifyDataSetChanged();
						}
					}
				}
				// 优惠信息
				if (DownLoadImageTask.IMAGE_COUPONLIST.equals(workStyle) && mCouponList != null
						&& mCouponList.getCouponItems() != null) {
					for (int i = 0; i < mCouponList.getCouponItems().size(); i++) {
						CouponItem item = (CouponItem) mCouponList
								.getCouponItems().get(i);
						// The URL check guards against a row already filled from the cache; the
						// adapter is refreshed in either case.
						if (id == i) {
							if (!"".equals(item.getPicUrl())
									&& item.getPicUrl() != null) {
								FileManager fm = new FileManager();
								String fileName = fm.getFileName(item
										.getPicUrl());
								fm.SaveFile(fileName, bitmap);
								item.setBitmap(bitmap);
								item.setPicUrl("");
							}
							mCouponListAdapter.notifyDataSetChanged();
						}
					}
				}
				// 团购
				if (DownLoadImageTask.IMAGE_GROUPBUYLIST.equals(workStyle) && mGroupBuyList != null
						&& mGroupBuyList.getGroupBuyItems() != null) {
					for (int i = 0; i < mGroupBuyList.getGroupBuyItems()
							.size(); i++) {
						GroupBuyItem item = (GroupBuyItem) mGroupBuyList
								.getGroupBuyItems().get(i);
						if (id == i) {
							if (!"".equals(item.getPicUrl())
									&& item.getPicUrl() != null) {
								FileManager fm = new FileManager();
								String fileName = fm.getFileName(item
										.getPicUrl());
								fm.SaveFile(fileName, bitmap);
								item.setBitmap(bitmap);
								item.setPicUrl("");
							}
							mGroupBuyListAdapter.notifyDataSetChanged();
						}
					}
				}
				// 还价信息
				if (DownLoadImageTask.IMAGE_BARGAINLIST.equals(workStyle) && mBargainList != null
						&& mBargainList.getBargainItems() != null) {
					for (int i = 0; i < mBargainList.getBargainItems().size(); i++) {
						BargainItem item = (BargainItem) mBargainList
								.getBargainItems().get(i);
						if (id == i) {
							if (!"".equals(item.getPicUrl())
									&& item.getPicUrl() != null) {
								FileManager fm = new FileManager();
								String filename = fm.getFileName(item
										.getPicUrl());
								fm.SaveFile(filename, bitmap);
								item.setBitmap(bitmap);
								item.setPicUrl("");
							}
							mBargainListAdapter.notifyDataSetChanged();
						}
					}
				}
				// 行业上新的图片
				if (DownLoadImageTask.IMAGE_PRODUCTLIST.equals(workStyle) && mProductList != null
						&& mProductList.getProductItemVec() != null) {
					for (int i = 0; i < mProductList.getProductItemVec().size(); i++) {
						ProductItem item = mProductList.getProductItemVec()
								.get(i);
						if (id == i) {
							if (!"".equals(item.getPic())
									&& item.getPic() != null) {
								FileManager fm = new FileManager();
								String filename = fm.getFileName(item.getPic());
								fm.SaveFile(filename, bitmap);
								item.setBitmap(bitmap);
								item.setPic("");
							}
							mProductListAdapter.notifyDataSetChanged();
						}
					}
				}

				// 秒杀
				if (DownLoadImageTask.IMAGE_SECKILLLIST.equals(workStyle) && mSeckillList != null
						&& mSeckillList.getSeckillItems() != null) {

					for (int i = 0; i < mSeckillList.getSeckillItems().size(); i++) {
						SeckillItem item = (SeckillItem) mSeckillList
								.getSeckillItems().get(i);
						if (id == i) {
							if (!"".equals(item.getPicUrl())
									&& item.getPicUrl() != null) {
								FileManager fm = new FileManager();
								String filename = fm.getFileName(item
										.getPicUrl());
								fm.SaveFile(filename, bitmap);
								item.setBitmap(bitmap);
								item.setPicUrl("");
							}
							mSeckillListAdapter.notifyDataSetChanged();
						}
					}
				}
				// 行业动态
				if (DownLoadImageTask.IMAGE_TRENDSLIST.equals(workStyle) && mTrendsList != null
						&& mTrendsList.getTrendsItems() != null) {
					for (int i = 0; i < mTrendsList.getTrendsItems().size(); i++) {
						TrendsItem item = (TrendsItem) mTrendsList
								.getTrendsItems().get(i);
						if (id == i) {
							if (!"".equals(item.getPicUrl())
									&& item.getPicUrl() != null) {
								FileManager fm = new FileManager();
								String filename = fm.getFileName(item
										.getPicUrl());
								fm.SaveFile(filename, bitmap);
								item.setBitmap(bitmap);
								item.setPicUrl("");
							}
							mTrendsListAdapter.notifyDataSetChanged();
						}
					}
				}
				// 关于我们
				if (DownLoadImageTask.IMAGE_ABOUTINFO.equals(workStyle)) {
					// Unlike the list branches there is no index match: the single picture goes on
					// aboutInfo and straight into the ImageView built by displayAboutInfo.
					FileManager pm = new FileManager();
					String picname = pm.getFileName(picPath);
					pm.SaveFile(picname, bitmap);
					aboutInfo.setBitmap(bitmap);
					imageView.setImageBitmap(bitmap);

				}
			}
		} catch (Resources.NotFoundException e) {
		}
	}

	/**
	 * Gallery adapter for one album, sized by mAtlasItem's photo ids. Only the position whose
	 * photo id equals the currently loaded mAtlasInfo gets its picture, from the cache or a
	 * download. Every other position shows the placeholder until its info is fetched on selection.
	 */
	private class PhotoGalleryAdapter extends BaseAdapter {
		private Context mContext;
		private DownLoadImageTask imageTask = null;
		/**
		 * Views are cached by position in this table and reused instead of convertView, so a
		 * position keeps the same ImageView and a later call can swap its picture.
		 */
		private Hashtable temp = new Hashtable();

		public PhotoGalleryAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mAtlasItem != null && mAtlasItem.getPhotoIds() != null ? mAtlasItem
					.getPhotoIds().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * At most one photo download is held; it is cancelled with interruption before another
		 * starts and when the viewer closes.
		 */
		public void cancelDownImageTask() {
			if (imageTask != null) {
				imageTask.cancel(true);
				imageTask = null;
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView = (ImageView) temp.get(position);
			if (imgView == null) {
				imgView = new ImageView(mContext);
				Gallery.LayoutParams glp = new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
				imgView.setLayoutParams(glp);
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setImageResource(R.drawable.photoviewpic);
				// The download is keyed by the numeric photo id, not the position. That is how
				// DownImageBackInterface checks that the result still belongs to the held photo. A
				// non-numeric id throws here.
				if (mAtlasInfo != null
						&& mAtlasInfo.getPhoto_Id().equals(
								mAtlasItem.getPhotoIds().get(position))) {
					FileManager fm = new FileManager();
					String filename = fm.getFileName(mAtlasInfo
							.getPhoto_Path());
					if (fm.isFileExist(filename)) {
						Bitmap b = fm.loadFile(filename);
						imgView.setImageBitmap(b);
					} else {
						cancelDownImageTask();
						imageTask = new DownLoadImageTask();
						imageTask.setDownloadImageBackInterface(ChannelView.this,
								Integer.parseInt(mAtlasInfo.getPhoto_Id()),
								DownLoadImageTask.IMAGE_ATLASINFO, activity);
						imageTask.execute(new String[] { mAtlasInfo
								.getPhoto_Path() });
					}
				}
				// The tag is the info held when the view was made; the reuse path below does not
				// update it.
				imgView.setTag(mAtlasInfo);
				temp.put(position, imgView);
			} else {
				if (mAtlasInfo != null
						&& mAtlasInfo.getPhoto_Id().equals(
								mAtlasItem.getPhotoIds().get(position))) {
					FileManager fm = new FileManager();
					String filename = fm.getFileName(mAtlasInfo
							.getPhoto_Path());
					if (fm.isFileExist(filename)) {
						Bitmap b = fm.loadFile(filename);
						imgView.setImageBitmap(b);
					} else {
						cancelDownImageTask();
						imageTask = new DownLoadImageTask();
						imageTask.setDownloadImageBackInterface(ChannelView.this,
								Integer.parseInt(mAtlasInfo.getPhoto_Id()),
								DownLoadImageTask.IMAGE_ATLASINFO, activity);
						imageTask.execute(new String[] { mAtlasInfo
								.getPhoto_Path() });
					}
				}
			}
			return imgView;
		}

	}

	/**
	 * Coupon rows show picture, name and validity. Drawing the last row doubles as the trigger for
	 * the next page.
	 */
	private class CouponListAdapter extends BaseAdapter {

		public int getCount() {
			return null != mCouponList && null != mCouponList.getCouponItems() ? mCouponList
					.getCouponItems().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is filled in again; a row whose picture has not arrived keeps
			// whatever image the recycled view had.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_coupon_item, null);

			}
			if (mCouponList != null
					&& mCouponList.getCouponItems().size() != 0) {
				CouponItem mCouponItem = mCouponList.getCouponItems().get(
						position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.coupont_item_img);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.coupon_item_name);

				TextView dateView = (TextView) convertView
						.findViewById(R.id.coupon_item_date);

				if (mCouponItem.getBitmap() != null) {
					imageView.setImageBitmap(mCouponItem.getBitmap());
				}
				nameView.setText(mCouponItem.getName());
				dateView.setText(mCouponItem.getValidity());

				// The next page is requested only when the flag reads "down" or "up/down" and the
				// row being drawn is the last. Example: with 10 rows on page 1, drawing row 9 sets
				// the counter to 2 and requests page "2".
				if ("down".equals(mCouponList.getPageFlag())
						|| "up/down".equals(mCouponList.getPageFlag())) {
					if (position == getCount() - 1) {
						CouponPageNum++;
						// asked once: the reply brings the next page's flag
						mCouponList.setPageFlag("");
						activity.netWork(NetTask.NETWORK_GETCOUPONLIST, ChannelView.this,
								new CouponListParse(String
										.valueOf(CouponPageNum),
										Constants.count, activity.screenWidth,
										activity.screenHeight), true);
					}
				}

			}
			return convertView;
		}
	}

	/**
	 * Group-buy rows show picture, name, group price, original price with discount and saving, end
	 * time and days left, with the same last-row paging as coupons.
	 */
	private class GroupBuyListAdapter extends BaseAdapter {

		public int getCount() {
			return null != mGroupBuyList && null != mGroupBuyList.getGroupBuyItems() ? mGroupBuyList
					.getGroupBuyItems().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_groupbuy_item, null);

			}
			if (mGroupBuyList != null
					&& mGroupBuyList.getGroupBuyItems().size() != 0) {
				GroupBuyItem mGroupBuyItem = mGroupBuyList.getGroupBuyItems()
						.get(position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.groupbuy_img);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.groupbuy_name);

				TextView priceView = (TextView) convertView
						.findViewById(R.id.groupbuy_price);

				TextView contentView = (TextView) convertView
						.findViewById(R.id.gb_o_d_s);

				TextView deadLineView = (TextView) convertView
						.findViewById(R.id.groupbug_deadLine);

				TextView remainingTimeView = (TextView) convertView
						.findViewById(R.id.groupbuy_remainingTime);

				if (mGroupBuyItem.getBitmap() != null) {
					imageView.setImageBitmap(mGroupBuyItem.getBitmap());
				}

				nameView.setText(mGroupBuyItem.getName());

				String target = activity.getResources().getString(R.string.gb_price)
						+ mGroupBuyItem.getGb_price()
						+ activity.getResources().getString(R.string.yuan);

				// Html.fromHtml renders any markup in the gb_price and yuan strings or in the
				// price itself.
				priceView.setText(Html.fromHtml(target));

				contentView.setText(activity.getResources().getString(R.string.ori_price)
						+ mGroupBuyItem.getOri_price()
						+ activity.getResources().getString(R.string.yuan)
						+ " "
						+ activity.getResources().getString(R.string.discount)
						+ mGroupBuyItem.getDiscount()
						+ activity.getResources().getString(R.string.zhe)
						+ " "
						+ activity.getResources().getString(R.string.save)
						+ mGroupBuyItem.getSave()
						+ activity.getResources().getString(R.string.yuan));

				deadLineView.setText(activity.getResources().getString(R.string.end_time)
						+ mGroupBuyItem.getDeadLine());

				// The remaining time must parse as an integer. Zero or less shows the dated label;
				// otherwise the text is the remaining label, then the count, then the day label.
				// Example: "3" shows the remaining label, 3 and the day label.
				if (Integer.parseInt(mGroupBuyItem.getRemainingTime()) <= 0) {
					remainingTimeView.setText(activity.getString(R.string.dated));
				} else {
					remainingTimeView.setText(activity.getResources().getString(R.string.remaining)
							+ mGroupBuyItem.getRemainingTime()
							+ activity.getResources().getString(R.string.day));
				}

				if ("down".equals(mGroupBuyList.getPageFlag())
						|| "up/down".equals(mGroupBuyList.getPageFlag())) {
					if (position == getCount() - 1) {
						GroupBuyPageNum++;
						mGroupBuyList.setPageFlag("");
						activity.netWork(NetTask.NETWORK_GETGROUPBUYLIST,
								ChannelView.this,
								new GroupBuyListParser(String
										.valueOf(GroupBuyPageNum),
										Constants.count, activity.screenWidth,
										activity.screenHeight), true);
					}
				}
			}
			return convertView;
		}
	}

	// 加载行业上新的列表
	private class ProductListAdapter extends BaseAdapter {

		public int getCount() {
			return null != mProductList && null != mProductList.getProductItemVec() ? mProductList
					.getProductItemVec().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Only a negative count gives over_time; zero still reads as the residual label, 0 and the
		 * day label. A non-numeric string throws NumberFormatException.
		 */
		private String getRemainingTimeString(String remaining_time) {
			String result;
			if (Integer.parseInt(remaining_time) < 0) {
				result = activity.getResources().getString(R.string.over_time);
			} else {
				String residual = activity.getResources().getString(R.string.residual);
				String day = activity.getResources().getString(R.string.day);
				result = residual + remaining_time + day;
			}

			return result;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_product_item, null);

			}
			if (mProductList != null
					&& mProductList.getProductItemVec().size() != 0) {
				ProductItem productItem = mProductList.getProductItemVec().get(
						position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.img);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.name);

				TextView tv_price = (TextView) convertView
						.findViewById(R.id.price);

				TextView tv_detail = (TextView) convertView
						.findViewById(R.id.detail);

				if (productItem.getBitmap() != null) {
					imageView.setImageBitmap(productItem.getBitmap());
				}
				tv_name.setText(productItem.getName());

				tv_price.setText(productItem.getPrice());

				tv_detail.setText(productItem.getIntro());

				// Product paging sends productIdStr, the id of the product tab last clicked,
				// together with the incremented page.
				if ("down".equals(mProductList.getPage_Flag())
						|| "up/down".equals(mProductList.getPage_Flag())) {
					if (position == getCount() - 1) {
						ProductPageNum++;
						mProductList.setPage_Flag("");
						activity.netWork(NetTask.NETWORK_GETPRODUCTRELEASELIST, ChannelView.this,
								new ProductReleaseParser(Constants.mobileNum,
										productIdStr, Integer
												.toString(ProductPageNum),
										Constants.count), true);
					}
				}
			}
			return convertView;
		}
	}

	private class BargainListAdapter extends BaseAdapter {

		public int getCount() {
			return null != mBargainList && null != mBargainList.getBargainItems() ? mBargainList
					.getBargainItems().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		private String getRemainingTimeString(String remaining_time) {
			String result;
			if (Integer.parseInt(remaining_time) < 0) {
				result = activity.getResources().getString(R.string.over_time);
			} else {
				String residual = activity.getResources().getString(R.string.residual);
				String day = activity.getResources().getString(R.string.day);
				result = residual + remaining_time + day;
			}

			return result;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_bargain_item, null);

			}
			if (mBargainList != null
					&& mBargainList.getBargainItems().size() != 0) {
				BargainItem bItem = mBargainList.getBargainItems().get(position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.bargain_img);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.bargain_name);

				TextView tv_price = (TextView) convertView
						.findViewById(R.id.bargain_price);

				TextView tv_detail = (TextView) convertView
						.findViewById(R.id.bargain_detail);

				TextView tv_remaining_time = (TextView) convertView
						.findViewById(R.id.bargin_remaining_time);

				TextView tv_end_time = (TextView) convertView
						.findViewById(R.id.endtime);

				if (bItem.getBitmap() != null) {
					imageView.setImageBitmap(bItem.getBitmap());
				}
				tv_name.setText(bItem.getName());

				tv_price.setText(bItem.getPrice());
				tv_detail.setText(bItem.getDetail());
				tv_end_time.setText(bItem.getEnd_time());
				tv_remaining_time.setText(getRemainingTimeString(bItem
						.getRemaining_time()));
				if ("down".equals(mBargainList.getPageFlag())
						|| "up/down".equals(mBargainList.getPageFlag())) {
					if (position == getCount() - 1) {
						BargainPageNum++;
						mBargainList.setPageFlag("");
						activity.netWork(NetTask.NETWORK_GETBARGAINLIST, ChannelView.this,
								new BargainListParser(String
										.valueOf(BargainPageNum),
										Constants.count, activity.screenWidth,
										activity.screenHeight), true);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Trends rows show a picture or the default icon, a title and content. Paging requests carry
	 * trendsId, so the next page comes from the same trends tab.
	 */
	private class TrendsListAdapter extends BaseAdapter {

		public int getCount() {
			return null != mTrendsList && null != mTrendsList.getTrendsItems() ? mTrendsList
					.getTrendsItems().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_trends_item, null);

			}
			if (mTrendsList != null
					&& mTrendsList.getTrendsItems().size() != 0) {
				TrendsItem mTrendsItem = mTrendsList.getTrendsItems().get(
						position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.trends_img);
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.trends_title);

				TextView tv_content = (TextView) convertView
						.findViewById(R.id.trends_content);

				// Rows without a picture get noNewsIcon rather than keeping a recycled view's
				// image.
				if (mTrendsItem.getBitmap() != null) {
					imageView.setImageBitmap(mTrendsItem.getBitmap());
				} else {
					imageView.setImageBitmap(noNewsIcon);
				}
				tv_title.setText(mTrendsItem.getTitle());

				tv_content.setText(mTrendsItem.getContent());

				if ("down".equals(mTrendsList.getPageFlag())
						|| "up/down".equals(mTrendsList.getPageFlag())) {
					if (position == getCount() - 1) {
						TrendsPageNum++;
						mTrendsList.setPageFlag("");
						activity.netWork(NetTask.NETWORK_GETTRENDSLIST, ChannelView.this,
								new TrendsListParser(String
										.valueOf(TrendsPageNum),
										Constants.count, trendsId,
										activity.screenWidth,
										activity.screenHeight), true);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Seckill rows show picture, name, original price, the seckill price rendered through
	 * Html.fromHtml, product id and time, with paging as in the other lists.
	 */
	private class SeckillListAdapter extends BaseAdapter {

		public int getCount() {
			return null != mSeckillList && null != mSeckillList.getSeckillItems() ? mSeckillList
					.getSeckillItems().size()
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_seckill_item, null);

			}
			if (mSeckillList != null
					&& mSeckillList.getSeckillItems().size() != 0) {
				SeckillItem mSeckillItem = mSeckillList.getSeckillItems().get(
						position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.seckill_img);
				if (mSeckillItem.getBitmap() != null) {
					imageView.setImageBitmap(mSeckillItem.getBitmap());
				}
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.seckill_name);
				tv_name.setText(mSeckillItem.getName());
				TextView tv_oriprice = (TextView) convertView
						.findViewById(R.id.seckill_ori_price);
				tv_oriprice.setText(activity.getString(R.string.ori_price)
						+ mSeckillItem.getOri_price()
						+ activity.getString(R.string.yuan));

				TextView tv_sklprice = (TextView) convertView
						.findViewById(R.id.seckill_price);

				String target = activity.getString(R.string.skl_price)
						+ mSeckillItem.getSeckillPrice()
						+ activity.getString(R.string.yuan);

				tv_sklprice.setText(Html.fromHtml(target));

				TextView tv_product_id = (TextView) convertView
						.findViewById(R.id.seckill_product_id);
				tv_product_id.setText(activity.getString(R.string.skl_id)
						+ mSeckillItem.getProductID());
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.seckill_time);
				tv_time.setText(activity.getString(R.string.skl_time)
						+ mSeckillItem.getTime());

				if ("down".equals(mSeckillList.getPageFlag())
						|| "up/down".equals(mSeckillList.getPageFlag())) {
					if (position == getCount() - 1) {
						SeckillPageNum++;
						mSeckillList.setPageFlag("");

						activity.netWork(NetTask.NETWORK_GETSECKILLLIST, ChannelView.this,
								new SeckillListParser(String
										.valueOf(SeckillPageNum),
										Constants.count, activity.screenWidth,
										activity.screenHeight), true);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Shared row-click handler for the paged lists. It finds the active list by checking which tab
	 * has white text, in a fixed order, and the clicked position indexes that list. The item's URL
	 * opens in a web view pushed onto the back stack, so back returns to the list.
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ViewInformation vi = new ViewInformation(activity);
			if (null != tv_coupon
					&& tv_coupon.getCurrentTextColor() == 0xffffffff) {
				URL = mCouponList.getCouponItems().get(position).getUrl();
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (null != tv_groupbuy
					&& tv_groupbuy.getCurrentTextColor() == 0xffffffff) {
				URL = mGroupBuyList.getGroupBuyItems().get(position).getUrl();
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (null != tv_bargain
					&& tv_bargain.getCurrentTextColor() == 0xffffffff) {
				URL = mBargainList.getBargainItems().get(position).getUrl();
				setViewAddBack(vi.loadWebView(URL), null);
			}

			else if (null != tv_seckill
					&& tv_seckill.getCurrentTextColor() == 0xffffffff) {
				URL = mSeckillList.getSeckillItems().get(position).getUrl();
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (tv_trendsVector.size() != 0
					&& tv_trendsVector.get(index_trends).getCurrentTextColor() == 0xffffffff) {
				URL = mTrendsList.getTrendsItems().get(position).getUrl();
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (tv_productVector != null
					&& tv_productVector.get(index_product).getCurrentTextColor() == 0xffffffff) {
				URL = mProductList.getProductItemVec().get(position).getUrl();
				setViewAddBack(vi.loadWebView(URL), null);
			}

		}
	};

	/**
	 * Serves the prebuilt tab views by position; getItem reads the main channel's sub-channel at
	 * the same position.
	 */
	private class ChannelSectionAdapter extends BaseAdapter {

		public int getCount() {
			return ChannelView.this.channelViewAdapterVec.size();
		}

		public Object getItem(int position) {
			return mMainChannel.getSubChannelVector().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return channelViewAdapterVec.get(position);
		}
	}

	// Atlas show and click;
	private boolean showMoreButton = false;

	/**
	 * Album grid adapter. A cell shows the album's picture scaled into a square of scaledSize, or
	 * a default picture before it arrives, with the album name. When showMoreButton is set, an
	 * extra final cell loads more albums.
	 */
	private class AtlasGalleryAdapter extends BaseAdapter {
		private Context mContext;
		// other screens keep the size most screens use
		private int scaledSize = 110;
		private Bitmap defaultImg = null;
		private boolean showMoreButton;

		public AtlasGalleryAdapter(Context c, boolean showMoreButton) {
			mContext = c;
			this.showMoreButton = showMoreButton;
			defaultImg = ((BitmapDrawable) mContext.getResources()
					.getDrawable(R.drawable.griditem_heard)).getBitmap();
			// Screens exactly 480 wide and 800 or 854 tall use 170. Only 480-wide screens resize
			// the default picture; the others draw it at its own size.
			if (activity.screenWidth == 320) {
				scaledSize = 110;
			} else if (activity.screenWidth == 240) {
				scaledSize = 110;
			} else if (activity.screenWidth == 480) {
				if (activity.screenHeight == 800) {
					scaledSize = 170;
				} else if (activity.screenHeight == 854) {
					scaledSize = 170;
				}
				defaultImg = resizeImage(defaultImg, scaledSize, scaledSize);
			} else if (activity.screenWidth == 540) {
				scaledSize = 110;
			}
		}

		/**
		 * Example: 10 albums with the more-button on give 11 cells, the 11th being the load-more
		 * cell.
		 */
		public int getCount() {
			return null != mAtlasList
					&& null != mAtlasList.getAtlasItems() ? (showMoreButton ? mAtlasList
					.getAtlasItems().size() + 1
					: mAtlasList.getAtlasItems().size())
					: 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh cell on each call, ignoring convertView, and scales a loaded picture
		 * again on every draw.
		 */
		private View imgList(View convertView, int position) {

			convertView = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.channel_atlas_griditem, null);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.image_item);
			Bitmap bitmap = mAtlasList.getAtlasItems().get(position)
					.getBitmap();
			if (bitmap == null) {
				img.setImageBitmap(defaultImg);
			} else {
				img.setImageBitmap(resizeImage(bitmap, scaledSize, scaledSize));
			}
			TextView text = (TextView) convertView.findViewById(R.id.text_item);
			text.setText(mAtlasList.getAtlasItems().get(position).getName());

			return convertView;
		}

		/**
		 * The cell whose index equals the album count is the load-more cell; that index exists
		 * only when showMoreButton added one to the count.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (showMoreButton) {
				if (position == mAtlasList.getAtlasItems().size()) {
					view = activity.getLayoutInflater().inflate(R.layout.getmore, null);
					view.setOnClickListener(moreAtlas);
				} else {
					view = imgList(convertView, position);
				}
			} else {
				view = imgList(convertView, position);
			}

			return view;
		}
	}

	/**
	 * Asks again from the start for a larger count rather than the next page, and the reply
	 * replaces the whole album list. Example: if Constants.count is "10", the first click requests
	 * 20 items and the next 30. Constants.count must parse as an integer.
	 */
	private int atlasCount = 10;
	private View.OnClickListener moreAtlas = new View.OnClickListener() {
		public void onClick(View v) {
			atlasCount = atlasCount + Integer.valueOf(Constants.count);
			activity.netWork(NetTask.NETWORK_GETATLASLIST, ChannelView.this, new AtlasListParser(
					"", atlasCount + "", "2", activity.screenWidth,
					activity.screenHeight), true);
		}

	};

	/**
	 * currentMode tells the shared album-info reply which case it is: CommentMode opens the
	 * comment screen, and anything else shows the photo. It starts at 0 and is set before each
	 * album-info request.
	 */
	private final int CommentMode = 1;
	private final int InitMode = 2;
	private int currentMode = 0;

	/**
	 * Opens an album: makes the clicked album mAtlasItem and requests info for its first photo,
	 * then arms the flags that let the reply open the viewer and push it once on the back stack.
	 * mPhotoViewNum is assigned only 0, so the first photo is always the one requested.
	 */
	private AdapterView.OnItemClickListener atlasClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mAtlasList.getAtlasItems().size() != 0
					&& mAtlasList.getAtlasItems().get(position) != null) {
				mAtlasItem = mAtlasList.getAtlasItems().get(position);
				currentMode = InitMode;
				activity.netWork(NetTask.NETWORK_GETATLASINFO, ChannelView.this, new AtlasInfoParse(
						mAtlasItem.getId(), mAtlasItem.getPhotoIds().get(
								mPhotoViewNum), "", "", "20",
						activity.screenWidth, activity.screenHeight), true);

				mPhotoViewNum = 0;
				isFirstPhotoInfo = true;
				atlasinfoClick = true;
			}
		}

	};
	/**
	 * backView clears it, and it is checked when an album-info reply arrives in init mode.
	 */
	private boolean atlasinfoClick = true;

	private AtlasItem mAtlasItem = null;
	private int mPhotoViewNum = 0;
	// Photo show
	private Gallery photoGallery = null;
	private BaseAdapter photoAdapter = null;

	/**
	 * Index of the photo on screen, set by gallery selection. It is used for the page label, the
	 * comment request and the photo id sent with a comment.
	 */
	private int photoInfoPageNum = 0;
	private EditText atlas_ask_content = null;
	private Button atlas_button = null;
	private boolean isShowContent = false;

	/**
	 * Each swipe cancels the pending request through the activity and asks for the newly selected
	 * photo's info, passing false as the last netWork argument, unlike the click paths. The reply
	 * rebuilds the viewer through initPhotoInfo.
	 */
	private AdapterView.OnItemSelectedListener atlasInfoSelectListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			photoInfoPageNum = pos;
			activity.cancelNetWork(true);
			currentMode = InitMode;
			activity.netWork(NetTask.NETWORK_GETATLASINFO, ChannelView.this, new AtlasInfoParse(
					mAtlasItem.getId(), mAtlasItem.getPhotoIds().get(pos), "", "",
					"20", activity.screenWidth, activity.screenHeight), false);

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * The button's visible text decides the action, so it must match one of the two strings
	 * exactly after trimming; other text does nothing. The comment-list path fetches album info in
	 * CommentMode. The publish path needs a login and a non-empty box before it sends the comment
	 * for the photo on screen.
	 */
	private View.OnClickListener atlas_buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Button t = (Button) v;
			String buttonText = t.getText().toString().trim();
			String commentText = activity.getResources().getString(R.string.searchComment);
			String subText = activity
					.getResources().getString(R.string.faq_publish);
			if (buttonText.equals(commentText)) {
				currentMode = CommentMode;
				activity.netWork(NetTask.NETWORK_GETATLASINFO, ChannelView.this, new AtlasInfoParse(
						mAtlasItem.getId(), mAtlasItem.getPhotoIds().get(
								photoInfoPageNum), "", "", "20",
						activity.screenWidth, activity.screenHeight), true);
			} else if (buttonText.equals(subText)) {
				if (!Constants.isLogin) {
					activity.showDialogMessage(BizTwitter_package251.DIALOG_NOLOGIN_MESSAGE);
				} else {
					if (atlas_ask_content != null) {
						String content = atlas_ask_content.getText()
								.toString();
						// Only an exactly empty string is refused; text made only of spaces passes
						// and is sent.
						if ("".equals(content)) {
							activity.showDialogMessage(BizTwitter_package251.DIALOG_PLEASEINPUTCOMMENT_MESSAGE);
						} else {
							activity.netWork(NetTask.NETWORK_SUBMITCOMMENT, ChannelView.this,
									new PhotoPostCommentParser(mAtlasItem
											.getPhotoIds().get(photoInfoPageNum),
											content), true);
						}
					}
				}
			}
		}

	};
}
