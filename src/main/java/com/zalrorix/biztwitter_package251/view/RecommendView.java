/*
 * Shows a list of recommended items of five kinds (coupon, bargain, group-buy, seckill, trends)
 * inside one container. Tapping a row opens its link in a web view, and the back key steps back
 * through a stack of shown views. LoadRecommendView takes the first parsed list, shows the list or
 * a no-data view, then loads pictures: from local files when present, otherwise through
 * DownLoadImageTask, whose callback saves the file, stores the bitmap on the item and refreshes
 * the adapter. When the adapter draws the last row and the page flag allows it, the next page is
 * requested, and backResultInterface appends it and loads its pictures. Items are told apart by
 * exact class, so a subclass of any kind matches no branch.
 */
package com.zalrorix.biztwitter_package251.view;

import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.entity.channel.groupbuy.GroupBuyItem;
import com.zalrorix.biztwitter_package251.entity.channel.seckill.SeckillItem;
import com.zalrorix.biztwitter_package251.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package251.entity.recommend.RecommendList;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.net.NetTask;
import com.zalrorix.biztwitter_package251.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package251.parse.recommend.RecommendListParser;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;

import java.util.Vector;

/**
 * 精 品 推 荐 链 接
 *
 */
public class RecommendView extends BaseView implements NetWorkResultInterface, DownLoadImageBackInterface {
    private static final String TAG = "RecommendView";
    private BizTwitter_package251 mActivity;
    /**
     * Data behind the list: set on first load, with later pages appended to its vector. The
     * adapter and the click listener index it by row position.
     */
    private RecommendList mRecommendList = null;
    private LinearLayout ll_recommend = null;
    private LinearLayout ll_listView = null;
    private ListView listView = null;
    private RecommendAdapter mRecommendAdapter = null;
    /**
     * Link of the last tapped item, reset to null at the start of every tap.
     */
    private String URL = null;
    private String mStyle;

	private void sysout(Object msg) {
		Log.e("RecommendView", "RecommendView--" + msg.toString());
		
	}

    /**
     * 构 造 函 数
     *
     * @param activity    上 下 文
     * @param style
     */
    public RecommendView(BizTwitter_package251 activity, String style) {
        // Only stores its arguments; no view exists until LoadRecommendView runs, so that call
        // must come before any other use.
        mActivity = activity;
        mStyle = style;
    }

    /**
     * Expects a non-empty vector whose element 0 is a RecommendList; mainView is the container
     * inherited from BaseView.
     */
    public BaseView LoadRecommendView(Vector vector) {
        mainView = mActivity.getLayoutInflater().inflate(R.layout.recommend, null);
        ll_recommend = (LinearLayout) mainView.findViewById(R.id.recommend_text);
        // The list sits in its own inflated layout and is shown by swapping it into ll_recommend
        // through setViewAddBack.
        ll_listView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.listview, null);
        listView = (ListView) ll_listView.findViewById(R.id.listview);
        mRecommendList = (RecommendList) vector.get(0);
        initRecommendList();
        
        // 根 据 具 体 频 道 执 行 相 应 操 作		
        loadRecommendImg();
        return this;
    }

    /**
     * 列 表 初 始 化	
     */
    private void initRecommendList() {
        // Emptying the stack makes the list, or the no-data view, its only entry, so a back press
        // from it exits the app.
        vectorBack.clear();

        // A null list or one with no items shows the no-data view instead, and no adapter or click
        // listener is attached.
        if (mRecommendList == null || mRecommendList.getVector().size() == 0) {
            View nullDataView = mActivity.getLayoutInflater().inflate(R.layout.nodata, null);
            setViewAddBack(nullDataView, null);
            return;
        }
        // The adapter is created once and kept across reloads.
        if (mRecommendAdapter == null)
            mRecommendAdapter = new RecommendAdapter();
        listView.setAdapter(mRecommendAdapter);
        listView.setOnItemClickListener(itemClick);
        setViewAddBack(ll_listView, null);
    }

    /**
     * 点 击 响 应 事 件	
     */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener(){
		// position is used directly as an index into the data vector, matching how the adapter
		// numbers its rows.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clearing first means an item of an unmatched class leaves URL null, and nothing
			// opens.
			setURL(null);
			ViewInformation vi = new ViewInformation(mActivity);
			Object obj = mRecommendList.getVector().get(position);
			if(obj.getClass() == CouponItem.class) {
				URL = ((CouponItem)obj).getUrl();
				}else if(obj.getClass() == BargainItem.class) {
					URL = ((BargainItem)obj).getUrl();
				}else if(obj.getClass() == GroupBuyItem.class) {
					URL = ((GroupBuyItem)obj).getUrl();
				}else if(obj.getClass() == SeckillItem.class) {
					URL = ((SeckillItem)obj).getUrl();
				}else if(obj.getClass() == TrendsItem.class) {
					URL = ((TrendsItem)obj).getUrl();
				}
			// The web view is pushed onto the back stack, so a back press returns to the list; a
			// null or empty link does nothing.
			if(URL != null && !"".equals(URL)) {
				setViewAddBack(vi.loadWebView(URL), null);
			}
		}
	};
    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getURL() {
        return URL;
    }

    /**
     * Stack of shown views, with the top one displayed in ll_recommend; Vector grows past the
     * initial capacity of 3 as needed.
     */
    private Vector<View> vectorBack = new Vector<View>(3);

    /**
     * The event itself is not read; each call steps back one view.
     */
    public void backKeyProcess(KeyEvent event) {
        backView();
    }

    /**
     * Example: stack [list, web] has size 2, so index 0 (the list) is shown and the web view is
     * removed, leaving size 1. The next call, with size 1, exits the app.
     */
    private void backView() {
        int size = vectorBack.size();
        if (size > 1) {
            View view = vectorBack.get(size - 2);
            ll_recommend.removeAllViews();
            ll_recommend.addView(view);
            vectorBack.remove(size - 1);
        } else if (size <= 1) {
            mActivity.exitApp();
            return;
        }
    }

    /**
     * Pushes before showing, so the new view becomes the top of the stack that backView pops.
     */
    public void setViewAddBack(View newview, View oldview) {
        vectorBack.add(newview);
        ll_recommend.removeAllViews();
        ll_recommend.addView(newview);

    }

    /**
     * Swaps the shown view without pushing, so a back press skips over it.
     */
    public void setViewNoAddBack(View newview, View oldview) {
        ll_recommend.removeAllViews();
        ll_recommend.addView(newview);
    }

    /**
     * Callback for requests made through mActivity.netWork. The progress dialog is closed first so
     * it also closes when the reply is empty and an error dialog is shown.
     */
    public void backResultInterface(Vector vector, String netWorkStyle) {
        mActivity.closeProgressDialog();
        if (vector == null || vector.size() == 0) {
            mActivity.showDialogMessage(BizTwitter_package251.DIALOG_NETDATEERROR_MESSAGE);
            return;
        }
        // Replies of any other network style are ignored.
        if (NetTask.NETWORK_GETRECOMMENDLIST.equals(netWorkStyle)) {
            // The first reply replaces the list; later ones append. Example: 10 items plus a page
            // of 10 gives 20, and the new page flag decides whether drawing row 19 asks for yet
            // another page.
            if (mRecommendList == null) {
                mRecommendList = (RecommendList) vector.get(0);
                initRecommendList();
            } else {
                Vector v = ((RecommendList) vector.get(0)).getVector();
                mRecommendList.getVector().addAll(v);
                mRecommendList.setPageFlag(((RecommendList) vector.get(0)).getPageFlag());
                mRecommendAdapter.notifyDataSetChanged();
            }
            // Walks the whole vector again, including earlier items. Those whose picture was
            // downloaded have an empty picUrl and are skipped, while items read from disk are read
            // from disk again.
            loadRecommendImg();
        }
    }

    /**
     * 加 载 图 片
     */
    private void loadRecommendImg() {
        // The index i is passed as the download id so the callback can find the item by position.
        for (int i = 0; i < mRecommendList.getVector().size(); ++i) {
        	Object obj = mRecommendList.getVector().get(i);
        	String imgurl;
        	if(obj.getClass() == CouponItem.class) {
        		imgurl = ((CouponItem)obj).getPicUrl();
        		Bitmap bitmap = loadBitmap(imgurl, i);
        		// A null result means either there was no link or a download was started; the
        		// item's bitmap is left as it was.
        		if (bitmap != null) {
        			((CouponItem)obj).setBitmap(bitmap);
        		}
        	}else if(obj.getClass() == BargainItem.class){
        		imgurl = ((BargainItem)obj).getPicUrl();
        		Bitmap bitmap = loadBitmap(imgurl, i);
        		if (bitmap != null) {
        			((BargainItem)obj).setBitmap(bitmap);
        		}
        	}else if(obj.getClass() == GroupBuyItem.class){
        		imgurl = ((GroupBuyItem)obj).getPicUrl();
        		Bitmap bitmap = loadBitmap(imgurl, i);
        		if (bitmap != null) {
        			((GroupBuyItem)obj).setBitmap(bitmap);
        		}
        	}else if(obj.getClass() == SeckillItem.class){
        		imgurl = ((SeckillItem)obj).getPicUrl();
        		Bitmap bitmap = loadBitmap(imgurl, i);
        		if (bitmap != null) {
        			((SeckillItem)obj).setBitmap(bitmap);
        		}
        	}else if(obj.getClass() == TrendsItem.class){
        		imgurl = ((TrendsItem)obj).getPicUrl();
        		Bitmap bitmap = loadBitmap(imgurl, i);
        		if (bitmap != null) {
        			((TrendsItem)obj).setBitmap(bitmap);
        		}
        	}
        	 
        }
    }

    /**
     * 加 载 图 片
     *
     * @param imgurl
     * @param id
     * @return
     */
    private Bitmap loadBitmap(String imgurl, int id) {
        // Returns a bitmap only on a local file hit; otherwise it returns null and the picture
        // arrives later through DownImageBackInterface.
        Bitmap bitmap = null;
        FileManager fm = new FileManager();
        if (imgurl != null && !"".equals(imgurl)) {
            // FileManager maps the picture link to a local file name, and the same mapping is used
            // when the download is saved.
            String filename = fm.getFileName(imgurl);
            if (fm.isFileExist(filename)) {
                bitmap = fm.loadFile(filename);
            } else {
                DownLoadImageTask imageTask = new DownLoadImageTask();
                // Registers this view as the callback, along with the row index and the
                // IMAGE_RECOMMENDLIST tag that the callback filters on.
                imageTask.setDownloadImageBackInterface(this, id, DownLoadImageTask.IMAGE_RECOMMENDLIST, mActivity);
                imageTask.execute(new String[]{imgurl});
            }
        }
        return bitmap;
    }

    /**
     * id is the row index given in loadBitmap, so the item is found by position. Appending pages
     * keeps earlier positions unchanged.
     */
    public void DownImageBackInterface(int id, Bitmap bitmap, String workStyle, String picPath) {
        // Callbacks with no bitmap or a negative id are dropped.
        if (bitmap == null || id < 0) return;
        if (DownLoadImageTask.IMAGE_RECOMMENDLIST.equals(workStyle)) {
            // The loop visits every item but acts only on the one at index id.
            for (int i = 0; i < mRecommendList.getVector().size(); ++i) {
            	Object obj = mRecommendList.getVector().get(i);
            	if(obj.getClass() == CouponItem.class){
            		CouponItem item = (CouponItem) obj;
            		if (id == i) {
            			// Saving happens only while picUrl is non-empty. Clearing it afterwards
            			// keeps later loadRecommendImg passes from downloading the same picture
            			// again, and a repeat callback for the item from saving it twice.
            			if(!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
            				FileManager fm = new FileManager();
            				String fileName = fm.getFileName(item.getPicUrl());
            				fm.SaveFile(fileName, bitmap);
            				
            				item.setBitmap(bitmap);
            				item.setPicUrl("");
            			}
            			// The list is refreshed even when the item's picUrl was already cleared.
            			mRecommendAdapter.notifyDataSetChanged();
            		}
            	}else if(obj.getClass() == BargainItem.class) {
            		// Same steps as the coupon branch, for bargain items.
            		BargainItem item = (BargainItem) obj;
            		if(id == i) {
            			if(!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
            				FileManager fm = new FileManager();
            				String fileName = fm.getFileName(item.getPicUrl());
            				fm.SaveFile(fileName, bitmap);
            				
            				item.setBitmap(bitmap);
            				item.setPicUrl("");
            			}
            			mRecommendAdapter.notifyDataSetChanged();
            		}
            	}else if(obj.getClass() == GroupBuyItem.class) {
            		GroupBuyItem item = (GroupBuyItem)obj;
            		if(id == i) {
            			if(!"".equals(item.getPicUrl()) && item.getPicUrl() != null){
            				FileManager fm = new FileManager();
            				String fileName = fm.getFileName(item.getPicUrl());
            				fm.SaveFile(fileName, bitmap);
            				
            				item.setBitmap(bitmap);
            				item.setPicUrl("");
            			}
            			mRecommendAdapter.notifyDataSetChanged();
            		}
            	}else if(obj.getClass() == SeckillItem.class){
            		SeckillItem item = (SeckillItem)obj;
            		if (id == i) {
            			if(!"".equals(item.getPicUrl()) && item.getPicUrl() != null){
            				FileManager fm = new FileManager();
            				String fileName = fm.getFileName(item.getPicUrl());
            				fm.SaveFile(fileName, bitmap);
            				
            				item.setBitmap(bitmap);
            				item.setPicUrl("");
            			}
            			mRecommendAdapter.notifyDataSetChanged();
            		}
            	}else if(obj.getClass() == TrendsItem.class){
            		TrendsItem item = (TrendsItem)obj;
            		if(id == i){
            			if(!"".equals(item.getPicUrl()) && item.getPicUrl() != null){
            				FileManager fm = new FileManager();
            				String fileName = fm.getFileName(item.getPicUrl());
            				fm.SaveFile(fileName, bitmap);
            				
            				item.setBitmap(bitmap);
            				item.setPicUrl("");
            			}
            			mRecommendAdapter.notifyDataSetChanged();
            		}
            	}
            }
        }
    }

    /**
     * Turns the shared item vector into rows, picking a layout by the item's class.
     */
    private class RecommendAdapter extends BaseAdapter {

        public int getCount() {
            // Null-safe count, so the list shows no rows before any data exists.
            return (mRecommendList == null || mRecommendList.getVector() == null) ? 0 : mRecommendList.getVector().size();
        }

        public Object getItem(int position) {
            // Always null; the click listener reads the data vector directly rather than going
            // through getItem.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // With no data the recycled view is returned unchanged.
            if(mRecommendList == null || mRecommendList.getVector().size() == 0 ) return convertView;
            Object obj = mRecommendList.getVector().get(position);
			if (obj.getClass() == CouponItem.class) {
				// A fresh row is inflated on every call and convertView is not reused, since the
				// five kinds use different layouts.
				convertView = mActivity.getLayoutInflater().inflate(R.layout.channel_coupon_item, null);
				CouponItem mCouponListItem = (CouponItem) obj;
				ImageView imageView = (ImageView) convertView.findViewById(R.id.coupont_item_img);
				TextView nameView = (TextView) convertView.findViewById(R.id.coupon_item_name);
				TextView dateView = (TextView) convertView.findViewById(R.id.coupon_item_date);
				// Without a bitmap the image view keeps whatever the layout gives it, until a
				// download callback refreshes the list.
				if (mCouponListItem.getBitmap() != null) {
					imageView.setImageBitmap(mCouponListItem.getBitmap());
				}
				nameView.setText(mCouponListItem.getName());
				dateView.setText(mCouponListItem.getValidity());
			} else if (obj.getClass() == BargainItem.class) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.channel_bargain_item, null);
				BargainItem blItem = (BargainItem) obj;
				ImageView imageView = (ImageView) convertView.findViewById(R.id.bargain_img);
				TextView tv_name = (TextView) convertView.findViewById(R.id.bargain_name);
				TextView tv_price = (TextView) convertView.findViewById(R.id.bargain_price);
				TextView tv_detail = (TextView) convertView.findViewById(R.id.bargain_detail);
				if (blItem.getBitmap() != null) {
					imageView.setImageBitmap(blItem.getBitmap());
				}
				tv_name.setText(blItem.getName());
				tv_price.setText(blItem.getPrice());
				tv_detail.setText(blItem.getDetail());

			} else if (obj.getClass() == GroupBuyItem.class) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.channel_groupbuy_item, null);
				GroupBuyItem mGroupBuyItem = (GroupBuyItem) obj; 
				ImageView imageView = (ImageView) convertView.findViewById(R.id.groupbuy_img);
				TextView nameView = (TextView) convertView.findViewById(R.id.groupbuy_name);
				TextView priceView = (TextView) convertView.findViewById(R.id.groupbuy_price);
				TextView contentView = (TextView) convertView.findViewById(R.id.gb_o_d_s);
				TextView deadLineView = (TextView) convertView.findViewById(R.id.groupbug_deadLine);
				TextView remainingTimeView = (TextView) convertView.findViewById(R.id.groupbuy_remainingTime);
				if (mGroupBuyItem.getBitmap() != null) {
					imageView.setImageBitmap(mGroupBuyItem.getBitmap());
				}
				nameView.setText(mGroupBuyItem.getName());
				// The group-buy price is wrapped in a red font tag that Html.fromHtml turns into
				// colored text.
				String target =(mActivity.getString(R.string.gb_price)) + "<font color=\"#FF0000\">"+mGroupBuyItem.getGb_price()+"</font>"+mActivity.getString(R.string.yuan);
				priceView.setText(Html.fromHtml(target));
				// Joins original price, discount and saving into one line with labels from string
				// resources, e.g. label, 100, unit, label, 8, label, label, 20, unit.
				contentView.setText(mActivity.getString(R.string.ori_price) + mGroupBuyItem.getOri_price() + mActivity.getString(R.string.yuan) + " " + mActivity.getString(R.string.discount) + mGroupBuyItem.getDiscount() + mActivity.getResources().getString(R.string.zhe) + " " + mActivity.getResources().getString(R.string.save)
						+ mGroupBuyItem.getSave() + mActivity.getString(R.string.yuan));
				deadLineView.setText(mActivity.getString(R.string.end_time) + mGroupBuyItem.getDeadLine());
				remainingTimeView.setText(mActivity.getString(R.string.remaining) + mGroupBuyItem.getRemainingTime() + mActivity.getString(R.string.day));
			} else if (obj.getClass() == SeckillItem.class) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.channel_seckill_item, null);
				SeckillItem mSeckillItem = (SeckillItem) obj; 
				ImageView imageView = (ImageView) convertView.findViewById(R.id.seckill_img);
				if (mSeckillItem.getBitmap() != null) {
					imageView.setImageBitmap(mSeckillItem.getBitmap());
				}
				TextView tv_name = (TextView) convertView.findViewById(R.id.seckill_name);
				tv_name.setText(mSeckillItem.getName());
				TextView tv_oriprice = (TextView) convertView.findViewById(R.id.seckill_ori_price);
				tv_oriprice.setText(mActivity.getString(R.string.ori_price)+mSeckillItem.getOri_price() +mActivity.getString(R.string.yuan));
				TextView tv_sklprice = (TextView) convertView.findViewById(R.id.seckill_price);
				// Same red-price markup as the group-buy row, for the seckill price.
				String target =(mActivity.getString(R.string.skl_price)) + "<font color=\"#FF0000\">"+mSeckillItem.getSeckillPrice()+"</font>"+mActivity.getString(R.string.yuan);
				tv_sklprice.setText(Html.fromHtml(target));
				TextView tv_product_id = (TextView) convertView.findViewById(R.id.seckill_product_id);
				tv_product_id.setText(mActivity.getString(R.string.skl_id) + mSeckillItem.getProductID());
				TextView tv_time = (TextView) convertView.findViewById(R.id.seckill_time);
				tv_time.setText(mActivity.getString(R.string.skl_time)+ mSeckillItem.getTime());
			} else if (obj.getClass() == TrendsItem.class) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.channel_trends_item, null);
				TrendsItem mTrendsItem = (TrendsItem) obj; 
				ImageView imageView = (ImageView) convertView.findViewById(R.id.trends_img);
				if (mTrendsItem.getBitmap() != null) {
					imageView.setImageBitmap(mTrendsItem.getBitmap());
				}
				TextView tv_title = (TextView) convertView.findViewById(R.id.trends_title);
				TextView tv_content = (TextView) convertView.findViewById(R.id.trends_content);
				tv_title.setText(mTrendsItem.getTitle());
				tv_content.setText(mTrendsItem.getContent());
			}
			// Paging happens only when the flag is "down" or "up/down", and only while drawing the
			// last row.
			if ("down".equals(mRecommendList.getPageFlag()) || "up/down".equals(mRecommendList.getPageFlag())) {
				// pageNum holds the page last asked for, as decimal text; e.g. "2" leads to a
				// request for page 3.
				int pageNum = Integer.parseInt(mRecommendList.getPageNum());
				++pageNum;
				if (position == (getCount() - 1)) {
					// asked once: the reply brings the next page's flag, and the page asked for counts as shown
					mRecommendList.setPageNum(String.valueOf(pageNum));
					mRecommendList.setPageFlag("");
					// The reply comes back to backResultInterface under NETWORK_GETRECOMMENDLIST,
					// where it is appended. The parser gets the page number, Constants.count and
					// the screen size.
					mActivity.netWork(NetTask.NETWORK_GETRECOMMENDLIST, RecommendView.this, new RecommendListParser(String.valueOf(pageNum),Constants.count,  mActivity.screenWidth, mActivity.screenHeight), true);
				}
			}
			// An item of an unmatched class falls through every branch, so the given convertView
			// is returned as passed in.
			return convertView;
		}
	}
    


}
