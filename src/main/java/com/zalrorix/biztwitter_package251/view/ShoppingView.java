/*
 * Shows the shopping cart as a list of rows. The user selects rows by tapping them, deletes them
 * through a long-press dialog and sends them off with the pay button. loadShoppingView takes the
 * item vector, starts one image download per item and builds the list. Its adapter marks expired
 * rows and recomputes the total price as rows are built and counts are edited. The pay button
 * turns the selected items into order markup and sends it through the activity's network call.
 * backResultInterface matches the returned orders to those items by position, removes the
 * successful ones from the database and the list, and reports any failures in a dialog.
 */
package com.zalrorix.biztwitter_package251.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.shopping.ShoppingItem;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.shopping.ShoppingOrder;
import com.zalrorix.biztwitter_package251.parse.shopping.ShoppingPayParser;
import com.zalrorix.biztwitter_package251.person.DatabaseShopping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 购物车的界面
 */
public class ShoppingView extends BaseView implements NetWorkResultInterface,
		DownLoadImageBackInterface {
	private BizTwitter_package251 activity = null;
	// 购物的总列表数据
	private Vector<ShoppingItem> vector = null;
	// 购物列表的适配器
	private BaseAdapter shoppingAdapter = null;
	// 购物车总列表
	private ListView shoppingListView = null;
	// 购物总价格
	private TextView totalPriceView = null;

	// 支付界面提交的购物车
	private Vector<ShoppingItem> payShopItemsVec = null;

	// 当前手机的时间
	private Date currentDate = null;

	// 删除对话框是否已弹出
	private boolean isShowDialog = false;

	/**
	 * Reads the current time once, so isDeadTime compares every item's end time against this fixed
	 * moment, which does not advance while the view lives.
	 */
	public ShoppingView(BizTwitter_package251 activity) {
		this.activity = activity;
		getTodayDate();
	}

	// 支付按钮的点击事件
	private View.OnClickListener clickPay = new View.OnClickListener() {
		// Only a logged-in user can pay; otherwise the activity's password dialog is shown and
		// nothing is sent.
		public void onClick(View v) {
			if (Constants.isLogin) {
				LoginPay();
			} else {
				UnLogin();
			}
		}

		private void UnLogin() {
			activity.showInputPassWordDialog(activity);
		}

		/**
		 * 登录的状态支付
		 */
		private void LoginPay() {
			// Drops the previous pay list so the items sent now are the only ones
			// backResultInterface later pairs with the returned orders.
			clearPayVecData();
			payShopItemsVec = new Vector<ShoppingItem>();
			StringBuffer sb = new StringBuffer();
			// Each selected item adds one order element with its type, id and count, such as an
			// order with id 7 and count 2, and joins payShopItemsVec in the same order; results
			// are later paired back by that index.
			for (int i = 0; i < vector.size(); i++) {
				if (vector.get(i).getIsSelected()) {
					sb.append("<order>");
					sb.append("<type>");
					sb.append(vector.get(i).getType());
					sb.append("</type>");
					sb.append("<id>");
					sb.append(vector.get(i).getShoppingItemId());
					sb.append("</id>");
					sb.append("<count>");
					sb.append(vector.get(i).getCount());
					sb.append("</count>");
					sb.append("</order>");
					payShopItemsVec.add(vector.get(i));
				}
			}
			// With nothing selected, a short toast asks for a choice and no request is made.
			if (payShopItemsVec.size() == 0) {//若商品个数为0个
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.shoppingpaytip), Toast.LENGTH_SHORT)
						.show();
			} else {
				// The markup goes to ShoppingPayParser, and the results come back through
				// backResultInterface on this view, which also closes the progress dialog.
				activity.netWork(NetTask.NETWORK_SHOPPINGPAY, ShoppingView.this,
						new ShoppingPayParser(sb.toString()), true);
			}
		}
	};

	// 加载状态购物车的界面
	public BaseView loadShoppingView(Vector<ShoppingItem> vector) {
		// The caller's vector is kept by reference, so deletions here and the clear on delete-all
		// act on that same vector.
		this.vector = vector;
		// An empty cart shows the no-data layout and skips inflating the list, so totalPriceView
		// and shoppingListView are not set on this path.
		if (this.vector.size() == 0) {
			noDataShow();
		} else {
			// Downloads start before the list exists; each callback stores its bitmap in the item
			// and refreshes the adapter.
			DownLoadImage();
			mainView = activity.getLayoutInflater().inflate(R.layout.shopping,
					null);
			mainView.findViewById(R.id.priceLayout).setVisibility(View.VISIBLE);
			totalPriceView = (TextView) mainView
					.findViewById(R.id.shoppingtotalprice);
			shoppingListView = (ListView) mainView
					.findViewById(R.id.shoppingList);
			// The adapter reads the vector field directly, so one instance is reused across
			// reloads and is only told that the data changed.
			if (shoppingAdapter == null) {
				shoppingAdapter = new ShoppingListAdapter();
			} else {
				shoppingAdapter.notifyDataSetChanged();
			}
			shoppingListView.setAdapter(shoppingAdapter);
			// A scroll gesture cancels the pending long-press timer so that dragging across a row
			// does not open the delete dialog; returning false leaves the list free to scroll.
			shoppingListView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
					return false;
				}
			});
			// The first total adds price times count for every item, selected or not; later totals
			// use only the selected items.
			TotalPrice(true);
			mainView.findViewById(R.id.shoppingpay).setVisibility(
					View.VISIBLE);
			mainView.findViewById(R.id.shoppingpay)
					.setOnClickListener(clickPay);
		}
		return this;
	}

	/**
	 * 取得当前手机的时间
	 */
	private void getTodayDate() {
		// The pattern comes from a string resource, and the text built below must match it for
		// parse to succeed. On failure the exception is printed and currentDate keeps its previous
		// value, which is null at first.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity
				.getResources().getString(R.string.shopping_date_type));

		Calendar c = Calendar.getInstance();

		// Calendar months count from 0, hence the +1; for example, March gives 3月.
		String mYear = String.valueOf(c.get(Calendar.YEAR)) + "年";
		String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1) + "月";
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "日";
		String mHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + "时";
		String mMinute = String.valueOf(c.get(Calendar.MINUTE)) + "分";
		String mSecond = String.valueOf(c.get(Calendar.SECOND)) + "秒";
		try {
			currentDate = (Date) simpleDateFormat.parse(mYear + mMonth + mDay
					+ " " + mHour + mMinute + mSecond);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清楚支付商品的数据
	 */
	private void clearPayVecData() {
		if (payShopItemsVec != null) {
			payShopItemsVec.clear();
			payShopItemsVec = null;
		}
	}

	/**
	 * 求出总价格
	 * 
	 * @param isInit
	 */
	private void TotalPrice(boolean isInit) {
		// Prices and counts are strings, and a row with either one null or empty is left out of
		// the sum. For example, price "2.5" with count "3" adds 7.5. Text that is not a number
		// makes parseFloat throw.
		float total = 0f;
		for (int i = 0; i < vector.size(); i++) {
			ShoppingItem shoppingItem = vector.get(i);
			String price = shoppingItem.getPrice();
			String count = shoppingItem.getCount();
			if (isInit) {
				if (price != null && count != null && !count.equals("")
						&& !price.equals("")) {
					float priceF = Float.parseFloat(price);
					float countF = Float.parseFloat(count);
					total += priceF * countF;
				}
			} else {
				boolean itemIsSelected = shoppingItem.getIsSelected();
				if (itemIsSelected) {
					if (price != null && count != null && !count.equals("")
							&& !price.equals("")) {
						float priceF = Float.parseFloat(price);
						float countF = Float.parseFloat(count);
						total += priceF * countF;
					}
				}
			}
		}
		// The float is shown as is, so 7.5 appears as "7.5" and an empty selection as "0.0".
		totalPriceView.setText("" + total);
	}

	/**
	 * 开始每个条目的下载
	 */
	private void DownLoadImage() {
		// The list position i goes along as the task id, so DownImageBackInterface knows which
		// item the bitmap belongs to.
		for (int i = 0; i < vector.size(); i++) {
			ShoppingItem shoppingItem = vector.get(i);
			DownLoadImageTask task = new DownLoadImageTask();
			task.setDownloadImageBackInterface(ShoppingView.this, i,
					DownLoadImageTask.IMAGE_SHOPPINGLIST, activity);
			task.execute(shoppingItem.getPicUrl());
		}
	}

	// adapter
	private class ShoppingListAdapter extends BaseAdapter {
		public int getCount() {
			return vector.size();
		}

		public Object getItem(int position) {
			return vector.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * 对收藏的商品是否过期进行判断
		 * @param shoppingItem
		 * @return
		 */
		private boolean isDeadTime(ShoppingItem shoppingItem) {
			// An item with no dead time, or one whose time fails to parse, falls through to the
			// final return and counts as expired.
			if (shoppingItem.getDeadTime() != null) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						activity.getResources().getString(
								R.string.shopping_date_type));
				try {
					// A stored time that lacks the seconds suffix from resources gets extra text
					// appended before parsing, and that longer string is written back to the item.
					if (!shoppingItem
							.getDeadTime()
							.endsWith(
									activity.getResources().getString(
											R.string.shopping_date_second))) {
						shoppingItem
								.setDeadTime(shoppingItem.getDeadTime()
										+ activity
												.getResources()
												.getString(
														R.string.shopping_date_add));
					}
					Date saveDate = (Date) simpleDateFormat.parse(shoppingItem
							.getDeadTime());
					// Expired means now is equal to or after the end time; for example, an end
					// time one second ago returns true.
					return !currentDate.before(saveDate);//若当前大于商品到期时间,则是过期
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, so every row gets new
			// listeners. The row id is set to its position, which the touch listener uses to find
			// the item in the vector.
			View view = activity.getLayoutInflater().inflate(
					R.layout.shoppingitem, null);
			view.setId(position);
			view.setOnTouchListener(touchItem);
			final ShoppingItem shoppingItem = vector.get(position);
			Bitmap bitmap = shoppingItem.getBitmap();
			if (bitmap != null) {
				((ImageView) view.findViewById(R.id.shopping_img))
						.setImageBitmap(bitmap);
			}
			TextView name = (TextView) view.findViewById(R.id.shopping_name);
			name.setText(shoppingItem.getName());
			final EditText editCount = (EditText) view.findViewById(R.id.shopping_count);
			editCount.setInputType(InputType.TYPE_CLASS_NUMBER); 
			editCount.setText(shoppingItem.getCount());
			// Expired items of any type other than "fb" get a disabled count field, a suffix on
			// the name and the unselected border. They are also forced unselected, so they drop
			// out of the total.
			if (isDeadTime(shoppingItem)
					&& !shoppingItem.getType().equals("fb")) {
				editCount.setEnabled(false);
				name.setText(name.getText()
						+ "("
						+ activity.getResources()
								.getString(R.string.dated) + ")");
				shoppingItem.setIsSelected(false);
				((RelativeLayout) view.findViewById(R.id.imgborderLayout))
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.a23));
			} else {
				editCount.setEnabled(true);
				// A live item keeps the choice the user made; a rebuilt row shows it.
				if (!shoppingItem.getIsSelected()) {
					((RelativeLayout) view.findViewById(R.id.imgborderLayout))
							.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.a23));
				}
				editCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					// Runs both when the field gains focus and when it loses it. Three or more
					// characters clamp the count to 99, and empty or "0" becomes 1, each with a
					// toast; for example, "150" becomes "99". The final text is then saved to the
					// item and the selected total recomputed.
					public void onFocusChange(View v, boolean hasFocus) {
						//商品数量的处理
						String count = editCount.getText().toString().trim();
						if (count.length() >= 3) {
							shoppingItem.setCount("99");
							editCount.setText("99");
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.shopping_max_count),
									Toast.LENGTH_SHORT).show();
						} else if (count.length() == 0 || count.equals("0")) {
							shoppingItem.setCount("1");
							editCount.setText("1");
							Toast.makeText(
									activity,
									activity.getResources().getString(
											R.string.shopping_min_count),
									Toast.LENGTH_SHORT).show();
						}
						editCount.invalidate();
						count = editCount.getText().toString().trim();
						shoppingItem.setCount(count);
						TotalPrice(false);
					}
				});
			}
			((TextView) view.findViewById(R.id.shopping_price))
					.setText(shoppingItem.getPrice());
			// The tag lets the touch listener find this row's item when a press starts.
			view.setTag(shoppingItem);
			// The total is recomputed for every row built, so it picks up items that the expiry
			// check has just deselected.
			TotalPrice(false);
			return view;
		}
	}

	/**
	 * Holds the item under the last press; the delete dialog removes it, and both of its buttons
	 * reset this field to null.
	 */
	private ShoppingItem deleteShoppingItem = null;
	//touch监听
	private View.OnTouchListener touchItem = new View.OnTouchListener() {
		
		// Returning true consumes the whole gesture on the row. A release toggles the row's
		// selection only when no delete dialog opened during the press, and then resets the flag
		// for the next press.
		public boolean onTouch(View v, MotionEvent event) {
			// 长按弹出删除对话框，抬起时切换选中状态
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				//点中item
				deleteShoppingItem = (ShoppingItem) v.getTag();
				//启动定时器从而弹出删除对话框
				LongTimeClick();
				//箭头变成点中状态
				((ImageView) v.findViewById(R.id.shoppingarrowimg))
						.setBackgroundResource(R.drawable.shopping_arrowed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Releasing within 2 s cancels the timer before it fires, so a short tap only
				// toggles the selection.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (!isShowDialog) {
					((ImageView) v.findViewById(R.id.shoppingarrowimg))
							.setBackgroundResource(R.drawable.shopping_arrow);
					//切换对应item的选中状态
					if (vector.get(v.getId()).getIsSelected()) {
						((RelativeLayout) v.findViewById(R.id.imgborderLayout))
								.setBackgroundDrawable(activity.getResources()
										.getDrawable(R.drawable.a23));
						vector.get(v.getId()).setIsSelected(false);
					} else {
						((RelativeLayout) v.findViewById(R.id.imgborderLayout))
								.setBackgroundDrawable(activity.getResources()
										.getDrawable(R.drawable.shoppingclicked));
						vector.get(v.getId()).setIsSelected(true);
					}
					TotalPrice(false);
				}
				isShowDialog = false;

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL && timer != null) {
				// the press ended elsewhere: no delete dialog comes
				timer.cancel();
				timer = null;
			}
			return true;
		}
	};
	// 当前点击的是哪个删除
	private int index = 0;

	//删除对话框的创建
	private void showDeleteDialog() {
		// Reset to 0 to match the item checked by default, so pressing OK without touching the
		// choices deletes everything.
		index = 0;
		final CharSequence[] items = {
				activity.getResources().getString(R.string.delete_all),
				activity.getResources().getString(R.string.delete_one) };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.del_shopping_choice);
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						index = item;
					}
				});
		builder.setPositiveButton(R.string.entry_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choice 0 empties both the database and the vector, while choice 1
						// removes only the pressed item by its genuine id. Either way the view is
						// rebuilt, the activity's cart count is updated and the view is set again.
						if (index == 0) {
							activity.getDatabaseShopping().deleteAll();
							vector.clear();
							loadShoppingView(vector);
						} else if (index == 1) {
							vector.remove(deleteShoppingItem);
							activity.getDatabaseShopping().deleteShopping(
									deleteShoppingItem.getGenuineId());
							loadShoppingView(vector);
						}
						activity.updateShoppingCountView(vector.size());
						activity.setView(ShoppingView.this);
						deleteShoppingItem = null;
					}
				});
		builder.setNegativeButton(R.string.entry_dialog_cancel,
		//删除对话框中点击取消的处理
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteShoppingItem = null;
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//定时器
	private Timer timer = null;

	private void LongTimeClick() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// TimerTask runs on the timer's own thread, so the dialog work is posted to the UI thread.
		// The flag is set there before the dialog opens, so the release that follows skips the
		// selection toggle.
		TimerTask timetask = new TimerTask() {//后台task
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isShowDialog = true;
						showDeleteDialog();
					}
				});
			}
		};
		// The first run comes 2 s after the press, so holding a row that long opens the delete
		// dialog; it repeats every 30 s until the timer is cancelled on release or cancel, on a
		// list scroll, or by the next press.
		timer.schedule(timetask, 2000, 30000); //延迟2s后执行后台task并每30s执行
	}

	// 没有数据的提示
	private void noDataShow() {
		// The button on the empty-cart layout leads to the activity's default channel section.
		mainView = activity.getLayoutInflater().inflate(
				R.layout.shoppingnodata, null);
		mainView.findViewById(R.id.regoButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						activity.loadDefaultChannelSection();
					}
				});
	}

	/**
	 * 图片下载完成的回调
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String workStyle,
			String picPath) {
		// Only callbacks tagged for the shopping list are handled. An id beyond the current size
		// is dropped, though the adapter is still refreshed.
		if (workStyle != null) {
			if (workStyle.equals(DownLoadImageTask.IMAGE_SHOPPINGLIST)) {
				if (id < vector.size()) {
					vector.get(id).setBitmap(bitmap);
				}
				shoppingAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 对购物车的内容做了fb后返回的结果
	 */
	@Override
	public void backResultInterface(Vector vector, String netWorkStyle) {
		// Results arrive as a vector of ShoppingOrder in the order the items were sent, and the
		// first loop pairs them by index up to the shorter of the two lists.
		if (netWorkStyle.equals(NetTask.NETWORK_SHOPPINGPAY)) {
			if (vector != null && vector.size() > 0) {
				int i = 0;
				for (i = 0; i < payShopItemsVec.size() && i < vector.size(); i++) {
					ShoppingOrder order = (ShoppingOrder) vector.get(i);
					payShopItemsVec.get(i).setResult(order.getResult());
				}
				int failCount = 0;
				// Result "0" deletes the item from the database and the list, any other non-null
				// result counts as a failure, and an item with no result counts neither way. For
				// example, three items with results "0", "1" and "2" remove one item and report 2
				// failures.
				for (i = 0; i < payShopItemsVec.size(); i++) {
					ShoppingItem item = payShopItemsVec.get(i);
					if (item.getResult() != null) {
						// 赠送成功
						if (item.getResult().equals("0")) {
							if (activity.getDatabaseShopping() != null) {
								activity.getDatabaseShopping().deleteShopping(
										item.getGenuineId());
								this.vector.remove(item);
							}
							shoppingAdapter.notifyDataSetChanged();
						} else if (item.getResult().equals("1")) {
							// 赠送失败
							++failCount;
						} else {
							// 赠送失败
							++failCount;
						}
					}
				}
				if (failCount == 0) {
					shoppingPayResultDialog(activity.getResources().getString(
							R.string.shoppingPayAllSuccess));
				} else {
					shoppingPayResultDialog(String.valueOf(failCount)
							+ activity.getResources().getString(
									R.string.shoppingpayerror));
				}
				// Emptiness is judged by the database row count, not the in-memory vector. At
				// zero, the price bar and pay button are hidden and the no-data layout is shown.
				DatabaseShopping databaseShopping = new DatabaseShopping(
						activity);
				// 数据少于1，删除后为0，没有数据，则重新加载无数据界面
				if (databaseShopping.getShoppingDataBaseCount() == 0) {
					mainView.findViewById(R.id.priceLayout).setVisibility(View.INVISIBLE);
					mainView.findViewById(R.id.shoppingpay).setVisibility(View.INVISIBLE);
					noDataShow();
					activity.setView(this);
				} else {
					// The remaining items get the all-items total and are all marked selected.
					TotalPrice(true);
					for (int i1 = 0; i1 < this.vector.size(); i1++) {
						this.vector.get(i1).setIsSelected(true);
					}
				}
				activity.updateShoppingCountView(this.vector.size());
			}
		}
		// These steps run for every network style, even with an empty result: the progress dialog
		// closes, the pay list is dropped and the result vector passed in is cleared.
		activity.closeProgressDialog();
		clearPayVecData();
		if (vector != null) {
			vector.clear();
		}
	}

	/**
	 * 购物车赠送后的结果提示框
	 * 
	 * @param content
	 */
	private void shoppingPayResultDialog(String content) {
		// Both buttons reset isShowDialog. The positive one goes to the default channel section,
		// and the negative one opens personal management with "ShoppingOrderState".
		AlertDialog.Builder d = new AlertDialog.Builder(activity);
		d.setIcon(R.drawable.alert_dialog_icon);
		d.setTitle(activity.getResources()
				.getString(R.string.shoppingresult_title));
		d.setMessage(content);
		d.setPositiveButton(R.string.regotext,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isShowDialog = false;
						dialog.dismiss();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.loadDefaultChannelSection();
							}
						});
					}
				});
		d.setNegativeButton(R.string.shoppingOrderButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isShowDialog = false;
						dialog.dismiss();
						activity.enterPersonManage("ShoppingOrderState");
					}
				});
		d.create().show();
	}
}
