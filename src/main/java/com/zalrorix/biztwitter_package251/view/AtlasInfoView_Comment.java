/*
 * Shows and posts comments for one photo of an image set; the comments, photo and set ids, paging
 * flag and page number arrive in the intent. Posting and page loading both go through netWork,
 * which cancels any running NetTask and starts a new one whose result comes back to
 * backResultInterface. There the list is refilled or extended and the progress dialog closed. The
 * adapter requests the next page when the last row is drawn, and isMore and pageNum are shared by
 * the adapter, the result handler and the dialog's onStop. While logged out, a Timer re-checks the
 * login state every five seconds.
 */
package com.zalrorix.biztwitter_package251.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.BaseParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.PhotoPostCommentParser;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zalrorix.framework.constant.Constant;

/**
 * 集图评论页面
 */
public class AtlasInfoView_Comment extends Activity  implements NetWorkResultInterface{
	
	private List<Comment> commentList = null;/**存储评论数据的List*/
	private String photoId = null;/**每一个照片的id号*/
	private String atlasId = null;/**每一组集图的id号*/
	private TextView loginFlag = null;/**登录标记*/
	private EditText atlas_ask_content = null;/**输入框*/
	private ListAdapter listAdapter = null;/**自定义的列表适配器*/
	private String pageFlag = null;/**分页的标记*/
	private int pageNum = 0;/**当前的页码数*/
	private mProgressDialog myProgressDialog = null;/**进度条*/
	/**
	 * Exists only while logged out; created by UpdateIsLogin and cancelled on login, back or
	 * destroy.
	 */
	private Timer timer = null; 
	private NetTask netTask;/**网络连接的异步任务对象*/
	/**
	 * True while a next-page request is outstanding; it makes backResultInterface append instead
	 * of replace, and stops the last row from requesting twice.
	 */
	private boolean isMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// If this extra is absent the list stays null: the adapter shows no rows and page results
		// are ignored.
		commentList = (List<Comment>)intent.getSerializableExtra("comment");
		photoId = intent.getStringExtra("photoId");
		atlasId = intent.getStringExtra("atlasId");
		pageFlag = intent.getStringExtra("pageFlag");
		// The extra must be a decimal string; Integer.parseInt throws on null or non-numeric text.
		pageNum = Integer.parseInt(intent.getStringExtra("pageNum"));
		setContentView(R.layout.channel_atlas_comment);
		setLoginFlagState();/**设置登录状态*/
		ListView list = (ListView) findViewById(R.id.listview);
		listAdapter = new ListAdapter();
		list.setAdapter(listAdapter);
		atlas_ask_content = (EditText) findViewById(R.id.atlas_ask_content);
		Button atlas_button = (Button) findViewById(R.id.atlas_button);//提交按钮
		atlas_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(Constants.isLogin){
					String content = atlas_ask_content.getText().toString().trim();/**获取输入的评论的内容*/
					// Trimming makes input of only spaces count as empty.
					if(content.length() == 0){
					    String text = getResources().getString(R.string.nullTip);
						Toast.makeText(AtlasInfoView_Comment.this, text, Toast.LENGTH_SHORT).show();
					} else {
						netWork(NetTask.NETWORK_SUBMITCOMMENT, AtlasInfoView_Comment.this, 
								new PhotoPostCommentParser(photoId, content), true);
					}					
				} else {
					Constants.mainActivity.showInputPassWordDialog(AtlasInfoView_Comment.this);
				}
			}
			
		});
	}
	
	/**
	 * 连接网络的函数
	 * @param workStyle
	 * @param nwri
	 * @param baseParser
	 * @param isShowLoading
	 */
	private void netWork(String workStyle, NetWorkResultInterface nwri,
			BaseParser baseParser, boolean isShowLoading) {
		if (isShowLoading) {
			showProgressDialog();/**显示进度框*/
		}
		/**如果已有网络的异步任务，先取消它*/
		if (netTask != null) {
			if (!netTask.isCancelled()) {
				netTask.cancel(true);
			}
			netTask = null;
		}
		netTask = new NetTask();/**新建一个网络的异步任务类*/
		netTask.setBackResultInterface(nwri, baseParser, this);/**设置网络连接的返回结果数据接口*/
		netTask.execute(workStyle);
	}

	
	/**
	 * 取消未完成的网络连接的函数
	 * @param isCancel
	 */
	@SuppressWarnings("unused")
	private void cancelNetWork(boolean isCancel) {
		if (netTask != null
				&& netTask.getStatus() != AsyncTask.Status.FINISHED) {
			netTask.cancel(isCancel);
		}
	}
	
	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		if (myProgressDialog == null) {
			myProgressDialog = new mProgressDialog(this);
			myProgressDialog.setMessage(getResources().getString(R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		} else {
			// A dialog object that exists but is no longer showing is replaced rather than shown
			// again.
			if (!myProgressDialog.isShowing()) {
				myProgressDialog = null;
				myProgressDialog = new mProgressDialog(this);
				myProgressDialog.setMessage(getResources().getString(R.string.loading));
				myProgressDialog.setIndeterminate(true);
				myProgressDialog.setCancelable(true);
				myProgressDialog.show();
			}
		}
	}
	
	/**
	 * 关闭进度框
	 */
	public void closeProgressDialog() {
		if (myProgressDialog != null) {
			if (myProgressDialog.isShowing()) {
				myProgressDialog.hide();
			}
		}
		// Cleared even when already hidden, so the next showProgressDialog builds a fresh dialog.
		myProgressDialog = null;
	}
	
    /**
     * 进度框声明的内部类，关闭时取消未完成的网络任务
     */
    private class mProgressDialog extends ProgressDialog {

		@Override
    	protected void onStop() {
    		super.onStop();
    		// When the dialog stops while its request is still running, the request is cancelled.
    		// If it was a next-page request, the page number is rolled back; e.g. pageNum 2 became
    		// 3 for the request and returns to 2, so drawing the last row asks for page 3 again.
    		if (netTask != null
    				&& netTask.getStatus() != AsyncTask.Status.FINISHED) {
    			netTask.cancel(true);
    			// a cancelled next page is no longer awaited; the last row asks for it again
    			if (isMore) {
    				pageNum--;
    				isMore = false;
    			}
    		}
    	}

    	public mProgressDialog(Context context) {
    		super(context);
    	}

    }
	
	/**
	 * 处理硬件按键的方法
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				// Besides finishing, stops login polling and empties the comment list before the
				// activity goes away.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (commentList != null) {
					commentList.clear();
					commentList = null;
				}
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the polling so the TimerTask no longer posts updates to a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置定时器，当没有登录的时候，定时刷新登录标记的状态
	 */
	private void UpdateIsLogin() {
		// The null check keeps a single timer even though setLoginFlagState calls this on every
		// tick while logged out.
		if (timer == null) {
			timer = new Timer();
			TimerTask timetask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, and views may only be changed on
					// the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoginFlagState();
						}
					});
				}
			};
			// First check after one second, then every five seconds.
			timer.schedule(timetask, 1000, 5000);
		}
	}
	
	/**
	 * 设置登录的状态标记
	 */
	private void setLoginFlagState() {
		loginFlag = (TextView) findViewById(R.id.loginFlag);
		if (Constants.isLogin) {
			loginFlag.setText(getResources().getString(R.string.pcenter));
            loginFlag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Constants.mainActivity.enterPersonManage("DefaultMessageState");
				}
			});
			// Logging in ends polling; the label now opens the personal centre instead of the
			// password dialog.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {
			loginFlag.setText(getResources().getString(R.string.login));
            loginFlag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Constants.mainActivity.showInputPassWordDialog(AtlasInfoView_Comment.this); 
				}
			});
			UpdateIsLogin();
		}
	}
		
	
	/**
	 * 网络连接的返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void backResultInterface(Vector vector, String netWorkStyle) {
		// A null or empty result changes nothing, but the dialog is still closed below.
		if (vector != null && vector.size() > 0) {
			if (netWorkStyle.equals(NetTask.NETWORK_SUBMITCOMMENT)) {/**评论了*/
				// The first element, compared case-insensitively with "yes", decides success.
				if (vector.get(0).toString().equalsIgnoreCase("yes")) {
					if (atlas_ask_content != null) {
						atlas_ask_content.setText("");
					}
					Toast.makeText(this, getResources().getString(R.string.publishsuccess),
							Toast.LENGTH_SHORT).show();
	                // After a successful post the comments are reloaded without a page number and
	                // with isMore false, so the list is replaced. No new dialog is shown, and the
	                // posting dialog is closed at the end of this method.
	                netWork(NetTask.NETWORK_GETATLASINFO, this, 
	                        new AtlasInfoParse(atlasId, photoId, "", "", "20",
								Constant.ScreenWidth, Constant.ScreenHeight), false);
				} else {
					Toast.makeText(this, getResources().getString(R.string.publishfail),
							Toast.LENGTH_SHORT).show();
				}
			} else if (netWorkStyle.equals(NetTask.NETWORK_GETATLASINFO)) {/**翻页*/
				if(commentList != null){
					// isMore false means a fresh load after posting, so old rows are dropped; true
					// means a next page, so rows are appended.
					if (!isMore) {
						commentList.clear();
					}
					AtlasInfo mAtlasInfo = (AtlasInfo) vector.get(0);
					pageFlag = mAtlasInfo.getPage_Flag();
					// The paging flag and page number now come from the server's answer, replacing
					// the locally incremented value.
					pageNum = Integer.parseInt(mAtlasInfo.getPage_Num());
					for (int i = 0; i < mAtlasInfo.getVectorComment().size(); i++) {
						Comment c = (Comment) mAtlasInfo.getVectorComment().get(i);
						commentList.add(c);
					}
					listAdapter.notifyDataSetChanged();
					// Reset so that drawing the new last row can request the following page.
					isMore = false;					
				}
			}
			vector.clear();
		}
		closeProgressDialog();
	}

	/**
	 * 自定义的列表适配器类
	 */
	private class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list yields zero rows, so getView is never reached with it.
			return commentList == null ? 0 : commentList.size();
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
			Comment comment = commentList.get(position);
			View view = getLayoutInflater().inflate(R.layout.channel_atlas_comment_item, null);
			TextView comment_name = (TextView) view.findViewById(R.id.comment_name);
			comment_name.setText(comment.getName());
			TextView comment_time = (TextView) view.findViewById(R.id.comment_time);
			comment_time.setText(comment.getDate());
			TextView comment_content = (TextView) view.findViewById(R.id.comment_content);
			comment_content.setText(comment.getDetail());
			/**判断是不是分页了*/
			if (pageFlag != null && pageFlag.indexOf("down") != -1) {/**1.判断标记不是null并且标记中存在down标记 2.判断列表的选项是不是列表中最后一项*/
				// isMore: the next page is already asked for
				if(position == getCount() - 1 && !isMore){
				    // Example: 20 rows, pageNum 1, flag containing "down". Drawing row 19 sets
				    // pageNum to 2 and isMore to true and requests page 2; redrawing row 19 before
				    // the answer arrives sends nothing.
				    pageNum++;
					isMore = true;
		            netWork(NetTask.NETWORK_GETATLASINFO, AtlasInfoView_Comment.this, 
		                    new AtlasInfoParse(atlasId, photoId, "", String.valueOf(pageNum), "20",
							Constant.ScreenWidth, Constant.ScreenHeight), true);
				}
			}
			return view;
		}
		
	}
}
