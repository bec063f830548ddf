/*
 * Shows a personal screen with three tabs: coupons kept in a local database, the user's orders
 * fetched over the network, and short messages read from a message store. All three tabs share one
 * ListView, which is placed in a container and given a different adapter and listeners per tab.
 * Tab clicks go through clickSection to initMyCouponList, to a NetTask request whose reply arrives
 * in backResultInterface, or to initMessageList. In onCreate, when the network is up, a Timer
 * polls the message store every 10 seconds and feeds a new-message badge measured against
 * LastMessageNum. Back either leaves message-content mode or finishes the screen, returning the
 * unread count with result code 200.
 */
package com.zalrorix.biztwitter_package251.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.personal.message.MessageContent;
import com.zalrorix.biztwitter_package251.entity.personal.order.MyOrderItem;
import com.zalrorix.biztwitter_package251.entity.personal.order.MyOrderList;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.BaseParser;
import com.zalrorix.biztwitter_package251.parse.person.order.ConfirmOrderParser;
import com.zalrorix.biztwitter_package251.parse.person.order.DeleteOrderParser;
import com.zalrorix.biztwitter_package251.parse.person.order.MyOrderListParser;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zalrorix.framework.message.contact.MessageInfo;

public class PersonManager extends Activity implements NetWorkResultInterface,
		DownLoadImageBackInterface {

	private static final String TAG = "PersonManager";

	/**
	 * Logs at error level with the class prefix, so every message passed here shows up in
	 * error-filtered logcat output.
	 */
	private void sysout(Object message) {
		Log.e(TAG, "PersonManager--" + message.toString());
	}

	/**
	 * These are values of the "LoadState" intent extra read in onCreate. Only ShoppingOrderState
	 * is compared; any other value opens the message list.
	 */
	public static final String DefaultMessageState = "DefaultMessageState";// 默认加载消息界面
	public static final String ShoppingOrderState = "ShoppingOrderState";// 默认加载我的订单界面
	private static final int SINGLE_RESULT = 1;// 只返回一条消息标识
	/**
	 * 短消息数量
	 */
	private Vector<MessageInfo> vector_msg = new Vector<MessageInfo>(3);
	/**
	 * 我的订单
	 */
	private MyOrderList mMyOrderList = null;
	/**
	 * Holds the coupons loaded by initMyCouponList. Positions in this vector are the indexes used
	 * by delete tags, image download ids and the adapter rows, so they must stay aligned with the
	 * list.
	 */
	private Vector<CouponItem> mCouponItems = null;
	/**
	 * When true, back() marks the message in mMessageContent as read instead of closing the
	 * screen.
	 */
	private boolean isShowMessageContent = false;// 是否是显示消息内容界面
	/**
	 * 增加初始化为空
	 */
	public static CouponItem tempCoupon = null;

	/**
	 * These tab captions are read from resources once in onCreate.
	 */
	private String mycouponStr = null;
	private String myordersStr = null;
	private String mymessageStr = null;

	/**
	 * 我的优惠券
	 */
	private TextView tv_mycoupon = null;
	/**
	 * 我的定单
	 */
	private TextView tv_myorders = null;
	/**
	 * 消息
	 */
	private TextView tv_message = null;
	/**
	 * 消息总数
	 */
	private TextView tv_message_count = null;
	/**
	 * This container is shown and hidden together with tv_message_count, so the badge and its
	 * background always change visibility as a pair.
	 */
	private View tv_message_Layout = null;

	/**
	 * 显示文本
	 */
	private LinearLayout linearLayout_text = null;

	/**
	 * 中间显示列表
	 */
	private LinearLayout linearLayout_listView = null;
	/**
	 * 短消息listview详细内容选择列表
	 */
	private ListView listView = null;
	/**
	 * listview消息适配器
	 */
	private ListViewMessageAdapter mListMessageAdapter = null;
	/**
	 * 我的订单适配器
	 */
	private ClickMyOrderAdapter mClickMyOrderAdapter = null;
	/**
	 * 我的优惠卷适配器
	 */
	private MyCouponListAdapter mMyCouponAdapter = null;
	
	/**
	 * 用于设置栏目标题关联消息数的view，每次切换栏目前要还原到前状态。
	 * 
	 */
	private TextView preTextView = null;
	/**
	 * 用于区分是否为必须执行按钮加监听器的状态
	 */
	private Vector<View> vectorBack = new Vector<View>(3);

	/**
	 * 上次显示短消息数目
	 */
	private int LastMessageNum = 0;

	/**
	 * 是否有新消息
	 */
	private boolean isNewMessage = false;

	/**
	 * 用于区分是否以短信列表显示新的消息
	 */
	private boolean isMessageListShow = false;

	/**
	 * 我的优惠券预删除的索引
	 */
	protected int index = 0;

	/**
	 * 优惠卷数据库连接
	 */
	private DatabaseCoupon databaseCoupon = null;

	/**
	 * 点击我的优惠券，我的订单，消息按钮
	 */
	private android.view.View.OnClickListener clickSection = new OnClickListener() {
		// Tab ids 1, 2 and 3 are assigned with setId in onCreate, replacing the layout ids. That
		// is why the switch uses plain numbers.
		public void onClick(View v) {
			switch (v.getId()) {
			case 1:
				// 我的优惠券
				initMyCouponList();
				// 点击不显示数目
				isShowMessageCount(false);
				// Images are loaded after initMyCouponList, because that call refills mCouponItems
				// and creates the adapter that loadCouponItemImg notifies.
				loadCouponItemImg();
				break;
			case 2:
				// 我的订单 ,进入我的订单，不显示消息数目。
				isShowMessageCount(false);
				// An empty page string asks for the first page. The order tab is only built when
				// the reply reaches backResultInterface, so until then the previous tab stays on
				// screen under the progress dialog.
				netWork(NetTask.NETWORK_GETMYORDERLIST, PersonManager.this,
						new MyOrderListParser("", Constants.count), true);
				break;
			case 3:
				// 我的信息
				// 内部判断调用是否显示消息数目
				isShowMessageCount(false);
				initMessageList();
				break;
			default:
				break;
			}
			// Resetting the baseline after any tab click makes the poller count only messages that
			// arrive after this click.
			LastMessageNum = vector_msg.size();
		}
	};
	/**
	 * 优惠券删除
	 */
	private OnItemLongClickListener longClick4deleteCoupon = new OnItemLongClickListener() {
		@SuppressWarnings("unchecked")
		public boolean onItemLongClick(AdapterView<?> arg0, View view,
				int position, long arg3) {
			// The tag is the CouponItem that MyCouponListAdapter.getView stored on the row. The
			// array holds the genuine id, the picture URL and the row position as a string, in the
			// order deleteSingleCoupon reads them.
			CouponItem mCoupon = (CouponItem) view.getTag();
			String[] tags = {mCoupon.getGenuineId(),
					mCoupon.getPicUrl(),
					String.valueOf(position)};
			showChoiceDeleteDialog(tags, arg0);
			// consumed, so the release opens no coupon
			return true;
		}
	};
	/**
	 * 查看优惠券详情
	 */
	private OnItemClickListener clickCouponItem = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			// This listener stays attached after switching to the order or message tab. Those rows
			// are inflated fresh without a CouponItem tag, so this guard makes clicks on them do
			// nothing.
			if(view.getTag() == null || !(view.getTag() instanceof CouponItem)){
				return;
			} 
			// The coupon is handed to the detail screen through this static field. onResume
			// reloads the coupon list if the field is still set on return.
			tempCoupon = (CouponItem) view.getTag();
			Intent intent = new Intent(PersonManager.this,CouponInfoView_Local.class);
			startActivity(intent);
		}

	};

	/**
	 * 确认收货
	 */
	private OnClickListener clickConfirmListener = new OnClickListener() {
		public void onClick(View v) {
			// getView set each button's id to its row position, so the id indexes mMyOrderList's
			// items. No progress dialog is shown, and the reply is handled under
			// NETWORK_CONFIRMORDER.
			int index = v.getId();
			String id = mMyOrderList.getMyOrderItems().get(index).getOrderId();
			String style = mMyOrderList.getMyOrderItems().get(index)
					.getStyle();
			netWork(NetTask.NETWORK_CONFIRMORDER, PersonManager.this, new ConfirmOrderParser(
					style, id), false);
		}
	};

	/**
	 * 删除订单
	 */
	private OnClickListener clickDeleteListener = new OnClickListener() {
		public void onClick(View v) {
			// The id is the row position, as for confirm. The reply is handled under
			// NETWORK_DELETEORDER.
			int index = v.getId();
			String id = mMyOrderList.getMyOrderItems().get(index).getOrderId();
			String style = mMyOrderList.getMyOrderItems().get(index)
					.getStyle();
			netWork(NetTask.NETWORK_DELETEORDER, PersonManager.this, new DeleteOrderParser(
					style, id), false);
		}
	};

	private OnItemLongClickListener longClick4deleteMessage = new OnItemLongClickListener() {
		// The option chosen in the open dialog: 0 deletes all messages, 1 deletes the long-pressed
		// one.
		private int index = 0;
		// The long-pressed row. It indexes vector_msg directly, because ListViewMessageAdapter
		// renders vector_msg in order.
		private int position = -1;

		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {

			CharSequence[] items = {
					PersonManager.this.getString(R.string.delete_all),
					PersonManager.this.getString(R.string.delete_one) };
			position = arg2;
			// each dialog starts from its shown default, delete all
			index = 0;

			AlertDialog.Builder builder = new AlertDialog.Builder(
					PersonManager.this);
			builder.setTitle(R.string.del_msg_choice);
			builder.setSingleChoiceItems(items, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							index = item;
						}
					});

			/**
			 * 确认删除事件处理
			 */
			builder.setPositiveButton(R.string.entry_dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							/**
							 * 如果是删除所有短消息。
							 */
							if (index == 0) {
								// initMessageList rereads the store and rebinds the list, so the
								// emptied store is shown at once.
								Constants.messageDBManager.deleteAll();
								initMessageList();
							}
							/**
							 * 如果是删除单个短消息
							 */
							else if (index == 1) {
								// Message ids are kept as strings, but the store deletes by int,
								// so a non-numeric id would throw here.
								String id = vector_msg.get(position).getId();
								Constants.messageDBManager.delete(Integer
										.parseInt(id));
								initMessageList();
							}
						}
					});

			/**
			 * 取消删除事件处理
			 */
			builder.setNegativeButton(R.string.entry_dialog_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	};

	private mProgressDialog myProgressDialog = null;
	private NetTask netWorkTask;

	/**
	 * 用于定义进度条控件，用于解析定单、处理网络连接时间过长导致 用户无法进行操作。 按返回按钮结束网路连接。
	 */
	private class mProgressDialog extends ProgressDialog {

		public mProgressDialog(Context context) {
			super(context);
		}

		/**
		 * Because the dialog is cancelable, pressing back while loading stops it. Any request that
		 * has not finished is then cancelled, so a slow connection does not block the screen.
		 */
		@Override
		protected void onStop() {
			super.onStop();
			if (netWorkTask != null
					&& netWorkTask.getStatus() != AsyncTask.Status.FINISHED) {
				netWorkTask.cancel(true);
			}
		}
	}

	/**
	 * back() reads this field for the id of the message whose content was shown, so that the
	 * message can be marked read.
	 */
	private MessageContent mMessageContent = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mycouponStr = getResources().getString(R.string.my_coupon);
		myordersStr = getResources().getString(R.string.my_orders);
		mymessageStr = getResources().getString(R.string.my_message);

		setContentView(R.layout.person);
		/**
		 * 监听后退按钮
		 */
		findViewById(R.id.personBack).setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View v) {
						back();
					}
				});

		String LoadState = getIntent().getStringExtra("LoadState");

		/** 我的优惠券* */
		tv_mycoupon = (TextView) findViewById(R.id.person_coupon);
		// After setId the view can no longer be found by its layout id. clickSection and
		// changeColor use the field references instead.
		tv_mycoupon.setId(1);
		tv_mycoupon.setOnClickListener(clickSection);

		/** 我的订单* */
		tv_myorders = (TextView) findViewById(R.id.person_orders);
		tv_myorders.setId(2);
		tv_myorders.setOnClickListener(clickSection);

		/** 消息* */
		tv_message_Layout = (View) findViewById(R.id.person_msg_count_Layout);
		tv_message_count = (TextView) findViewById(R.id.person_msg_count);
		tv_message = (TextView) findViewById(R.id.person_message);
		tv_message.setId(3);
		tv_message.setOnClickListener(clickSection);

		linearLayout_text = (LinearLayout) findViewById(R.id.person_text);

		// The list layout is inflated once without a parent. Every tab reuses the same ListView
		// and only swaps its adapter and listeners.
		linearLayout_listView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.listview, null);
		listView = (ListView) linearLayout_listView.findViewById(R.id.listview);

		// The same (0, 10) window is read here, by the poller and by initMessageList, so badge
		// differences compare lists of the same size limit.
		vector_msg = Constants.messageDBManager.getListMsg(0, 10);
		// the messages shown at the start are not new
		LastMessageNum = vector_msg.size();

		// With no network, only the coupon tab stays usable. The order and message tabs are
		// hidden, and no polling timer is started.
		if (Constants.netError) {
			tv_myorders.setVisibility(View.INVISIBLE);

			tv_message_Layout.setVisibility(View.INVISIBLE);
			tv_message_count.setVisibility(View.INVISIBLE);
			tv_message.setVisibility(View.INVISIBLE);

			initMyCouponList();
			loadCouponItemImg();
		} else {
			if (LoadState.equals(ShoppingOrderState)) {
				isShowMessageCount(false);
				netWork(NetTask.NETWORK_GETMYORDERLIST, this, new MyOrderListParser("",
						Constants.count), true);
			} else {
				initMessageList();
			}
			/** 显示未读信息 */
			 UpdateMessageNum();
		}
	}

	/**
	 * tempCoupon is only non-null when clickCouponItem opened the detail screen and that screen
	 * left the field set, so the list is reloaded from the database only then.
	 */
	@Override
	protected void onResume() {
		super.onResume();
//		在详情界面未发生改动的时候，tempCoupon是null;
		if(tempCoupon != null){
			initMyCouponList();
			loadCouponItemImg();
		}
		// Clearing the field stops later resumes from reloading again.
		tempCoupon = null;
	}
	/**
	 * 确定是否删除优惠券
	 * @param tags 优惠券的相关信息
	 * @param parent 删除的优惠券适配器
	 */
	private void showChoiceDeleteDialog(final  String[] tags , final AdapterView<?> parent){
		// index is a field shared with earlier dialogs, so it is reset to match the preselected
		// option 0.
		index = 0;
		CharSequence[] items = { getString(R.string.delete_all), getString(R.string.delete_one) };

		AlertDialog.Builder builder = new AlertDialog.Builder(PersonManager.this);
		builder.setTitle(R.string.del_msg_choice);
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						index = item;
					}
				});

		/**
		 * 确认删除事件处理
		 */
		builder.setPositiveButton(R.string.entry_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Either branch changes mCouponItems, so the adapter is notified
						// afterwards in both cases.
						if (index == 0) {
							deleteAllCoupon(parent);
						}else if (index == 1) {
							deleteSingleCoupon(tags, false);
						}
						mMyCouponAdapter.notifyDataSetChanged();
					}
				});

		/**
		 * 取消删除事件处理
		 */
		builder.setNegativeButton(R.string.entry_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * 删除优惠券
	 * @param tags 优惠券的相关信息
	 * @param isDeleteAll 是否强制删除图片文件
	 */
	private int deleteSingleCoupon(String[] tags ,boolean isDeleteAll){
		// The file is found by the name FileManager derives from the URL. The check runs before
		// this coupon's record is deleted.
		if(isDeleteAll || ! databaseCoupon.hasSameCoupon(tags[1])){
//			没有其它优惠券使用同一图片，或强制删除时，删除图片文件
			FileManager fm = new FileManager();
			String fileName = fm.getFileName(tags[1]);
			fm.deleteFile(fileName);
		}
		// The database row is removed by genuine id, and the in-memory item by position. The
		// position comes from the long-pressed row, so it is valid only if the list has not
		// changed since the press.
		databaseCoupon.deleteCoupon(tags[0]);
		int index = Integer.valueOf(tags[2]);
		mCouponItems.remove(index);
		return 1;
	}
	/**
	 * The returned count is the number of row views currently laid out in parent. It can be
	 * smaller than the number of coupons when the list scrolls.
	 */
	private int deleteAllCoupon(AdapterView<?> parent){
		int count = parent.getChildCount();
		mCouponItems.clear();
		databaseCoupon.deleteAll();
		return count;
	}
	/**
	 * 更新消息界面上的数据
	 */
	private void UpdateMessageUI(final int MessageNum) {
		// MessageNum is the growth since the last tab click. With the list off screen it becomes
		// the badge text; with the message list shown, the list is reloaded instead. Zero or
		// negative values change nothing.
		runOnUiThread(new Runnable() {
			public void run() {
				if (MessageNum > 0 && !isMessageListShow) {
					isNewMessage = true;
					tv_message_count.setVisibility(View.VISIBLE);
					tv_message_Layout.setVisibility(View.VISIBLE);
					tv_message_count.setText("" + MessageNum);
				} else if (MessageNum > 0 && isMessageListShow) {
					isNewMessage = true;
					initMessageList();
				}
			}
		});
	}

	/**
	 * 更新新消息数量
	 */
	private void UpdateMessageNum() {
		// The timer is kept in a field so that onDestroy can cancel it.
		timer = new Timer();
		TimerTask timetask = new TimerTask() {
			@Override
			public void run() {
				// The store is read on the timer thread, and only the results cross to the UI
				// thread.
				final Vector<MessageInfo> latest = Constants.messageDBManager.getListMsg(0, 10);
				// The list the views read is swapped on the UI thread. The badge is the number of
				// messages added since the last tab click. For example, 4 messages at the click
				// and 6 now gives a badge of 2. The value is capped by the 10-message window.
				runOnUiThread(new Runnable() {
					public void run() {
						vector_msg = latest;
						UpdateMessageUI(vector_msg.size() - LastMessageNum);
					}
				});
			}
		};
		// The task polls every 10 seconds, starting at once, until the screen is destroyed. It
		// is started only from onCreate, and only when the network is available.
		timer.schedule(timetask, 0, 10 * 1000);// 10秒更新一次

	}

	/**
	 * 初始化我的优惠券列表
	 */
	private void initMyCouponList() {
		// With this flag false, messages that arrive while coupons are shown go to the badge
		// instead of reloading a list.
		isMessageListShow = false;
		// The database is opened on first use and closed in onDestroy.
		if(databaseCoupon == null){
			databaseCoupon = new DatabaseCoupon(this);
		}
		mCouponItems = databaseCoupon.getCouponItemScrollData(0, 5);

		// Clearing the vector before setViewAddBack leaves it holding only the view now shown.
		vectorBack.clear();
		changeColor(tv_mycoupon, preTextView);

		if (mMyCouponAdapter == null) {
			mMyCouponAdapter = new MyCouponListAdapter();
		}
		listView.setAdapter(mMyCouponAdapter);

		setViewAddBack(linearLayout_listView, null);

		// Both listeners are needed here. Long press opens the delete choice, and a click opens
		// the coupon detail.
		listView.setOnItemLongClickListener(longClick4deleteCoupon);
		listView.setOnItemClickListener(clickCouponItem);
	}

	/**
	 * 增加返回
	 */
	public void setViewAddBack(View newview, View oldview) {
		// The view is recorded in vectorBack, then replaces whatever the container held.
		// setViewNoAddBack does the same swap without recording.
		vectorBack.add(newview);
		linearLayout_text.removeAllViews();
		linearLayout_text.addView(newview);
	}

	/**
	 * 不增加返回
	 */
	public void setViewNoAddBack(View newview, View oldview) {
		linearLayout_text.removeAllViews();
		linearLayout_text.addView(newview);
	}

	/**
	 * 改变选中的Tab背影
	 * 
	 * @param newView
	 *            最新选中的Tab
	 * @param oldView
	 *            上一次选中的Tab
	 */
	private void changeColor(TextView newView, TextView oldView) {

		// Tabs are matched by their trimmed caption text rather than by reference. Each branch
		// gives the selected tab its selected drawable and resets the other two.
		String newText = newView.getText().toString().trim();
		String couponText = tv_mycoupon.getText().toString().trim();
		String ordersText = tv_myorders.getText().toString().trim();
		String messageText = tv_message.getText().toString().trim();

		if (couponText.equals(newText)) {
			tv_mycoupon.setBackgroundResource(R.drawable.a31);
			tv_myorders.setBackgroundResource(R.drawable.a35);
			tv_message.setBackgroundResource(R.drawable.a36);
		} else if (ordersText.equals(newText)) {
			tv_myorders.setBackgroundResource(R.drawable.a32);
			tv_mycoupon.setBackgroundResource(R.drawable.a34);
			tv_message.setBackgroundResource(R.drawable.a36);
		} else if (messageText.equals(newText)) {
			tv_message.setBackgroundResource(R.drawable.a33);
			tv_myorders.setBackgroundResource(R.drawable.a35);
			tv_mycoupon.setBackgroundResource(R.drawable.a34);
		}
	}

	/**
	 * 初始化我的订单列表
	 */
	private void initMyOrderList() {

		// This runs only from backResultInterface after a first page of orders arrives, so
		// mMyOrderList is set when the adapter first counts.
		isMessageListShow = false;

		vectorBack.clear();
		changeColor(tv_myorders, preTextView);

		if (mClickMyOrderAdapter == null) {
			mClickMyOrderAdapter = new ClickMyOrderAdapter();
		}
		listView.setAdapter(mClickMyOrderAdapter);

		setViewAddBack(linearLayout_listView, null);

		// Long press is removed because order rows have no delete dialog. Deleting goes through
		// each row's button instead.
		listView.setOnItemLongClickListener(null);
		mClickMyOrderAdapter.notifyDataSetChanged();
	}

	/**
	 * 得到字符串
	 */
	private String getResourceString(int id) {
		return getResources().getString(id);
	}

	/**
	 * 判断是否显示未读信息总数
	 */
	private void isShowMessageCount(boolean isShow) {
		// An early return keeps a pending new-message badge, or the hidden offline state,
		// unchanged. With false, which each caller here passes, the count text is refreshed and
		// the badge hidden.
		if (isNewMessage || Constants.netError)
			return;
		if (tv_message_count != null && vector_msg != null) {
			tv_message_count.setText("" + vector_msg.size());
		}
		if (isShow) {
			if (vector_msg != null && vector_msg.size() > 0) {
				tv_message_count.setVisibility(View.VISIBLE);
				tv_message_Layout.setVisibility(View.VISIBLE);
			} else {
				tv_message_count.setVisibility(View.INVISIBLE);
				tv_message_Layout.setVisibility(View.INVISIBLE);
			}
		} else {
			tv_message_count.setVisibility(View.INVISIBLE);
			tv_message_Layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化消息列表
	 */
	private void initMessageList() {
		/** 以及查看未读信息，则新信息为0 * */
		isNewMessage = false;

		// With this flag true, the poller reloads the list instead of raising the badge.
		isMessageListShow = true;

		vectorBack.clear();
		changeColor(tv_message, preTextView);

		vector_msg = Constants.messageDBManager.getListMsg(0, 10);

		if (mListMessageAdapter == null) {
			mListMessageAdapter = new ListViewMessageAdapter();
		}
		// 进入消息界面，不显示消息数目
		isShowMessageCount(false);
		// 使用ListView显示信息列表
		listView.setAdapter(mListMessageAdapter);

		/** ListView中的单个删除 */
		listView.setOnItemLongClickListener(longClick4deleteMessage);

		// The application-wide messages collection is emptied whenever the message list is opened.
		BizTwitter_package251.messages.clear();

		setViewAddBack(linearLayout_listView, null);

		// A dialog may still be showing from an earlier order request; it is dismissed here.
		closeProgressDialog();
	}

	/**
	 * 连接网络数据
	 * 
	 * @param netWorkStyle
	 *            连接地址
	 * @param nwri
	 *            接受返回接口
	 * @param baseParse
	 *            定义解析JSON数据的解析器
	 * @param isShowLoading
	 *            是否显示 正在加载
	 */
	public void netWork(String netWorkStyle, NetWorkResultInterface nwri,
			BaseParser baseParse, boolean isShowLoading) {
		// Each call starts a new NetTask. The old reference is dropped without being cancelled, so
		// its reply can still arrive in backResultInterface.
		if (isShowLoading) {
			showProgressDialog();
		}
		if (netWorkTask != null) {
			netWorkTask = null;
		}
		netWorkTask = new NetTask();
		netWorkTask.setBackResultInterface(nwri, baseParse, this);
		netWorkTask.execute(new String[] { netWorkStyle });
	}

	/**
	 * 定义线程对话框，进度条。
	 * 
	 */
	private void showProgressDialog() {
		if (myProgressDialog == null) {
			myProgressDialog = null;
		}
		// A new dialog is built on every call. Since it is cancelable, back dismisses it, which
		// triggers mProgressDialog.onStop and cancels the current task.
		myProgressDialog = new mProgressDialog(this);
		myProgressDialog.setMessage(getResources().getString(R.string.loading));
		myProgressDialog.setIndeterminate(true);
		myProgressDialog.setCancelable(true);
		myProgressDialog.show();
	}

	/**
	 * 关闭线程对话框
	 */
	public void closeProgressDialog() {
		// Calling this with no dialog open is harmless. The field is cleared either way, so the
		// next showProgressDialog builds a fresh one.
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
	}

	public final int DIALOG_NETDATEERROR_MESSAGE = 8;// 网络传输数据异常
	/**
	 * 登录错误提示
	 */
	private final int DIALOG_NONAMEORPASSWORD_MESSAGE = 1;

	/**
	 * 定义我的订单消息对话框
	 */
	private final int DIALOG_ORDER_MESSAGE = 2;

	/**
	 * 我的订单消息返回
	 */
	private String msg_content = "";

	/**
	 * DIALOG_ORDER_MESSAGE takes its title from msg_content, which is set before showDialog on the
	 * delete-failure path.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_NONAMEORPASSWORD_MESSAGE:
			dialog = new AlertDialog.Builder(PersonManager.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.loginerror)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			return dialog;

		case DIALOG_ORDER_MESSAGE:
			dialog = new AlertDialog.Builder(PersonManager.this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(msg_content)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			return dialog;
		}
		return dialog;
	}

	/**
	 * 我的订单适配器
	 */
	@SuppressWarnings("unused")
	private class ClickMyOrderAdapter extends BaseAdapter {

		/**
		 * The count is 0 until a list arrives, equals the item count otherwise, and is 1 for an
		 * empty list. For example, 0 orders gives 1, so one no-data row is drawn.
		 */
		@Override
		public int getCount() {
			// add nodata support
			int count = 0;
			if (mMyOrderList != null && mMyOrderList.getMyOrderItems() != null) {
				count = mMyOrderList.getMyOrderItems().size();
				if (count == 0)
					// 当为0时，显示无数据
					count = 1;
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 得到定单类型字符串
		 * 
		 * @param s
		 * @return
		 */
		private String getStyle(String s) {
			// Maps the three known order style codes to Chinese labels. Any other code gives an
			// empty string.
			String style = "";
			if (s.equals("tg")) {
				style = "团购";
			} else if (s.equals("ms")) {
				style = "秒杀";
			} else if (s.equals("fb")) {
				style = "产品发布";
			}
			return style;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated each time and convertView is not reused, so no state from
			// a recycled row can carry over.
			if (mMyOrderList != null) {
				if (mMyOrderList.getMyOrderItems().size() != 0) {
					convertView = getLayoutInflater().inflate(
							R.layout.person_myorder_item, null);

					MyOrderItem mItem = mMyOrderList.getMyOrderItems().get(
							position);

					TextView tv_style = (TextView) convertView
							.findViewById(R.id.order_style);
					if ("tg".equals(mItem.getStyle())) {
						tv_style.setText(getResourceString(R.string.order_style)
								+ getResourceString(R.string.tg));
					} else if ("ms".equals(mItem.getStyle())) {
						tv_style.setText(getResourceString(R.string.order_style)
								+ getResourceString(R.string.ms));
					}

					TextView tv_orderId = (TextView) convertView
							.findViewById(R.id.order_id);
					tv_orderId.setText(getResourceString(R.string.order_id)
							+ mItem.getOrderId());

					TextView tv_orderStyle = (TextView) convertView
							.findViewById(R.id.order_style);
					tv_orderStyle.setText(getResourceString(R.string.order_style)
							+ getStyle(mItem.getStyle()));

					TextView tv_pName = (TextView) convertView
							.findViewById(R.id.order_product_name);
					tv_pName.setText(getResourceString(R.string.order_product_name)
							+ mItem.getProductName());

					TextView tv_count = (TextView) convertView
							.findViewById(R.id.order_count);
					tv_count.setText(getResourceString(R.string.order_count)
							+ mItem.getCount());

					TextView tv_amount = (TextView) convertView
							.findViewById(R.id.order_amount);
					tv_amount.setText(getResourceString(R.string.order_jine)
							+ mItem.getAmount() + getResourceString(R.string.yuan));

					TextView tv_mAmount = (TextView) convertView
							.findViewById(R.id.order_m_amount);
					tv_mAmount.setText(getResourceString(R.string.order_yf_jine)
							+ mItem.getMustAmount()
							+ getResourceString(R.string.yuan));

					TextView tv_status = (TextView) convertView
							.findViewById(R.id.order_status);

					Button btn_confirm = (Button) convertView
							.findViewById(R.id.comfirm_get);
					Button btn_delete = (Button) convertView
							.findViewById(R.id.delete_order);

					// Status "0" hides confirm, "1" keeps both buttons, and "2" hides both. Any
					// other status leaves the status text unset and both buttons visible.
					if ("0".equals(mItem.getStatus())) {
						tv_status.setText(getResourceString(R.string.order_status)
								+ getResourceString(R.string.order_wfh));
						btn_confirm.setVisibility(View.INVISIBLE);
					} else if ("1".equals(mItem.getStatus())) {
						tv_status.setText(getResourceString(R.string.order_status)
								+ getResourceString(R.string.order_fhdqr));
					} else if ("2".equals(mItem.getStatus())) {
						tv_status.setText(getResourceString(R.string.order_status)
								+ getResourceString(R.string.order_yqr));
						btn_confirm.setVisibility(View.INVISIBLE);
						btn_delete.setVisibility(View.INVISIBLE);
					}

					// The listeners read the button id as the row index. This works because the id
					// is set to this position just after.
					btn_confirm.setOnClickListener(clickConfirmListener);
					btn_delete.setOnClickListener(clickDeleteListener);
					btn_confirm.setId(position);
					btn_delete.setId(position);

					if ("down".equals(mMyOrderList.getPageFlag())
							|| "up/down".equals(mMyOrderList.getPageFlag())) {
						// 分页
						int pageNum = (Integer.parseInt(mMyOrderList.getPageNum()));
						// Building the last row fetches the next page, when the page flag says
						// there is one ("down" or "up/down"); it is added below this one.
						if (position == getCount() - 1) {
							// asked once: the reply brings the next page's flag
							mMyOrderList.setPageFlag("");
							// For example, with page number "2" and flag "down", drawing the last
							// row asks for page "3". backResultInterface appends that page to the
							// list.
							netWork(NetTask.NETWORK_GETMYORDERLIST, PersonManager.this,
									new MyOrderListParser(String.valueOf(pageNum + 1),
											Constants.count), true);
						}
					}

				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.person_myorder_item_nodata, null);
				}
			}
			return convertView;
		}
	}

	/**
	 * 短消息listview详细内容选择列表 适配器
	 */
	private class ListViewMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is vector_msg's size, so an empty store gives no rows.
			return vector_msg.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (vector_msg.size() == 0) {
				// 显示暂无数据界面
				convertView = getLayoutInflater().inflate(R.layout.nodata, null);

			} else {
				if (vector_msg != null && vector_msg.size() != 0) {
					convertView = getLayoutInflater().inflate(
							R.layout.person_message_item, null);
					// The row position indexes vector_msg, and the long-press delete relies on the
					// same mapping.
					MessageInfo mInfo = vector_msg.get(position);
					 TextView tv_time = (TextView) convertView
							.findViewById(R.id.msg_time);
					 tv_time.setText(mInfo.getDatetime());
					TextView tv_content = (TextView) convertView
							.findViewById(R.id.msg_content);
					tv_content.setText(mInfo.getContent());
				}
			}
			return convertView;
		}
	}

	/**
	 * 我的优惠券适配器
	 */
	private class MyCouponListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be bound before any coupons
			// load.
			return mCouponItems != null ? mCouponItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Unlike the other adapters, this one reuses convertView. The tag is overwritten on
			// every bind, so it always names this row's coupon.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.local_coupon_item, null);
			}
			if(mCouponItems == null ||mCouponItems.size() == 0) return convertView;
				CouponItem mCoupon = mCouponItems.get(position);
//				delete_all 与delte_one 都是通过tag来传递参数
				convertView.setTag(mCoupon);
				
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.coupont_item_img);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.coupon_item_name);
				TextView dateView = (TextView) convertView
						.findViewById(R.id.coupon_item_date);
				// The bitmap is filled by loadCouponItemImg or DownImageBackInterface, each of
				// which calls notifyDataSetChanged so this runs again.
				if (mCoupon.getBitmap() != null) {
					imageView.setImageBitmap(mCoupon.getBitmap());
				}
				nameView.setText(mCoupon.getName());
				dateView.setText(mCoupon.getValidity());

				TextView tipView = (TextView) convertView
						.findViewById(R.id.localCouponTip);
				// The tip is the resource prefix followed by companyID, "06" and the coupon id.
				// For example, companyID "12" and id "7" give the prefix plus "12067".
				String text = getResources().getString(R.string.local_Zhungao)
						+ Constants.companyID + "06" + mCoupon.getId();
				tipView.setText(text);
			return convertView;
		}
	}

	/**
	 * (各项操作后的回调结果)
	 * 
	 * @param resultVector
	 * @param netWorkStyle
	 */
	public void backResultInterface(Vector resultVector, String netWorkStyle) {
		// The dialog is closed first, so it goes away even when the reply is null or unrecognised.
		// The reply is routed by the request's netWorkStyle.
		closeProgressDialog();
		if (resultVector == null) {
			return;
		}
		/**
		 * 我的订单列表
		 */
		if (NetTask.NETWORK_GETMYORDERLIST.equals(netWorkStyle)) {
			if (resultVector.size() != 0) {
				/**
				 * 第一次连接得到第一条数据是我的订单列表数据
				 */
				MyOrderList page = (MyOrderList) resultVector.get(0);
				// A page other than "1" is merged when a list already exists. Its items are
				// appended, and its page number and flag are adopted. Page "1", or no list yet,
				// replaces the list and rebuilds the order tab.
				if (mMyOrderList != null && !"1".equals(page.getPageNum())) {
					mMyOrderList.getMyOrderItems().addAll(page.getMyOrderItems());
					mMyOrderList.setPageNum(page.getPageNum());
					mMyOrderList.setPageFlag(page.getPageFlag());
					mClickMyOrderAdapter.notifyDataSetChanged();
				} else {
					mMyOrderList = page;
					initMyOrderList();
				}
			} else {
				// An empty reply only shows a toast and leaves the current tab as it was.
				Toast.makeText(PersonManager.this,
						getResources().getString(R.string.nomessage),
						Toast.LENGTH_SHORT).show();
			}
		} else if (NetTask.NETWORK_CONFIRMORDER.equals(netWorkStyle)) {
			/**
			 * 确认收货
			 */
			if (resultVector.size() != 0) {
				// The first element is "yes" on success. Then the list is emptied and the first
				// page is requested again to show the new statuses. If no order list exists yet,
				// success changes nothing.
				String result = (String) resultVector.get(0);
				if (!"yes".equals(result)) {
					showDialog(DIALOG_ORDER_MESSAGE);
				} else {
					if ("yes".equals(result) && mMyOrderList != null) {
						mMyOrderList.getMyOrderItems().clear();
						netWork(NetTask.NETWORK_GETMYORDERLIST, this, new MyOrderListParser(
								"", Constants.count), true);
					}
				}
			}
		} else if (NetTask.NETWORK_DELETEORDER.equals(netWorkStyle)) {
			/**
			 * 删除订单
			 */
			if (resultVector.size() != 0) {
				String result = (String) resultVector.get(0);
				if (!"yes".equals(result)) {
					// On failure the second element carries the message used as the dialog title.
					msg_content = (String) resultVector.get(1);
					showDialog(DIALOG_ORDER_MESSAGE);
				} else {
					// The list is cleared before reloading. If the reply's page number is "1", the
					// list is replaced; otherwise the reply's items are appended to the now empty
					// list.
					mMyOrderList.getMyOrderItems().clear();
					netWork(NetTask.NETWORK_GETMYORDERLIST, this, new MyOrderListParser("",
							Constants.count), true);
				}
			}
		}
	}

	/**
	 * In message-content mode, back only leaves that mode. Otherwise it counts unread messages and
	 * finishes the screen.
	 */
	private void back() {

		if (isShowMessageContent) {
			/** 进栈的时候取消显示消息内容界面标识 * */
			isShowMessageContent = false;
			/** 设置消息类表状态为已读 * */
			int length = vector_msg.size();
			String id = "";
			if (mMessageContent != null) {
				id = mMessageContent.getId();
			}
			// The read flag is changed only on the in-memory MessageInfo objects in vector_msg.
			for (int i = 0; i < length; i++) {
				MessageInfo messageInfo = vector_msg.get(i);
				if (messageInfo.getId().equals(id)) {
					messageInfo.setIsReaded("yes");
				}
			}
		} else {

			// Only entries whose read flag is exactly "no" are counted. For example, 3 such
			// entries among 10 give num "3", sent as a string with result code 200.
			int size = vector_msg.size();
			int messagenum = 0;
			for (int i = 0; i < size; i++) {
				if ("no".equals(vector_msg.get(i).getIsReaded())) {
					messagenum++;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("num", String.valueOf(messagenum));
			setResult(200, intent);
			finish();
		}
	}

	/**
	 * 响应Back键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is consumed and routed to back(). Its up event and all
		// other keys fall through to super.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				back();
				return true;
			}
		default:
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 读取优惠券的本地图片
	 */
	private void loadCouponItemImg() {
		// A coupon with an empty or null URL is skipped. After a file load the URL is set to "",
		// so later runs skip that coupon too.
		for (int i = 0; i < mCouponItems.size(); i++) {
			CouponItem item = mCouponItems.get(i);
			if ("".equals(item.getPicUrl())|| item.getPicUrl() ==null) {
				continue;
			}
			FileManager fm = new FileManager();
			String fileName = fm.getFileName(item.getPicUrl());
			if (fm.isFileExist(fileName)) {
				item.setBitmap(fm.loadFile(fileName));
				item.setPicUrl("");
				mMyCouponAdapter.notifyDataSetChanged();
			} else {
				if (Constants.netError) {
					continue;// 无网络，不下载
				}
				DownLoadImageTask imageTask = new DownLoadImageTask();
				// The loop index i is passed as the download id, and DownImageBackInterface uses
				// it to find the coupon at that position in mCouponItems.
				imageTask.setDownloadImageBackInterface(this, i, DownLoadImageTask.IMAGE_COUPONLIST,
						this);
				imageTask.execute(new String[] { item.getPicUrl() });
			}
		}
	}
	/**
	 * 图片下载完成后保存并显示优惠券图片
	 */
	public void DownImageBackInterface(int id, Bitmap bitmap, String workStyle,
			String picPath) {

		// Only coupon-list downloads are handled. The loop acts only when id is within the list's
		// range, and then only on the item at position id.
		if (DownLoadImageTask.IMAGE_COUPONLIST.equals(workStyle)) {
			for (int i = 0; i < mCouponItems.size(); i++) {
				CouponItem item = mCouponItems.get(i);
				if (id == i) {
					// The bitmap is saved under the file name derived from the picture URL, which
					// is where loadCouponItemImg looks on its next run.
					if (!"".equals(item.getPicUrl() ) && item.getPicUrl() !=null ) {
						FileManager fm = new FileManager();
						String fileName = fm.getFileName(item.getPicUrl());
						fm.SaveFile(fileName, bitmap);
						item.setBitmap(bitmap);
						item.setUrl("");
					}
					mMyCouponAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	private Timer timer = null;

	@Override 
	protected void onDestroy() {
		// Cancelling the timer stops the poller from posting UI updates after the screen is gone.
		// The coupon database is closed only if it was opened.
		if (timer != null) {
			timer.cancel();
		}
		if(databaseCoupon != null){
			databaseCoupon.close();
		}
		super.onDestroy();
	}
}
