/*
 * Shows a channel's comments and Q&A (FAQ) lists and lets the user switch between them with two
 * tab buttons built from the channel's sub-channels. Each tab click or scroll-to-end sends a
 * request through activity.netWork, and the result comes back in backResultInterface, which sorts
 * it by request style into the comment, FAQ, question-submit or gallery branch. Shown screens are
 * swapped inside linearLayout_interactiontext and pushed onto vectorBack, so backKeyProcess can
 * step back through them. The paging fields (pageNum, pageType) and the gallery fields (atlasId,
 * photoSize) are set before a request and read when its result arrives.
 */
package com.zalrorix.biztwitter_package251.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package251.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package251.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.CommentItem;
import com.zalrorix.biztwitter_package251.entity.interaction.comment.CommentList;
import com.zalrorix.biztwitter_package251.entity.interaction.faq.FAQList;
import com.zalrorix.biztwitter_package251.entity.interaction.faq.FAQListItem;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package251.parse.interaction.CommentListParse;
import com.zalrorix.biztwitter_package251.parse.interaction.faq.FAQListParse;
import com.zalrorix.biztwitter_package251.parse.interaction.faq.FAQPostQuestionParse;

import java.util.Vector;

public class InteractionView extends BaseView implements NetWorkResultInterface {
	private static final String TAG = "InteractionView";
	private BizTwitter_package251 activity;
	private MainChannel mChannel;
	private String mStyle;	
	/**
	 * Back stack of the screens shown in the content area. setViewAddBack pushes, backView pops,
	 * and initCommentList/initFAQList clear it so a freshly loaded list becomes the root.
	 */
	private Vector<View> vectorBack = new Vector<View>(3);
	private LinearLayout linearLayout_interactiontext = null;
	private LinearLayout linearLayout_listview = null;
	private ListView listView = null;
	private TextView button_comment = null;	
	private TextView button_faq = null;
	/**
	 * Address of the web page opened from a comment row; it is null after a gallery row is chosen
	 * or the comment tab is reselected.
	 */
	private String URL=null;

	
    private OnItemClickListener itemClick=new OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            
            // The row position indexes mCommentList directly, because the adapter's getItem always
            // returns null.
            CommentItem item=mCommentList.getCommentItems().get(position);
            // Gallery rows do not open a page; the atlas id and photo count are kept in fields so
            // backResultInterface can put them in the Intent once the atlas info arrives, and only
            // the first photo id is sent in the request.
            if(item.getType().equals("10")){//图库
                URL=null;
                atlasId=item.getAtlasId();
                photoSize=item.getPhotoIds().size();
                Constants.savePhotoIds=item.getPhotoIds();
                activity.netWork(NetTask.NETWORK_GETATLASINFO, InteractionView.this,
                        new AtlasInfoParse(item.getAtlasId(),item
                        .getPhotoIds().get(0),"","","20"
                        ,activity.screenWidth,activity.screenHeight), true);
            }else{
                // Any other row type opens its URL in a web view and pushes it onto the back
                // stack, so Back returns to the list.
                ViewInformation vi = new ViewInformation(activity);
                URL=item.getUrl();
                setViewAddBack(vi.loadWebView(URL), null);
            }
        }
        
    };
    
	/**
	 * Tab buttons get their ids from the sub-channel parentId ("13" for comments, "2" for Q&A), so
	 * the id is compared as a string here.
	 */
	private OnClickListener clickSectionListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// 改变颜色
			changeColor((TextView) v);
			// 获取点了哪个按钮
			if ("13".equals(Integer.toString(v.getId()))) {
				//评论			
				mCommentList=null;
				// Clearing mCommentList makes the reply take the "first visit" branch in
				// backResultInterface, which rebuilds the list from page one instead of appending.
				setURL(null);
				activity.netWork(NetTask.NETWORK_GETCOMMENTLIST,InteractionView.this , new CommentListParse("", Constants.count) , true);			
			}else if("2".equals(Integer.toString(v.getId()))){
				//问答
				activity.netWork(NetTask.NETWORK_GETFAQLIST,InteractionView.this, new FAQListParse("", Constants.count), true );
			}
		}
		
	};
	
	//问答类型的varibles
	private FAQList mFaqList = null;	
	private EditText editTextQuestion = null;
	private String questionInput = "";
	
	//问答的editText监听
	private TextWatcher questionWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
          
        }

        @Override
        public void afterTextChanged(Editable s) {
            // s输入后的内容
            questionInput = s.toString();
        }
	};
	private OnClickListener buttonSubmitQuestion = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Submitting needs a logged-in user, and an empty question is refused with a dialog
			// before any request is sent.
			if(Constants.isLogin == false){
				activity.showDialogMessage(BizTwitter_package251.DIALOG_NOLOGIN_MESSAGE);
			}else if (editTextQuestion != null) {
				String content = editTextQuestion.getText().toString();
				if ("".equals(content)) {
					activity.showDialogMessage(BizTwitter_package251.DIALOG_PLEASEINPUTQUESTION_MESSAGE);
				} else {
					activity.netWork(NetTask.NETWORK_SUBMITQUESTION, InteractionView.this, new FAQPostQuestionParse(content), true);
				}
			}
		}
	};
	
	//评论类型的变量
	private AdapterCommentList mAdapterCommentList = null;	
	private CommentList mCommentList = null;	
	
	
	//上下翻页
	private String pageType = "";
	/**
	 * pageType must equal this value for the "find more" button to request the next FAQ page.
	 */
	private final String PAGE_FAQ = "faq";
	/**
	 * Next page to request: set to the server's current page number plus one, e.g. a page number
	 * of "1" with a paging flag of "down" gives 2.
	 */
	private int pageNum = 0;
	
	@SuppressWarnings("unchecked")
	public InteractionView(BizTwitter_package251 activity, String style , MainChannel mainChannel) {
		this.activity = activity;
		mStyle = style;		
		mChannel = mainChannel;
	}
	/**
	 * Builds the layout only on the first call (mainView null); later calls return this view
	 * unchanged. The first element of interactionlist is the initial CommentList or FAQList,
	 * chosen by mStyle.
	 */
	@SuppressWarnings({"unchecked"})
	public BaseView loadInteractionView(Vector interactionlist) { 
	
		if (mainView == null) {
			mainView = activity.getLayoutInflater().inflate(R.layout.interaction, null);
			// 加载按钮
			int buttonWidth = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.a20)).getBitmap().getWidth();
			int buttonHeight = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.a20)).getBitmap().getHeight();
			
			RelativeLayout sectionLayout = (RelativeLayout)mainView.findViewById(R.id.interaction_section);
			for (int i = 0; i < mChannel.getSubChannelVector().size(); i++) {
				SubChannel mSubChannel = (SubChannel)mChannel.getSubChannelVector().get(i);				
				//只插入评论和问答子频道的按钮
				if("13".equals(mSubChannel.getParentId()) || "2".equals(mSubChannel.getParentId())){
					TextView sectionText = new TextView(activity);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					// The comment tab sits on the right and the Q&A tab on the left, each 25
					// pixels in from its edge and centred vertically.
					if("13".equals(mSubChannel.getParentId())){
						//评论的按钮	
						button_comment = sectionText;
						button_comment.setId(Integer.parseInt(mSubChannel.getParentId()));
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.rightMargin = 25;
					}else if("2".equals(mSubChannel.getParentId())){
						//问答的按钮
						button_faq = sectionText;
						button_faq.setId(Integer.parseInt(mSubChannel.getParentId()));
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.leftMargin = 25;
					}
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					
					sectionText.setGravity(Gravity.CENTER);	
					sectionText.setLayoutParams(params);
					sectionText.setTextColor(activity.getResources().getColor(R.drawable.interactionDefaultColor));
					sectionText.setText(mSubChannel.getName());
					sectionText.setOnClickListener(clickSectionListener);
					sectionLayout.addView(sectionText);				
				}
			}
			
			linearLayout_interactiontext = (LinearLayout)mainView.findViewById(R.id.interaction_text);
			linearLayout_listview = (LinearLayout)activity.getLayoutInflater()
			.inflate(R.layout.listview, null);
			listView = (ListView)linearLayout_listview.findViewById(R.id.listview);
			// An empty interactionlist leaves the content area blank and no tab highlighted.
			if(NetTask.NETWORK_GETCOMMENTLIST.equals(mStyle)){
				//评论			
				if( interactionlist.size() > 0){					
					changeColor(button_comment);
					mCommentList = (CommentList)interactionlist.get(0);
					initCommentList();
				}
			}else if(NetTask.NETWORK_GETFAQLIST.equals(mStyle)){
				//问答
				if(interactionlist.size() > 0){				
					changeColor(button_faq);
					mFaqList = (FAQList)interactionlist.get(0);
					initFAQList();
				}
			}	
		}
		return this;
	}
	
	/**
	 * Matches the clicked tab by its trimmed text rather than by identity, and reads both tab
	 * fields, so it relies on both sub-channels having been present; if both labels were equal,
	 * the comment branch would always win.
	 */
	private void changeColor(TextView newText){
		
		String currentText = newText.getText().toString().trim();
		String commentText = button_comment.getText().toString().trim();
		String faqText = button_faq.getText().toString().trim();
		
		if(currentText.equals(commentText)){
			button_comment.setBackgroundResource(R.drawable.a20);
			button_comment.setTextColor(activity.getResources().getColor(R.drawable.interaction_SelectedColor));
			button_faq.setBackgroundDrawable(null);
			button_faq.setTextColor(activity.getResources().getColor(R.drawable.interaction_SelectedColor));
		}else if(currentText.equals(faqText)){
			button_faq.setBackgroundResource(R.drawable.a20);
			button_faq.setTextColor(activity.getResources().getColor(R.drawable.interaction_SelectedColor));
			button_comment.setBackgroundDrawable(null);
			button_comment.setTextColor(activity.getResources().getColor(R.drawable.interaction_SelectedColor));
		}
	}
	
	public void setURL(String URL){
		this.URL=URL;
	}
	
	public String getURL(){
		return URL;
	}
	
		
	/**
	 * 获取问答的scrollview高度
	 */
	private int getFaqScrollViewHeight(){
		int buttonBgHeight = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.buttonbg)).getBitmap().getHeight();
		int a19Height = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.a19)).getBitmap().getHeight();
		int a01Height = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.a01)).getBitmap().getHeight();
		int a25Height = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.a25)).getBitmap().getHeight();
		// The scroll area gets whatever is left of the main layout after the four fixed bitmaps,
		// e.g. 800 minus (60+40+50+30) gives 620 pixels.
		return activity.getMainLayout().getHeight() - (buttonBgHeight + a19Height + a01Height + a25Height);
	}
	
	/**
	 * Rebuilds the whole FAQ screen from mFaqList each time, so a new page replaces the old items
	 * rather than adding to them, and the back stack restarts at this screen.
	 */
	private void initFAQList(){
		vectorBack.clear();
		View faqView = activity.getLayoutInflater().inflate(R.layout.interaction_faq_list, null);
		faqView.findViewById(R.id.faqScroll).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getFaqScrollViewHeight()));
		LinearLayout ll_list = (LinearLayout)faqView.findViewById(R.id.faq_layout_view);
		TextView textline = (TextView)faqView.findViewById(R.id.faq_black_line);
		Button btn_findMore = (Button)faqView.findViewById(R.id.faq_find_more);
		//查看更多问答button的判断
		if(mFaqList != null){
			if(mFaqList.getVectorFaqListItem().size() > 0){
				btn_findMore.setVisibility(View.VISIBLE);
			}else{
				btn_findMore.setVisibility(View.INVISIBLE);
			}			
		}
		pageNum = Integer.parseInt(mFaqList.getPage_Num());
		editTextQuestion = (EditText)faqView.findViewById(R.id.faq_ask);
		editTextQuestion.addTextChangedListener(questionWatcher);
		Button btn_submit = (Button)faqView.findViewById(R.id.faq_submit);
		btn_submit.setOnClickListener(buttonSubmitQuestion);
		
		
		int size = mFaqList.getVectorFaqListItem().size();
		setViewAddBack(faqView, null);
		// 加入空数据
		if(size == 0){
			View convertView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			textline.setVisibility(View.VISIBLE);
			ll_list.addView(convertView);
		}		
		// 判断上下翻页
			if("down".equals(mFaqList.getPage_Flag()) || "up/down".equals(mFaqList.getPage_Flag())){	
				pageType = PAGE_FAQ;
				pageNum = Integer.parseInt(mFaqList.getPage_Num());
				pageNum++;
				btn_findMore.setOnClickListener(clickPgdnButton);
				
				for(int i=0;i<size;i++){	
					View convertView = activity.getLayoutInflater().inflate(R.layout.interaction_faq_item, null);
					TextView textName = (TextView)convertView.findViewById(R.id.faqAskName);
					TextView textDate = (TextView)convertView.findViewById(R.id.faqAskDate);
					TextView textAsk = (TextView)convertView.findViewById(R.id.faqAsk);
					TextView textReplyContent = (TextView)convertView.findViewById(R.id.faqReplyContent);
					TextView textAnswerName = (TextView)convertView.findViewById(R.id.faqAnswerName);
					TextView textAnswerDate = (TextView)convertView.findViewById(R.id.faqAnswerDate);
					textName.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAskName());
					textDate.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAskDate());
					textAsk.setText(activity.getResources().getString(R.string.faq_ask) + ((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAsk());
					String replyContent = activity.getResources().getString(R.string.faq_reply) + ((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAnswer();
					textReplyContent.setText(replyContent);
					textAnswerName.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAnswerName());
					textAnswerDate.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAnswerDate());
					ll_list.addView(convertView);
				}	
				//判断是否为尾页
				if("up".equals(mFaqList.getPage_Flag())){
					btn_findMore.setVisibility(View.INVISIBLE);
				}
			}else{
				// Without a following page the items are still listed, but the "find more" button
				// is hidden.
				for(int i=0;i<size;i++){	
					View convertView = activity.getLayoutInflater().inflate(R.layout.interaction_faq_item, null);
					TextView textName = (TextView)convertView.findViewById(R.id.faqAskName);
					TextView textDate = (TextView)convertView.findViewById(R.id.faqAskDate);
					TextView textAsk = (TextView)convertView.findViewById(R.id.faqAsk);
					TextView textReplyContent = (TextView)convertView.findViewById(R.id.faqReplyContent);
					TextView textAnswerName = (TextView)convertView.findViewById(R.id.faqAnswerName);
					TextView textAnswerDate = (TextView)convertView.findViewById(R.id.faqAnswerDate);
					textName.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAskName());
					textDate.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAskDate());
					textAsk.setText(activity.getResources().getString(R.string.faq_ask) + ((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAsk());
					String replyContent = activity.getResources().getString(R.string.faq_reply) + ((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAnswer();
					textReplyContent.setText(replyContent);
					textAnswerName.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAnswerName());
					textAnswerDate.setText(((FAQListItem)mFaqList.getVectorFaqListItem().get(i)).getAnswerDate());
					ll_list.addView(convertView);
					btn_findMore.setVisibility(View.INVISIBLE);
				}
			}		
	}
	private void initCommentList(){
		vectorBack.clear();
		// A missing or empty list shows the "no data" view; otherwise the single adapter instance
		// is reused and attached to the shared ListView.
		if(mCommentList == null || mCommentList.getCommentItems().size() == 0){
			View nullDataView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			setViewAddBack(nullDataView, null);
		}else{
			if(mAdapterCommentList == null){
				mAdapterCommentList = new AdapterCommentList();
			}			
			listView.setAdapter(mAdapterCommentList);
			
			listView.setOnItemClickListener(itemClick);
			setViewAddBack(linearLayout_listview, null);
		}		
	}
	
	/**
	 * Any key event routed here is treated as Back; the event itself is not inspected.
	 */
	public void backKeyProcess(KeyEvent event) {
		backView();
	}
	
	
	/**
	 * Going back shows the second-to-last view and drops the last, e.g. [list, web page] becomes
	 * [list]. With one view or none left, the app exits instead.
	 */
	private void backView(){
		int s=vectorBack.size();
		if(s>1){
			View view=vectorBack.get(s-2);
			linearLayout_interactiontext.removeAllViews();
			linearLayout_interactiontext.addView(view);
			vectorBack.remove(s-1);
		}else if(s<=1){
			activity.exitApp();
		}
	}
	

	/**
	 * Records the new view on the back stack and makes it the only child of the content area;
	 * oldview is not used.
	 */
	public void setViewAddBack(View newview, View oldview) {
		vectorBack.add(newview);
		linearLayout_interactiontext.removeAllViews();
		linearLayout_interactiontext.addView(newview);
	}

	/**
	 * Like setViewAddBack but does not record the view, so Back skips over it.
	 */
	public void setViewNoAddBack(View newview, View oldview) {
		linearLayout_interactiontext.removeAllViews();
		linearLayout_interactiontext.addView(newview);
	}

	private void sysout(Object message) {
		Log.e(TAG, "TAG--" + message.toString());
	}

	/**
	 * Reads mCommentList from the outer class on every call, so a notifyDataSetChanged after
	 * backResultInterface appends items is enough to show them.
	 */
	private class AdapterCommentList extends BaseAdapter{
		@Override
		public int getCount() {
			// Reports 0 when the list or its items are null, so the ListView shows nothing before
			// data arrives.
			return mCommentList != null && mCommentList.getCommentItems() != null ? mCommentList.getCommentItems().size():0;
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
			if(mCommentList.getCommentItems().size() == 0){
				View nullDataView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
			}
			View view=activity.getLayoutInflater().inflate(R.layout.interaction_comment_item, null);
			CommentItem mItem = (CommentItem)mCommentList.getCommentItems().get(position);
			TextView nameText = (TextView)view.findViewById(R.id.comment_name);
			nameText.setText(mItem.getName());
			TextView timeText = (TextView)view.findViewById(R.id.comment_time);
			timeText.setText(mItem.getDate());
			TextView contentText = (TextView)view.findViewById(R.id.comment_content);
			// Row text joins two string resources around the comment's title.
			contentText.setText(activity.getResources().getString(R.string.dui) + mItem.getTitle() + activity.getResources().getString(R.string.coment));
			
			// Paging is driven by drawing: when the last row is drawn and the flag says more pages
			// follow, the next page (current page number plus one, e.g. "3" gives 4) is requested
			// automatically.
			if("down".equals(mCommentList.getPageFlag()) || "up/down".equals(mCommentList.getPageFlag())){
				pageNum = Integer.parseInt(mCommentList.getPageNum());
				pageNum++;
				if(position == (getCount() -1)){
					// asked once: the reply brings the next page's flag
					mCommentList.setPageFlag("");
					activity.netWork(NetTask.NETWORK_GETCOMMENTLIST, InteractionView.this, new CommentListParse(String.valueOf(pageNum), Constants.count), true);
				}				
			}
			
			return view;
		}
		
	}

	/**
	 * Every reply ends by closing the progress dialog. A null vector is a network or data error
	 * dialog, and an empty one is a "no message" toast.
	 */
	@Override
	public void backResultInterface(Vector vector, String netWorkStyle) {
		if (vector != null && vector.size() != 0) {			
			if (NetTask.NETWORK_GETCOMMENTLIST.equals(netWorkStyle)) {
				//判断是否是第一次访问评论
				if(mCommentList == null){
					mCommentList = (CommentList)vector.get(0);
					initCommentList();
				}else{
					Vector<CommentItem> v=((CommentList)vector.get(0)).getCommentItems();
					mCommentList.getCommentItems().addAll(v);
					// The next page is asked for from the page just added.
					mCommentList.setPageNum(((CommentList)vector.get(0)).getPageNum());
					mCommentList.setPageFlag(((CommentList)vector.get(0)).getPageFlag());
					
				}
				// The adapter exists only after initCommentList has shown a non-empty list; before
				// that there is nothing to refresh.
				if(mAdapterCommentList != null){
					mAdapterCommentList.notifyDataSetChanged();
				}
			}else if (NetTask.NETWORK_GETFAQLIST.equals(netWorkStyle)) {
				mFaqList = (FAQList)vector.get(0);
				initFAQList();
			}else if (NetTask.NETWORK_SUBMITQUESTION.equals(netWorkStyle)) {
					// The submit reply's first element is compared case-insensitively with "yes"
					// to choose the success or failure toast; the question box is cleared either
					// way.
					if (vector.get(0).toString().equalsIgnoreCase("yes")) {
						Toast.makeText(activity,activity.getResources().getString(R.string.publishsuccess),Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity,activity.getResources().getString(R.string.publishfail),Toast.LENGTH_SHORT).show();
					}
				if (editTextQuestion != null)
				editTextQuestion.setText("");
			} else if (NetTask.NETWORK_GETATLASINFO.equals(netWorkStyle)) {
				// The atlas info goes into the shared Constants for the gallery activity, which
				// also receives the atlasId and photoSize saved when the row was clicked.
				Constants.mAtlasInfo = (AtlasInfo)vector.get(0);
				Intent intent = new Intent();
				intent.putExtra("atlasId", atlasId);
				intent.putExtra("photoSize", photoSize);
				intent.setClass(activity, AtlasInfoView_SearchResult.class);
				activity.startActivity(intent);
				Constants.mainActivity = activity;
			}
		} else {
			if (vector != null && vector.size() == 0) {
				Toast.makeText(activity,activity.getResources().getString(R.string.nomessage),Toast.LENGTH_SHORT).show();
			}else{
				activity.showDialogMessage(BizTwitter_package251.DIALOG_NETDATEERROR_MESSAGE);
			}
		}
		activity.closeProgressDialog();
	}    
	// pgdn点击事件
	private OnClickListener clickPgdnButton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only acts after initFAQList has set pageType, and requests the page number it
			// prepared.
			if (PAGE_FAQ.equals(pageType)) {
				activity.netWork(NetTask.NETWORK_GETFAQLIST, InteractionView.this,
						new FAQListParse(String.valueOf(pageNum),Constants.count), true);
			}
		}
	};
	/**
	 * Set in itemClick before the atlas request and read in backResultInterface when its reply
	 * arrives.
	 */
	private String atlasId=null;
	private int photoSize=0;
}
