/*
 * Shows one photo album as a swipeable gallery of photoSize entries, whose photo ids come from the
 * shared Constants.savePhotoIds list, starting from the album info left in Constants.mAtlasInfo,
 * and lets the user open or post comments for the selected photo. Selecting a gallery item
 * requests that photo's info through NetTask. The result arrives in backResultInterface, which
 * either rebuilds the page through initPhotoInfo or, when currentMode is CommentMode, opens
 * AtlasInfoView_Comment. Only the selected photo's image is loaded, from the FileManager cache or
 * by DownLoadImageTask, whose callback saves it and refreshes the gallery. Each new network task
 * or image download cancels the previous one, and leaving with Back clears the shared album state.
 */
package com.zalrorix.biztwitter_package251.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.BaseParser;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.PhotoPostCommentParser;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;
import com.zalrorix.biztwitter_package251.util.Tool;

import java.util.Hashtable;
import java.util.Vector;

import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.NetTaskResultInterface;

public class AtlasInfoView_SearchResult extends Activity implements
		NetWorkResultInterface, NetTaskResultInterface,
		DownLoadImageBackInterface {
	/**
	 * The one network request this screen tracks; netWork replaces it and cancelNetWork or the
	 * progress dialog stops it.
	 */
	private NetTask netTask;
	private Gallery photoGallery = null;
	// 专辑的适配器
	private BaseAdapter photoAdapter = null;
	// 记录专辑当前浏览的页码
	private int photoInfoPageNum = 0;

	// 专辑的屏幕宽度
	private int screenWidth = 0;

	// 专辑的屏幕高度
	private int screenHeight = 0;
	/**
	 * Intent extras read once in onCreate; atlasId is sent with every album info request.
	 */
	private String atlasId = null;
	private int photoSize = 0;
	private String pageFlag = null;
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Constants.mAtlasInfo and Constants.savePhotoIds must already be filled by the launching
		// screen, because initPhotoInfo below reads the album title at once and selection indexes
		// the id list.
		atlasId = getIntent().getStringExtra("atlasId");
		photoSize = getIntent().getIntExtra("photoSize", 0);
		pageFlag = getIntent().getStringExtra("pageFlag");
		String pageNumText = getIntent().getStringExtra("pageNum");
		// pageNum stays 0 when the extra is missing or empty; a non-numeric value makes parseInt
		// throw.
		if (pageNumText != null && pageNumText.length() != 0) {
			pageNum = Integer.parseInt(pageNumText);
		}
		initPhotoInfo(Constants.mAtlasInfo);
	}

	// 开启网络任务
	private void netWork(String workStyle, NetWorkResultInterface resultInterface,
			BaseParser baseParser, boolean isShowLoading) {
		if (isShowLoading) {
			showProgressDialog();
		}

		// An AsyncTask can run only once, so a fresh NetTask is built for each request after
		// cancelling any earlier one, which keeps a late reply from an old request from being
		// started alongside the new one.
		if (netTask != null) {
			if (!netTask.isCancelled()) {
				netTask.cancel(true);
			}
			netTask = null;
		}
		netTask = new NetTask();
		netTask.setBackResultInterface(resultInterface, baseParser, this);
		netTask.execute(workStyle);
	}

	// 撤销网络任务
	private void cancelNetWork(boolean isCancel) {
		// Only an unfinished task is cancelled; isCancel is passed on as mayInterruptIfRunning.
		if (netTask != null && netTask.getStatus() != AsyncTask.Status.FINISHED) {
			netTask.cancel(isCancel);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down runs backMethod instead of the default finish; other keys and
		// actions go through normal dispatch.
		boolean flag = false;
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				backMethod();
				flag = true;
				break;
			default:
				// other keys go to the views, such as the comment being typed
				flag = super.dispatchKeyEvent(event);
				break;
			}
			break;
		default:
			flag = super.dispatchKeyEvent(event);
			break;
		}
		return flag;
	}

	@Override
	public void netTaskResultInterface(BaseEntity myBaseEntity) {

	}

	/**
	 * Ends the screen and drops the shared album info and photo id list, so the next launch of
	 * this screen needs them filled in again; photoAdapter is nulled so a later initPhotoInfo
	 * would rebuild the layout.
	 */
	private void backMethod() {
		// 重置内容展开状态
		isShowContent = false;
		this.finish();
		mAtlasInfo = null;
		Constants.mAtlasInfo = null;
		photoAdapter = null;
		if (Constants.savePhotoIds != null) {
			Constants.savePhotoIds = null;
		}
	}

	private AtlasInfo mAtlasInfo = null;
	/**
	 * position indexes Constants.savePhotoIds and becomes photoInfoPageNum, which the comment
	 * button, the page counter and the image loading all use.
	 */
	private AdapterView.OnItemSelectedListener atlasInfoSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			photoInfoPageNum = position;
			// 取消网络
			cancelNetWork(true);
			// InitMode makes backResultInterface redraw the page with the new photo's info instead
			// of opening the comment screen.
			currentMode = InitMode;
			// 重新取得当前图片的专辑信息，回调后刷新视图
			netWork(NetTask.NETWORK_GETATLASINFO, AtlasInfoView_SearchResult.this, new AtlasInfoParse(
					atlasId, (String) Constants.savePhotoIds.get(position), "", "",
					"20", screenWidth, screenHeight), false);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	};
	// 用户输入的评论内容
	private EditText atlas_ask_content = null;
	// 图片描述抽屉是否展开
	private boolean isShowContent = false;
	private Button atlas_button = null;
	// 评论模式，current Mode 是1，表示用户点击评论按钮
	private final int CommentMode = 1;
	// 初始化模式 current Mode是2
	private final int InitMode = 2;
	/**
	 * Starts at 0, which matches neither mode, so a reply before any selection or button press is
	 * handled like InitMode.
	 */
	private int currentMode = 0;

	/**
	 * The action follows the button's current text, which the focus and key listeners switch:
	 * searchComment fetches the photo info and then opens the comment screen, faq_publish posts
	 * the typed text.
	 */
	private View.OnClickListener atlas_buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button button = (Button) v;
			String buttonText = button.getText().toString().trim();
			String commentText = getResources().getString(R.string.searchComment);
			String subText = getResources().getString(R.string.faq_publish);
			if (buttonText.equals(commentText)) {
				//将用户点击的模式设置为评论模式
				currentMode = CommentMode;
				netWork(NetTask.NETWORK_GETATLASINFO, AtlasInfoView_SearchResult.this, new AtlasInfoParse(
						atlasId, (String) Constants.savePhotoIds.get(photoInfoPageNum),
						"", "", "20", Constant.ScreenWidth,
						Constant.ScreenHeight), true);
			} else if (buttonText.equals(subText)) {
				if (!Constants.isLogin) {
					showDialogMessage(DIALOG_NOLOGIN_MESSAGE);
				} else {
					if (atlas_ask_content != null) {
						String content = atlas_ask_content.getText().toString();
						// Only an exactly empty string shows the prompt.
						if ("".equals(content)) {
							showDialogMessage(DIALOG_PLEASEINPUTCOMMENT_MESSAGE);
						} else {
							netWork(
									NetTask.NETWORK_SUBMITCOMMENT,
									AtlasInfoView_SearchResult.this,
									new PhotoPostCommentParser(
											(String) Constants.savePhotoIds
													.get(photoInfoPageNum),
											content), true);
						}
					}
				}
			}
		}
	};

	/**
	 * Called from onCreate and again for each album info reply. The layout, gallery and adapter
	 * are built only while photoAdapter is null; later calls just refresh the gallery so getView
	 * sees the new mAtlasInfo. The input listeners and the description panel are set up again on
	 * every call.
	 */
	private void initPhotoInfo(AtlasInfo mAtlasInfo) {
		this.mAtlasInfo = mAtlasInfo;
		// 定义了photoAdapter 适配器
		if (photoAdapter == null) {
			setContentView(R.layout.channel_atlas_view);
			photoGallery = (Gallery) this
					.findViewById(R.id.photoview_gallery);
			photoAdapter = new PhotoGalleryAdapter(this);
			photoGallery.setAdapter(photoAdapter);
			photoGallery.setOnItemSelectedListener(atlasInfoSelectListener);
		} else {
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}
		// 绘制图标
		Drawable left = getResources().getDrawable(R.drawable.atlassubmittip);
		Bitmap leftBitmap = Tool.DrawableToBitmap(left);
		left.setBounds(new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight()));
		atlas_ask_content = (EditText) this
				.findViewById(R.id.atlas_ask_content);
		// Focusing the input hides the hint icon and turns the button into the publish button;
		// losing focus restores both. atlas_button is read when focus changes, after this method
		// has assigned it.
		atlas_ask_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					atlas_ask_content.setCompoundDrawables(null, null, null,
							null);
					atlas_button.setText(getResources().getString(
							R.string.faq_publish));
				} else {
					atlas_ask_content.setCompoundDrawables(left, null, null,
							null);
					atlas_button.setText(getResources().getString(
							R.string.searchComment));
				}
			}
		});
		atlas_ask_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				atlas_ask_content.setFocusable(true);
				atlas_ask_content.requestFocus();
				atlas_ask_content.requestFocusFromTouch();
				// Returning false lets the EditText still handle the touch itself.
				return false;

			}
		});
		atlas_ask_content.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按下返回键时根据输入内容恢复提示图标和按钮文字
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (atlas_ask_content.getText().toString().trim().length() == 0) {

						atlas_ask_content.setCompoundDrawables(left, null,
								null, null);

						atlas_button.setText(getResources().getString(
								R.string.searchComment));
						atlas_ask_content.clearFocus();
					} else {
						atlas_ask_content
								.setCompoundDrawables(null, null, null, null);
						atlas_button.setText(getResources().getString(
								R.string.faq_publish));
					}
				}
				// The event is left unconsumed so normal handling continues after the icon and
				// text are updated.
				return false;
			}
		});
		// 根据图片描述是否为空加载不同的布局
		LinearLayout viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		// The description area is emptied before one of the two layouts is added, so repeated
		// calls do not stack views.
		viewLayout.removeAllViews();
		View view = null;
		if (mAtlasInfo.getPhoto_content() != null
				&& mAtlasInfo.getPhoto_content().trim().length() != 0) {
			// 如果内容不为空，显示下拉列表和评论信息
			view = getLayoutInflater().inflate(
					R.layout.channel_atlas_view_content, null);
			final Button button_arrow = (Button) view
					.findViewById(R.id.button_arrow);
			TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(mAtlasInfo.getPhoto_content());
			SlidingDrawer slidingDrawer = (SlidingDrawer) view
					.findViewById(R.id.slidingdrawer);
			// isShowContent carries the drawer's open state across photo changes, so an opened
			// description stays open when the next photo's page is built.
			if (isShowContent) {
				button_arrow.setBackgroundResource(R.drawable.a38);
				slidingDrawer.open();
			}
			slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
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
			// 如果内容为空， 则显示评论
			view = getLayoutInflater().inflate(
					R.layout.channel_atlas_view_nocontent, null);
			isShowContent = false;
		}
		viewLayout.addView(view);
		// 设置显示专辑的名称
		TextView albumName = (TextView) this.findViewById(R.id.albumName);
		albumName.setText(mAtlasInfo.getTitle());
		// 显示专辑的页码信息
		TextView pageNum = (TextView) this.findViewById(R.id.pageNum);
		// Shows a 1-based position over photoSize; for example photoInfoPageNum 2 with photoSize
		// 10 gives "3/10".
		pageNum.setText((photoInfoPageNum + 1) + "/" + photoAdapter.getCount());
		atlas_button = (Button) this.findViewById(R.id.atlas_button);
		// Each rebuild puts the button back into comment mode.
		atlas_button.setText(getResources().getString(R.string.searchComment));
		atlas_button.setOnClickListener(atlas_buttonListener);
	}

	// 显示dialog
	private void showDialogMessage(int id) {
		showDialog(id);
	}

	/**
	 * These numbers are only distinct keys for showDialog and onCreateDialog.
	 */
	private final int DIALOG_PLEASEINPUTCOMMENT_MESSAGE = 9;
	private final int DIALOG_NOLOGIN_MESSAGE = 1;
	private final int DIALOG_LOGINFAIL_MESSAGE = 2;

	/**
	 * Called by showDialog the first time each id is shown; the returned dialog is kept and reused
	 * for later calls with the same id.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PLEASEINPUTCOMMENT_MESSAGE:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.pleaseinputcomment).setPositiveButton(
							R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		case DIALOG_NOLOGIN_MESSAGE:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.nologin).setPositiveButton(R.string.login,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Relies on Constants.mainActivity being set to show the
									// password dialog for this screen.
									Constants.mainActivity
											.showInputPassWordDialog(AtlasInfoView_SearchResult.this);
								}
							}).create();
			break;
		case DIALOG_LOGINFAIL_MESSAGE:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.loginfail).setPositiveButton(
							R.string.enter, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		}
		return dialog;
	}

	/**
	 * Gallery adapter with one slot per photo. Each slot's ImageView is built once and kept in
	 * temp by position, so convertView is never reused. Only the slot whose photo id matches
	 * mAtlasInfo gets a real image; every other slot shows the placeholder.
	 */
	private class PhotoGalleryAdapter extends BaseAdapter {

		private Context mContext;
		private DownLoadImageTask imageTask = null;
		// 该变量用来存储图片，但是没有做图片优化，如果加载过多也可能存在内存不够的情况
		private Hashtable temp = new Hashtable();

		public PhotoGalleryAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// The count comes from the photoSize extra, not from the id list, so positions up to
			// photoSize - 1 are looked up in Constants.savePhotoIds.
			return photoSize;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 取消图片获取线程
		public void cancelDownImageTask() {
			if (imageTask != null) {
				imageTask.cancel(true);
				imageTask = null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView = (ImageView) temp.get(position);
			if (imgView == null) {
				imgView = new ImageView(mContext);
				Gallery.LayoutParams galleryParams = new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.WRAP_CONTENT);
				imgView.setLayoutParams(galleryParams);
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setImageResource(R.drawable.photoviewpic);
				// atlasinfo取得图片信息，这里永远只是photoInfoPageNum那一张图片的信息
				if (mAtlasInfo != null
						&& mAtlasInfo.getPhoto_Id().equals(
								Constants.savePhotoIds.get(position))) {
					FileManager fm = new FileManager();
					String filename = fm
							.getFileName(mAtlasInfo.getPhoto_Path());
					// 如果存在则更新图片
					if (fm.isFileExist(filename)) {
						Bitmap bitmap = fm.loadFile(filename);
						imgView.setImageBitmap(bitmap);
					} else {
						// 如果没有则从网络加载图片
						cancelDownImageTask();
						imageTask = new DownLoadImageTask();
						imageTask.setDownloadImageBackInterface(
								AtlasInfoView_SearchResult.this, Integer
										.parseInt(mAtlasInfo.getPhoto_Id()),
								DownLoadImageTask.IMAGE_ATLASINFO, AtlasInfoView_SearchResult.this);
						imageTask.execute(mAtlasInfo.getPhoto_Path());
					}
				}
				// 存储图片信息在view上，必要时可以根据这个信息来校对图片url
				imgView.setTag(mAtlasInfo);
				temp.put(position, imgView);
			} else {
				// For a view already cached, only the image is set again; the placeholder stays
				// for slots that are not the current photo.
				if (mAtlasInfo != null
						&& mAtlasInfo.getPhoto_Id().equals(
								Constants.savePhotoIds.get(position))) {
					FileManager fm = new FileManager();
					String filename = fm
							.getFileName(mAtlasInfo.getPhoto_Path());
					// 如果存在则更新图片
					if (fm.isFileExist(filename)) {
						Bitmap bitmap = fm.loadFile(filename);
						imgView.setImageBitmap(bitmap);
					} else {
						// 如果没有则从网络加载图片
						cancelDownImageTask();
						imageTask = new DownLoadImageTask();
						imageTask.setDownloadImageBackInterface(
								AtlasInfoView_SearchResult.this, Integer
										.parseInt(mAtlasInfo.getPhoto_Id()),
								DownLoadImageTask.IMAGE_ATLASINFO, AtlasInfoView_SearchResult.this);
						imageTask.execute(mAtlasInfo.getPhoto_Path());
					}
				}
			}
			return imgView;
		}

	}

	// 关闭进度框
	private void closeProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.hide();
		}
		myProgressDialog = null;
	}

	private mProgressDialog myProgressDialog = null;

	// 显示进度框
	private void showProgressDialog() {
		if (myProgressDialog == null) {
			myProgressDialog = new mProgressDialog(this);
			myProgressDialog.setMessage(getResources()
					.getString(R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();

		} else if (!myProgressDialog.isShowing()) {
			myProgressDialog = null;
			myProgressDialog = new mProgressDialog(this);
			myProgressDialog.setMessage(getResources()
					.getString(R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		}
	}

	// 获取数据网络回调
	public void backResultInterface(Vector vector,
			String netWorkStyle) {
		if (NetTask.NETWORK_GETATLASINFO.equals(netWorkStyle)) {
			if (currentMode == CommentMode) {
				Intent intent = new Intent(this,
						AtlasInfoView_Comment.class);
				intent.putExtra("photoId", (String) Constants.savePhotoIds
						.get(photoInfoPageNum));
				intent.putExtra("atlasId", mAtlasInfo.getId());
				intent.putExtra("comment", mAtlasInfo.getVectorComment());
				intent.putExtra("pageFlag", mAtlasInfo.getPage_Flag());
				intent.putExtra("pageNum", mAtlasInfo.getPage_Num());
				startActivity(intent);
			} else {
				// The first element of the reply becomes the current album info.
				initPhotoInfo((AtlasInfo) vector.get(0));
			}
		} else if (NetTask.NETWORK_SUBMITCOMMENT.equals(netWorkStyle)) {
			// The reply counts as success only when its first element reads "yes", ignoring case.
			if (vector.get(0).toString().equalsIgnoreCase("yes")) {
				Toast
						.makeText(
								this,
								getResources().getString(
										R.string.publishsuccess),
								Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.publishfail),
						Toast.LENGTH_SHORT).show();
			}
			// After posting, the input goes back to its idle look: hint icon shown, comment button
			// text, no focus and no text.
			if (atlas_ask_content != null) {
				// 绘制图标
				Drawable left = getResources().getDrawable(
						R.drawable.atlassubmittip);
				Bitmap leftBitmap = Tool.DrawableToBitmap(left);
				left.setBounds(new Rect(0, 0, leftBitmap.getWidth(), leftBitmap
						.getHeight()));
				atlas_ask_content.setCompoundDrawables(left, null, null, null);
				atlas_button.setText(getResources().getString(
						R.string.searchComment));
				atlas_ask_content.clearFocus();
				atlas_ask_content.setText("");
			}
		}
		closeProgressDialog();
	}

	/**
	 * Because the dialog is cancelable, closing it, for example with Back, runs onStop, which
	 * cancels an unfinished network task.
	 */
	private class mProgressDialog extends ProgressDialog {

		@Override
		protected void onStop() {
			super.onStop();
			if (netTask != null && netTask.getStatus() != AsyncTask.Status.FINISHED) {
				netTask.cancel(true);
			}
		}

		public mProgressDialog(Context context) {
			super(context);
		}
	}

	/**
	 * Only atlas images are handled. A failed download is replaced by the failure picture, and
	 * that picture is saved under the photo's file name like a real image, so getView later loads
	 * it from the cache. The gallery is refreshed only if the reply is for the photo currently
	 * shown.
	 */
	public void DownImageBackInterface(int id, Bitmap bitmap, String workStyle,
			String picPath) {
		if (bitmap == null && DownLoadImageTask.IMAGE_ATLASINFO.equals(workStyle)) {
			bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.photoviewpicfail)).getBitmap();
		}
		if (DownLoadImageTask.IMAGE_ATLASINFO.equals(workStyle)) {
			FileManager pm = new FileManager();
			String picname = pm.getFileName(picPath);
			pm.SaveFile(picname, bitmap);
			if (mAtlasInfo != null
					&& mAtlasInfo.getPhoto_Id().equals(String.valueOf(id))) {
				photoAdapter.notifyDataSetChanged();
			}
		}
	}
}
