/*
 * Hosts the app's main screen: onCreate copies the screen size and configuration into the shared
 * Constants, requests the channel list and may log in automatically. Every request made through
 * netWork comes back to backResultInterface, which branches on the request's style string to build
 * a view for the middle area through setView, or to handle update checks and coupon downloads.
 * Fields written before a request are read when its result arrives: currentChannel from
 * openChannel, searchText and searchType from the search dialog, downloadCoupon from
 * sendCouponParameter, and the login values from login, whose result reaches
 * netTaskResultInterface through a separate framework task. The bottom bar holds one tab per main
 * channel plus the recommend, shopping and option tabs, and selectTab marks one of them by its
 * background.
 */
package com.zalrorix.biztwitter_package251;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.ChannelList;
import com.zalrorix.biztwitter_package251.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package251.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.shopping.ShoppingItem;
import com.zalrorix.biztwitter_package251.login.LoginManager;
import com.zalrorix.biztwitter_package251.login.LoginParser;
import com.zalrorix.biztwitter_package251.login.LoginResult;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.BaseParser;
import com.zalrorix.biztwitter_package251.parse.channel.ChannelParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasListParser;
import com.zalrorix.biztwitter_package251.parse.channel.bargain.BargainListParser;
import com.zalrorix.biztwitter_package251.parse.channel.coupon.CouponListParse;
import com.zalrorix.biztwitter_package251.parse.channel.coupon.DownLoadCouponParser;
import com.zalrorix.biztwitter_package251.parse.channel.groupbuy.GroupBuyListParser;
import com.zalrorix.biztwitter_package251.parse.channel.seckill.SeckillListParser;
import com.zalrorix.biztwitter_package251.parse.channel.trends.TrendsListParser;
import com.zalrorix.biztwitter_package251.parse.interaction.CommentListParse;
import com.zalrorix.biztwitter_package251.parse.interaction.faq.FAQListParse;
import com.zalrorix.biztwitter_package251.parse.product_release.ProductReleaseParser;
import com.zalrorix.biztwitter_package251.parse.recommend.NewRecommendListParser;
import com.zalrorix.biztwitter_package251.parse.recommend.RecommendListParser;
import com.zalrorix.biztwitter_package251.parse.search.SearchListParser;
import com.zalrorix.biztwitter_package251.person.DatabaseCoupon;
import com.zalrorix.biztwitter_package251.person.DatabaseShopping;
import com.zalrorix.biztwitter_package251.person.PersonManager;
import com.zalrorix.biztwitter_package251.parse.update.AutoUpdateParse;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;
import com.zalrorix.biztwitter_package251.setup.SystemSetting;
import com.zalrorix.biztwitter_package251.util.Tool;
import com.zalrorix.biztwitter_package251.view.AboutCommpanyView;
import com.zalrorix.biztwitter_package251.view.BaseView;
import com.zalrorix.biztwitter_package251.view.ChannelView;
import com.zalrorix.biztwitter_package251.view.ContactUsView;
import com.zalrorix.biztwitter_package251.view.InteractionView;
import com.zalrorix.biztwitter_package251.view.NewRecommendView;
import com.zalrorix.biztwitter_package251.view.RecommendView;
import com.zalrorix.biztwitter_package251.view.SearchView;
import com.zalrorix.biztwitter_package251.view.ShoppingView;

import java.util.Hashtable;
import java.util.Vector;

import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.dialog.MyProgressDialog;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.message.DatabaseManager;
import org.zalrorix.framework.message.GetMessageInfo;
import org.zalrorix.framework.message.InstantMessage;
import org.zalrorix.framework.message.contact.MessageInfo;
import org.zalrorix.framework.net.NetTaskResultInterface;

/**
 * 主界面：标题栏、当前显示的视图和主频道的底栏
 */
public class BizTwitter_package251 extends Activity implements NetWorkResultInterface,
		NetTaskResultInterface, GetMessageInfo, DownLoadImageBackInterface {

	// 最近一次网络或解析的错误码
	public static String errorCode = "";
	// 收到的还未查看的即时消息
	public static Vector<String> messages = new Vector<String>(3);

	// 屏幕的宽度和高度
	public int screenWidth = 0;
	public int screenHeight = 0;

	/**
	 * 主界面，标题栏，中间显示区域和底栏
	 */
	private LinearLayout mainLayout = null;
	private RelativeLayout titleLayout = null;
	private LinearLayout middleView = null;
	private LinearLayout bottomLayout = null;

	/**
	 * 当前显示的视图和它所属的主频道
	 */
	private BaseView currentView = null;
	private MainChannel currentChannel = null;
	/**
	 * Starts empty and is replaced whole by initChannels, so loadDefaultChannelSection does
	 * nothing until the channel list has arrived.
	 */
	private Vector<MainChannel> mainChannels = new Vector<MainChannel>(3);

	/**
	 * Only the newest request is kept here, so cancelNetWork can reach only that one.
	 */
	private NetTask netWorkTask = null;
	private MyProgressDialog myProgressDialog = null;

	/**
	 * 购物车数据库
	 */
	private DatabaseShopping databaseShopping = null;

	/**
	 * 正在登录的手机号码、验证码和选择，登录对话框和显示它的Activity
	 */
	private String loginTel = "";
	private String loginCode = "";
	private boolean loginSave = false;
	private boolean loginAuto = false;
	private Dialog loginDialog = null;
	/**
	 * Defaults to this activity, so the toasts and alerts for the automatic login in onCreate,
	 * which opens no dialog, still have a host.
	 */
	private Activity loginActivity = this;

	/**
	 * 搜索的文字和类型，搜索前底栏选中的按钮
	 */
	private String searchText = "";
	private String searchType = "0";
	/**
	 * Captured from the highlighted tab when a search starts, and restored by backLastStatus.
	 */
	private View lastTab = null;

	/**
	 * 底栏的购物车按钮，正在下载的优惠券
	 */
	private TextView shoppingTab = null;
	/**
	 * Holds the coupon between its download request and couponDownloaded, which clears it; a
	 * second request made before the answer replaces it.
	 */
	private CouponItem downloadCoupon = null;

	/**
	 * 即时消息
	 */
	private InstantMessage instantMessage = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Copied into the framework's static Constant so code outside this activity can read the
		// screen size.
		Constant.ScreenWidth = screenWidth;
		Constant.ScreenHeight = screenHeight;

		Constants.mainActivity = this;
		Constants.messageDBManager = new DatabaseManager(this);
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// netError is true when there is no active network or it is not available; the requests
		// below are still issued either way.
		Constants.netError = info == null || !info.isAvailable();
		Constants.companyID = getString(R.string.companyid);
		Constants.infoAddress = getString(R.string.infoaddress);

		setContentView(R.layout.main);
		mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		titleLayout = (RelativeLayout) findViewById(R.id.loginlabel);
		middleView = (LinearLayout) findViewById(R.id.middleview);
		bottomLayout = (LinearLayout) findViewById(R.id.main_section_view);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInputPassWordDialog(BizTwitter_package251.this);
			}
		});
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSearchDialog();
			}
		});
		findViewById(R.id.personCenter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterPersonManage(PersonManager.DefaultMessageState);
			}
		});

		// 获取频道列表
		netWork(NetTask.NETWORK_GETCHANNEL, this, new ChannelParser(), true);

		// 自动登录
		LoginManager loginManager = new LoginManager(this, MODE_PRIVATE);
		// Automatic login needs the auto flag and both stored values non-empty, with index 0 as
		// the phone number and index 1 as the code, the same way the login dialog fills them. It
		// goes through login without a dialog, so loginDialog stays null.
		String[] user = loginManager.loadUserInfo();
		if (loginManager.loadIsAutoLogin() && user[0].length() != 0 && user[1].length() != 0) {
			login(user[0], user[1], true, true);
		}
	}

	/**
	 * 主界面请求的数据返回：频道列表、各主频道的第一个栏目、最新推荐、搜索、检查更新和优惠券下载
	 */
	public void backResultInterface(Vector vector, String netWorkStyle) {
		// The progress dialog closes on every result, errors included, before any branch runs.
		closeProgressDialog();
		// Update checks are handled before the emptiness check so showUpdate can show its own
		// toast for an empty answer instead of the generic error dialog.
		if (NetTask.AUTO_UPDATE.equals(netWorkStyle)) {
			showUpdate(vector);
			return;
		}
		// A search result is shown even when empty, so SearchView can show no data instead of the
		// error dialog, and selectTab(null) clears every tab highlight. A null search result falls
		// through to the error dialog.
		if (NetTask.NETWORK_SEARCHLIST.equals(netWorkStyle) && vector != null) {
			// 搜索结果，没有结果时显示无数据
			SearchView searchView = new SearchView(this);
			searchView.setSearchText(searchText);
			searchView.setSearchType(searchType);
			setView(searchView.loadSearchView(vector, currentView));
			selectTab(null);
			return;
		}
		// Any other null or empty result leaves the current view as it is and only shows the data
		// error dialog.
		if (vector == null || vector.size() == 0) {
			showDialogMessage(DIALOG_NETDATEERROR_MESSAGE);
			return;
		}
		if (NetTask.NETWORK_GETCOUPON.equals(netWorkStyle)) {
			couponDownloaded(vector);
		} else if (NetTask.NETWORK_GETCHANNEL.equals(netWorkStyle)) {
			// A channel list answer carries its ChannelList as the first element; once the tabs
			// are built, the default channel is opened, which starts the next request.
			initChannels((ChannelList) vector.get(0));
			loadDefaultChannelSection();
		} else if (NetTask.NETWORK_GETCOMMENTLIST.equals(netWorkStyle)
				|| NetTask.NETWORK_GETFAQLIST.equals(netWorkStyle)) {
			setView(new InteractionView(this, netWorkStyle, currentChannel).loadInteractionView(vector));
		} else if (NetTask.NETWORK_GETRECOMMENDLIST.equals(netWorkStyle)) {
			setView(new RecommendView(this, netWorkStyle).LoadRecommendView(vector));
		} else if (NetTask.NETWORK_GETPLAUNCHLIST.equals(netWorkStyle)) {
			setView(new NewRecommendView(this).LoadNewRecommendView(vector));
		} else {
			// Every other style, such as the coupon, group buy, atlas, bargain, seckill, trends
			// and product lists, is shown by ChannelView with the channel that openChannel
			// recorded.
			setView(new ChannelView(this, netWorkStyle, currentChannel).loadChannelView(vector));
		}
	}

	/**
	 * 把栏目分到各自的主频道，并为每个主频道在底栏加一个按钮
	 */
	private void initChannels(ChannelList channelList) {
		mainChannels = channelList.getMainChannels();
		// Each sub channel is appended to every main channel whose id equals its channel id, and
		// dropped when none matches: with main ids 5 and 7, a sub channel with channel id 7 ends
		// up only under the second.
		for (int i = 0; i < channelList.getSubChannels().size(); i++) {
			SubChannel subChannel = channelList.getSubChannels().get(i);
			for (int j = 0; j < mainChannels.size(); j++) {
				if (mainChannels.get(j).getId().equals(subChannel.getChannelId())) {
					mainChannels.get(j).getSubChannelVector().add(subChannel);
				}
			}
		}
		// Clearing first keeps a repeated channel list from adding a second row of tabs.
		bottomLayout.removeAllViews();
		for (int i = 0; i < mainChannels.size(); i++) {
			TextView tab = addBottomTab(mainChannels.get(i).getName());
			// The tag ties the tab to its MainChannel, and openChannel finds the tab again by
			// comparing tags by identity.
			tab.setTag(mainChannels.get(i));
			tab.setOnClickListener(clickChannel);
		}
		// 最新推荐
		addBottomTab(getString(R.string.recommendText)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(v);
				// The recommend tab has no tag, so it is highlighted here directly, since
				// openChannel only finds tabs tagged with a channel.
				netWork(NetTask.NETWORK_GETPLAUNCHLIST, BizTwitter_package251.this,
						new NewRecommendListParser("1", Constants.count, screenWidth, screenHeight), true);
			}
		});
		// 购物车和它的商品数
		shoppingTab = addBottomTab(getString(R.string.shoppingText));
		// Kept in a field so updateShoppingCountView can rewrite its label; count updates made
		// before this point are ignored.
		shoppingTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(v);
				setView(new ShoppingView(BizTwitter_package251.this)
						.loadShoppingView(getDatabaseShopping().getShoppingItemScrollData(0, 99)));
			}
		});
		updateShoppingCountView(getDatabaseShopping().getShoppingDataBaseCount());
		// The option tab opens the menu without changing which tab is highlighted.
		addBottomTab(getString(R.string.optionText)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenu();
			}
		});
	}

	/**
	 * 底栏的一个按钮
	 */
	private TextView addBottomTab(String text) {
		TextView tab = new TextView(this);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 12, 0, 12);
		tab.setTextSize(13);
		tab.setTextColor(getResources().getColor(R.drawable.mainchannelColor));
		// Zero width with weight 1 splits the bar evenly: five tabs on a 480-pixel screen get 96
		// pixels each.
		bottomLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return tab;
	}

	/**
	 * 点击底栏的主频道
	 */
	private View.OnClickListener clickChannel = new View.OnClickListener() {
		public void onClick(View v) {
			openChannel((MainChannel) v.getTag());
		}
	};

	/**
	 * 打开主频道的第一个栏目：请求它的列表，返回后由对应的视图显示
	 */
	private void openChannel(MainChannel channel) {
		// Set before the request so backResultInterface builds the result view with this channel.
		currentChannel = channel;
		for (int i = 0; i < bottomLayout.getChildCount(); i++) {
			if (bottomLayout.getChildAt(i).getTag() == channel) {
				selectTab(bottomLayout.getChildAt(i));
			}
		}
		// A channel without sub channels still gets its tab highlighted, but no request is sent
		// and the current view stays.
		if (channel.getSubChannelVector().size() == 0) {
			return;
		}
		SubChannel first = channel.getSubChannelVector().get(0);
		String parentId = first.getParentId();
		String count = Constants.count;
		// The first sub channel's parent id picks the request and the parser, and a parent id
		// matching none of these constants sends nothing. The atlas parser takes an extra "2", the
		// trends and product lists pass the sub channel id, and the product list also passes
		// Constants.mobileNum, which a successful login sets.
		if (Constants.COUPONID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETCOUPONLIST, this, new CouponListParse("", count, screenWidth, screenHeight), true);
		} else if (Constants.GROUPBUYID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETGROUPBUYLIST, this, new GroupBuyListParser("", count, screenWidth, screenHeight), true);
		} else if (Constants.ATLASID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETATLASLIST, this, new AtlasListParser("", count, "2", screenWidth, screenHeight), true);
		} else if (Constants.BARGAINID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETBARGAINLIST, this, new BargainListParser("", count, screenWidth, screenHeight), true);
		} else if (Constants.SECKILLID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETSECKILLLIST, this, new SeckillListParser("", count, screenWidth, screenHeight), true);
		} else if (Constants.TRENDSID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETTRENDSLIST, this,
					new TrendsListParser("", count, first.getId(), screenWidth, screenHeight), true);
		} else if (Constants.PRODUCTID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETPRODUCTRELEASELIST, this,
					new ProductReleaseParser(Constants.mobileNum, first.getId(), "", count), true);
		} else if (Constants.COMMENTID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETCOMMENTLIST, this, new CommentListParse("", count), true);
		} else if (Constants.FAQID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETFAQLIST, this, new FAQListParse("", count), true);
		} else if (Constants.RECOMMENDID.equals(parentId)) {
			netWork(NetTask.NETWORK_GETRECOMMENDLIST, this,
					new RecommendListParser("", count, screenWidth, screenHeight), true);
		}
	}

	/**
	 * 底栏中选中的按钮
	 */
	private void selectTab(View selected) {
		for (int i = 0; i < bottomLayout.getChildCount(); i++) {
			View tab = bottomLayout.getChildAt(i);
			// Background 0 clears the other tabs, so passing null clears every tab;
			// showSearchDialog relies on only the selected tab having a background.
			tab.setBackgroundResource(tab == selected ? R.drawable.a20 : 0);
		}
	}

	/**
	 * 打开默认的栏目：本级信息的主频道，没有时第一个主频道
	 */
	public void loadDefaultChannelSection() {
		if (mainChannels.size() == 0) {
			return;
		}
		// Falls back to the first main channel; when several match CHANNELID, the loop ends on the
		// last of them.
		MainChannel channel = mainChannels.get(0);
		for (int i = 0; i < mainChannels.size(); i++) {
			if (Constants.CHANNELID.equals(mainChannels.get(i).getId())) {
				channel = mainChannels.get(i);
			}
		}
		openChannel(channel);
	}

	/**
	 * 在中间区域显示视图
	 */
	public void setView(BaseView view) {
		// leaveView runs only when a different view replaces the current one; setting the same
		// view again just re-adds it.
		if (currentView != null && currentView != view) {
			currentView.leaveView();
			// 离开搜索结果时恢复标题栏
			if (currentView instanceof SearchView) {
				((SearchView) currentView).restoreStyle();
			}
		}
		currentView = view;
		middleView.removeAllViews();
		// A null view, or one without mainView, leaves the middle area empty.
		if (view != null && view.mainView != null) {
			middleView.addView(view.mainView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}

	public View getMainLayout() {
		return mainLayout;
	}

	public View getTitleLayout() {
		return titleLayout;
	}

	public View getBottomLayout() {
		return bottomLayout;
	}

	/**
	 * 返回键交给当前视图处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The menu key opens the same menu as the option tab.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Views with their own back handling get the key, and for any other view, such as
			// search results or the shopping cart, back asks to exit. The event is consumed either
			// way, so back never finishes the activity directly.
			if (currentView instanceof ChannelView) {
				((ChannelView) currentView).backKeyProcess(event);
			} else if (currentView instanceof InteractionView) {
				((InteractionView) currentView).backKeyProcess(event);
			} else if (currentView instanceof RecommendView) {
				((RecommendView) currentView).backKeyProcess(event);
			} else if (currentView instanceof NewRecommendView) {
				((NewRecommendView) currentView).backKeyProcess(event);
			} else {
				exitApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 确认后退出程序
	 */
	public void exitApp() {
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.exitapp)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Leaves the instant messaging session, when one exists, before finishing.
						if (instantMessage != null) {
							instantMessage.leaveIM();
						}
						finish();
					}
				}).setNegativeButton(R.string.no, null).create().show();
	}

	/**
	 * 连接网络数据
	 * 
	 * @param netWorkStyle
	 *            向服务器提交的标识
	 * @param nwri
	 *            接受返回接口
	 * @param baseParse
	 *            解析器
	 * @param isShowLoading
	 *            是否显示 正在加载
	 */
	public void netWork(String netWorkStyle, NetWorkResultInterface nwri, BaseParser baseParse,
			boolean isShowLoading) {
		// A new task is made on each call, and the field is overwritten even while an earlier task
		// is still running.
		netWorkTask = new NetTask();
		netWorkTask.setBackResultInterface(nwri, baseParse, this);
		netWorkTask.execute(new String[] { netWorkStyle });
		// 进度条，按返回键取消它时也取消这次网络连接
		if (isShowLoading && (myProgressDialog == null || !myProgressDialog.isShowing())) {
			// Made only when no progress dialog is showing, so overlapping requests share the
			// first dialog, which stays tied to the task it was shown with.
			myProgressDialog = new MyProgressDialog(this, getResources().getString(R.string.loading));
			myProgressDialog.showProgressDialog(netWorkTask);
		}
	}

	/**
	 * 取消未完成的网络连接
	 */
	public void cancelNetWork(boolean isCancel) {
		if (netWorkTask != null && netWorkTask.getStatus() != AsyncTask.Status.FINISHED) {
			netWorkTask.cancel(isCancel);
		}
	}

	public void closeProgressDialog() {
		if (myProgressDialog != null) {
			myProgressDialog.closeProgressDialog();
		}
		// Cleared even when it was already null, so the next netWork call can create a fresh
		// dialog.
		myProgressDialog = null;
	}

	/**
	 * 提示对话框：1 未登录，8 网络数据异常，9 请输入评论，13 请输入问题
	 */
	public static final int DIALOG_NOLOGIN_MESSAGE = 1;
	public static final int DIALOG_NETDATEERROR_MESSAGE = 8;
	public static final int DIALOG_PLEASEINPUTCOMMENT_MESSAGE = 9;
	public static final int DIALOG_PLEASEINPUTQUESTION_MESSAGE = 13;

	public void showDialogMessage(int id) {
		// showDialog builds each id once through onCreateDialog and reuses that dialog afterwards.
		showDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon);
		switch (id) {
		case DIALOG_NOLOGIN_MESSAGE:
			return builder.setTitle(R.string.nologin)
					.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showInputPassWordDialog(BizTwitter_package251.this);
						}
					}).create();
		case DIALOG_NETDATEERROR_MESSAGE:
			return builder.setTitle(R.string.netdateerror).setPositiveButton(R.string.ok, null).create();
		case DIALOG_PLEASEINPUTCOMMENT_MESSAGE:
			return builder.setTitle(R.string.pleaseinputcomment).setPositiveButton(R.string.ok, null).create();
		case DIALOG_PLEASEINPUTQUESTION_MESSAGE:
			return builder.setTitle(R.string.pleaseinputquestion).setPositiveButton(R.string.ok, null).create();
		}
		// Ids other than the four above get no dialog.
		return null;
	}

	public DatabaseShopping getDatabaseShopping() {
		// Created on first use and then shared by every caller in this activity.
		if (databaseShopping == null) {
			databaseShopping = new DatabaseShopping(this);
		}
		return databaseShopping;
	}

	/**
	 * 底栏购物车按钮显示商品数
	 */
	public void updateShoppingCountView(int count) {
		if (shoppingTab != null) {
			// A count of 3 appends " (3)" to the label, while zero or less shows the bare label.
			shoppingTab.setText(getString(R.string.shoppingText) + (count > 0 ? " (" + count + ")" : ""));
		}
	}

	/**
	 * 页面的"Shopping"桥传来的商品(type=..&id=..&name=..&price=..&pic=..&deadtime=..)放入购物车
	 */
	public void sendShoppingParameter(final String shoppingItem) {
		// runOnUiThread moves the database write and the label update onto the UI thread, whatever
		// thread calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				Hashtable<String, String> fields = readParameters(shoppingItem);
				ShoppingItem item = new ShoppingItem();
				// Keys missing from the string leave the matching field null, and each call adds
				// the item with a count of "1".
				item.setType(fields.get("type"));
				item.setShoppingItemId(fields.get("id"));
				item.setName(fields.get("name"));
				item.setPrice(fields.get("price"));
				item.setPicUrl(fields.get("pic"));
				item.setDeadTime(fields.get("deadtime"));
				item.setCount("1");
				getDatabaseShopping().saveShopping(item);
				updateShoppingCountView(getDatabaseShopping().getShoppingDataBaseCount());
				Toast.makeText(BizTwitter_package251.this, R.string.shoppingsuccess_content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 页面的优惠券链接(id=..&name=..&validity=..&pic=..&count=..&detail=..&shop=..)：下载优惠券，
	 * 成功后保存它和它的图片
	 */
	public void sendCouponParameter(final String coupon, final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				Hashtable<String, String> fields = readParameters(coupon);
				downloadCoupon = new CouponItem();
				downloadCoupon.setId(fields.get("id"));
				downloadCoupon.setName(fields.get("name"));
				downloadCoupon.setValidity(fields.get("validity"));
				downloadCoupon.setPicUrl(fields.get("pic"));
				downloadCoupon.setDownLoadedCount(fields.get("count"));
				downloadCoupon.setDetail(fields.get("detail"));
				downloadCoupon.setShopName(fields.get("shop"));
				// The page link is kept with the coupon before the download request, and
				// couponDownloaded saves it only on success.
				downloadCoupon.setWebUrl(url);
				netWork(NetTask.NETWORK_GETCOUPON, BizTwitter_package251.this,
						new DownLoadCouponParser(downloadCoupon.getId()), true);
			}
		});
	}

	/**
	 * 下载优惠券的结果：结果和服务器的信息
	 */
	private void couponDownloaded(Vector vector) {
		// Success needs "true" as the first element and a pending coupon; the coupon picture is
		// fetched only when its file is not already stored, and DownImageBackInterface saves it.
		if ("true".equals(vector.get(0)) && downloadCoupon != null) {
			new DatabaseCoupon(this).saveCoupon(downloadCoupon);
			FileManager fm = new FileManager();
			if (!fm.isFileExist(fm.getFileName(downloadCoupon.getPicUrl()))) {
				DownLoadImageTask imageTask = new DownLoadImageTask();
				imageTask.setDownloadImageBackInterface(this, 0, DownLoadImageTask.IMAGE_COUPONLIST, this);
				imageTask.execute(new String[] { downloadCoupon.getPicUrl() });
			}
			Toast.makeText(this, R.string.couponsuccess, Toast.LENGTH_SHORT).show();
		} else if (vector.size() > 1) {
			Toast.makeText(this, vector.get(1).toString(), Toast.LENGTH_SHORT).show();
		}
		// Cleared on every outcome so a later answer cannot save this coupon again.
		downloadCoupon = null;
	}

	/**
	 * 保存下载的优惠券图片
	 */
	public void DownImageBackInterface(int index, Bitmap backResult, String workStyle, String picPath) {
		FileManager fm = new FileManager();
		// The file name comes from the picture path, matching the existence check in
		// couponDownloaded.
		fm.SaveFile(fm.getFileName(picPath), backResult);
	}

	/**
	 * 读取 名称=值&名称=值 形式的参数
	 */
	private Hashtable<String, String> readParameters(String parameters) {
		Hashtable<String, String> fields = new Hashtable<String, String>();
		String[] pairs = parameters.split("&");
		for (int i = 0; i < pairs.length; i++) {
			// Splits each pair at its first '=', so values may contain '='; pairs without '=' or
			// with an empty name are skipped, and a repeated name keeps the last value.
			// "id=7&name=a=b&x" gives id=7 and name=a=b.
			int index = pairs[i].indexOf('=');
			if (index > 0) {
				fields.put(pairs[i].substring(0, index), pairs[i].substring(index + 1));
			}
		}
		return fields;
	}

	/**
	 * 登录对话框：手机号码和验证码，记住和自动登录的选择
	 */
	public void showInputPassWordDialog(final Activity activity) {
		// Built on the given activity so callers can host it elsewhere; saved values prefill it
		// only when saving was chosen.
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.userlogin);
		dialog.setContentView(R.layout.inputtelphonenum);
		final EditText telText = (EditText) dialog.findViewById(R.id.username_edit);
		final EditText codeText = (EditText) dialog.findViewById(R.id.password_view);
		final CheckBox saveBox = (CheckBox) dialog.findViewById(R.id.rmbpwd);
		final CheckBox autoBox = (CheckBox) dialog.findViewById(R.id.autologin);
		LoginManager loginManager = new LoginManager(this, MODE_PRIVATE);
		if (loginManager.loadIsSave()) {
			String[] user = loginManager.loadUserInfo();
			telText.setText(user[0]);
			codeText.setText(user[1]);
			saveBox.setChecked(true);
			autoBox.setChecked(loginManager.loadIsAutoLogin());
		}
		dialog.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tel = telText.getText().toString().trim();
				String code = codeText.getText().toString().trim();
				// Both fields are trimmed and must be non-empty, and only then are the dialog and
				// its activity remembered for the login result.
				if (tel.length() == 0) {
					Toast.makeText(activity, R.string.pleaseinputtel, Toast.LENGTH_SHORT).show();
				} else if (code.length() == 0) {
					Toast.makeText(activity, R.string.getverifycodetext, Toast.LENGTH_SHORT).show();
				} else {
					loginDialog = dialog;
					loginActivity = activity;
					login(tel, code, saveBox.isChecked(), autoBox.isChecked());
				}
			}
		});
		dialog.show();
	}

	/**
	 * 用验证码登录，结果返回netTaskResultInterface
	 */
	private void login(String tel, String code, boolean isSave, boolean isAutoLogin) {
		// Stored because the result arrives later in netTaskResultInterface, which saves exactly
		// these values after a successful login.
		loginTel = tel;
		loginCode = code;
		loginSave = isSave;
		loginAuto = isAutoLogin;
		new org.zalrorix.framework.net.NetTask("http://" + getString(R.string.mainurl1) + getString(R.string.mainurl2), this)
				.execute(new LoginParser(code, Constants.companyID, getString(R.string.appid)));
	}

	/**
	 * 登录的结果：成功时记下登录状态，按选择保存，连接即时消息
	 */
	public void netTaskResultInterface(BaseEntity myBaseEntity) {
		// Success needs a LoginResult whose result is "true"; the phone number recorded is the one
		// the server returns, while the one saved is what was entered.
		if (myBaseEntity instanceof LoginResult && "true".equals(((LoginResult) myBaseEntity).getResult())) {
			Constants.isLogin = true;
			Constants.mobileNum = ((LoginResult) myBaseEntity).getTel();
			Constants.password = loginCode;
			new LoginManager(this, MODE_PRIVATE).saveUserInfo(loginTel, loginCode, loginSave, loginAuto);
			showLoginState();
			if (loginDialog != null) {
				loginDialog.dismiss();
				loginDialog = null;
			}
			Toast.makeText(loginActivity, R.string.loginsuccess, Toast.LENGTH_SHORT).show();
			// Any existing instant messaging session is left before a new one logs in with the new
			// account.
			if (instantMessage != null) {
				instantMessage.leaveIM();
			}
			instantMessage = new InstantMessage(this);
			instantMessage.LoginIn(Constants.mobileNum, Constants.password);
		} else {
			// On failure the login dialog stays open so the values can be corrected.
			new AlertDialog.Builder(loginActivity).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.loginfail)
					.setPositiveButton(R.string.enter, null).show();
		}
	}

	/**
	 * 标题栏：登录后显示个人中心，否则显示登录
	 */
	private void showLoginState() {
		// INVISIBLE rather than GONE keeps both buttons' space in the title bar.
		findViewById(R.id.login).setVisibility(Constants.isLogin ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.personCenter).setVisibility(Constants.isLogin ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 即时消息登录的结果，失败时断开
	 */
	public void getMessageInfo_Login(String message) {
		// Any reply other than "yes" ends the session.
		if (!"yes".equals(message) && instantMessage != null) {
			instantMessage.leaveIM();
		}
	}

	/**
	 * 收到的即时消息存入消息数据库，个人中心的消息列表显示它们
	 */
	public void getMessageInfo_GetMessage(Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			MessageInfo info = new MessageInfo();
			// Each message is stored with the current date and also queued in the static messages
			// list.
			info.setContent(vector.get(i).toString());
			info.setDatetime(Tool.getCurrentDate());
			Constants.messageDBManager.saveMessage(info);
			messages.add(vector.get(i).toString());
		}
	}

	/**
	 * 进入个人中心
	 */
	public void enterPersonManage(String loadState) {
		Intent intent = new Intent(this, PersonManager.class);
		intent.putExtra("LoadState", loadState);
		// Request code 0 is used here, and onActivityResult reads only the result code.
		startActivityForResult(intent, 0);
	}

	/**
	 * 从个人中心返回：标题栏的个人中心显示未读消息数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 carries the unread count in "num": "0" shows the bare label, while 2
		// shows " (2)".
		if (resultCode == 200 && data != null) {
			String num = data.getStringExtra("num");
			((TextView) findViewById(R.id.personCenter)).setText(getString(R.string.pcenter)
					+ ("0".equals(num) ? "" : " (" + num + ")"));
		}
	}

	/**
	 * 搜索对话框：搜索的文字和类型(0全部 1主题 2评论)，空的文字不搜索
	 */
	private void showSearchDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.searchText);
		dialog.setContentView(R.layout.dialog_search);
		final EditText searchEdit = (EditText) dialog.findViewById(R.id.searchEdit);
		final RadioGroup kinds = (RadioGroup) dialog.findViewById(R.id.searchLayout);
		dialog.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = searchEdit.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(BizTwitter_package251.this, R.string.searchTip, Toast.LENGTH_SHORT).show();
					return;
				}
				int kind = kinds.getCheckedRadioButtonId();
				searchText = text;
				// With neither radio button checked, the type falls back to "0".
				searchType = kind == R.id.searchThemeRadio ? "1" : kind == R.id.searchCommentRadio ? "2" : "0";
				// The highlighted tab is the one with a background, because selectTab clears the
				// rest; when none is highlighted, lastTab keeps its earlier value.
				for (int i = 0; i < bottomLayout.getChildCount(); i++) {
					if (bottomLayout.getChildAt(i).getBackground() != null) {
						lastTab = bottomLayout.getChildAt(i);
					}
				}
				dialog.dismiss();
				netWork(NetTask.NETWORK_SEARCHLIST, BizTwitter_package251.this,
						new SearchListParser(searchText, searchType, 1, 10), true);
			}
		});
		dialog.findViewById(R.id.searchClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 菜单：设置、检查更新、关于、更换帐号、退出
	 */
	private void showMenu() {
		final Dialog menu = new Dialog(this);
		menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menu.setContentView(R.layout.popupmenu);
		menu.getWindow().setGravity(Gravity.BOTTOM);
		View.OnClickListener clickMenu = new View.OnClickListener() {
			public void onClick(View v) {
				// The menu closes first, so it is gone before the chosen action opens anything.
				menu.dismiss();
				switch (v.getId()) {
				case R.id.menu_setup:
					startActivity(new Intent(BizTwitter_package251.this, SystemSetting.class));
					break;
				case R.id.menu_update:
					checkUpdate();
					break;
				case R.id.menu_about:
					showAbout();
					break;
				case R.id.menu_changeaccount:
					showInputPassWordDialog(BizTwitter_package251.this);
					break;
				case R.id.menu_exit:
					exitApp();
					break;
				}
			}
		};
		// One listener serves all five items and branches on the clicked view's id.
		int[] items = { R.id.menu_setup, R.id.menu_update, R.id.menu_about, R.id.menu_changeaccount, R.id.menu_exit };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i]).setOnClickListener(clickMenu);
		}
		menu.show();
	}

	/**
	 * 检查更新：提交本程序的版本
	 */
	private void checkUpdate() {
		String version = "";
		try {
			// If the package is not found, the version stays empty and the check is still sent.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		netWork(NetTask.AUTO_UPDATE, this, new AutoUpdateParse(version, getString(R.string.companyid),
				getString(R.string.packType)), true);
	}

	/**
	 * 更新的结果：有更新(yes、描述、下载地址)时可以下载
	 */
	private void showUpdate(final Vector vector) {
		if (vector == null || vector.size() == 0) {
			Toast.makeText(this, R.string.autoupdate_error, Toast.LENGTH_SHORT).show();
		} else if ("yes".equals(vector.get(0)) && vector.size() > 2) {
			new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.update_msg)
					.setMessage(vector.get(1).toString())
					.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vector.get(2).toString())));
						}
					}).setNegativeButton(R.string.cancel, null).show();
		} else {
			Toast.makeText(this, R.string.noupdate, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关于：公司介绍或联系我们
	 */
	private void showAbout() {
		CharSequence[] items = { getString(R.string.about_company), getString(R.string.contact_us) };
		new AlertDialog.Builder(this).setTitle(R.string.aboutus).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the company introduction with its path and file extras, and item 1
				// opens the contact page.
				if (which == 0) {
					Intent intent = new Intent(BizTwitter_package251.this, AboutCommpanyView.class);
					intent.putExtra("introPath", "about");
					intent.putExtra("introFile", "about_company");
					startActivity(intent);
				} else {
					startActivity(new Intent(BizTwitter_package251.this, ContactUsView.class));
				}
			}
		}).show();
	}

	/**
	 * 从搜索结果返回：底栏恢复搜索前选中的按钮
	 */
	public void backLastStatus() {
		// A null lastTab, when no tab was highlighted before any search, clears every highlight.
		selectTab(lastTab);
	}
}
