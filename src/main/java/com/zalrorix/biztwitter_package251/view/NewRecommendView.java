/*
 * Builds a cover-flow gallery of recommended items: selecting an item shows its title, and
 * clicking an item opens its content URL in a web view. Each item's image is read from local
 * storage by a file name derived from its picture URL, or downloaded asynchronously. The download
 * callback saves the bitmap, fills that item's slot in the shared files array and refreshes the
 * adapter. Views replaced by setViewAddBack go on a back stack that the back key pops, calling the
 * activity's exitApp when the stack is empty. LoadNewRecommendView must run first, since every
 * other method uses the layouts, array and adapter it creates.
 */
package com.zalrorix.biztwitter_package251.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.entity.recommend.NewRecommend;
import com.zalrorix.biztwitter_package251.entity.recommend.NewRecommendList;
import com.zalrorix.biztwitter_package251.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package251.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;

import java.io.File;
import java.util.Vector;

import org.zalrorix.framework.galleryflow.GalleryFlow;
import org.zalrorix.framework.galleryflow.GalleryFlowImageAdapter;

public class NewRecommendView extends BaseView implements DownLoadImageBackInterface {
    
    private BizTwitter_package251 mActivity = null;
    
    private GalleryFlowImageAdapter adapter = null;
    
    /**
     * Holds one slot per recommendation, in list order; a slot stays null until its image is
     * loaded from storage or delivered by the download callback for that index.
     */
    private File[] files = null;
    
    private TextView titleText = null;
    
    /**
     * Stack of views displaced by setViewAddBack, with the most recent last; 3 is only the initial
     * capacity.
     */
    private Vector<View> vectorBack = new Vector<View>(3);
    
    private RelativeLayout parentLayout = null;
    
    private RelativeLayout subLayout = null;
    
    private String URL = null;
    
    public NewRecommendView(BizTwitter_package251 activity) {
        this.mActivity = activity;
    }
    
    /**
     * Element 0 of params must be a NewRecommendList; any further elements are ignored.
     */
    public BaseView LoadNewRecommendView(Vector params) {
        final NewRecommendList newRecommendList = (NewRecommendList) params.get(0);
        
        mainView = mActivity.getLayoutInflater().inflate(R.layout.newrecommendview, null);
        parentLayout = (RelativeLayout) mainView.findViewById(R.id.parentLayout);
        subLayout = (RelativeLayout) mainView.findViewById(R.id.subLayout);
        titleText = (TextView) mainView.findViewById(R.id.title);
        GalleryFlow gf = (GalleryFlow) mainView.findViewById(R.id.Gallery01);
        
        gf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // The gallery position indexes the recommendation list directly, which holds
                // because the adapter is built from a files array of the same size and order.
                titleText.setText(((NewRecommend) newRecommendList.getNewRecommendList().get(position)).getTitle());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        gf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                NewRecommendView.this.setURL(null);
                ViewInformation vi = new ViewInformation(mActivity);
                NewRecommendView.this.URL = ((NewRecommend) newRecommendList.getNewRecommendList().get(position)).getContent_Url();
                // An item with no content URL does nothing on click, so nothing is pushed onto the
                // back stack.
                if ((URL == null) || "".equals(URL)) {
                    return;
                }
                // subLayout is pushed as the view to return to, and the web view replaces
                // everything in parentLayout.
                NewRecommendView.this.setViewAddBack(vi.loadWebView(URL), subLayout);
            }
        });
        
        FileManager pm = new FileManager();
        int size = newRecommendList.getNewRecommendList().size();
        files = new File[size];
        for (int i = 0; i < size; i++) {
            NewRecommend newRecommend = (NewRecommend) newRecommendList.getNewRecommendList().get(i);
            String fileName = pm.getFileName(newRecommend.getPic_Url());
            // Both a missing file and a file that fails to load fall through to a download;
            // passing index i lets the callback fill the matching slot.
            if (pm.isFileExist(fileName)) {
                files[i] = pm.loadFileFromSDcard(fileName);
                if (files[i] == null) {
                    // 跳至网络
                    DownLoadImageTask imageTask = new DownLoadImageTask();
                    imageTask.setDownloadImageBackInterface(this, i, DownLoadImageTask.IMAGE_NEWRECOMMENDLIST, mActivity);
                    imageTask.execute(newRecommend.getPic_Url());
                }
            } else {
                DownLoadImageTask imageTask = new DownLoadImageTask();
                imageTask.setDownloadImageBackInterface(this, i, DownLoadImageTask.IMAGE_NEWRECOMMENDLIST, mActivity);
                imageTask.execute(newRecommend.getPic_Url());
            }
        }
        
        // The adapter may start with null slots, which are filled as the downloads finish.
        adapter = new GalleryFlowImageAdapter(mActivity, files);
        gf.setAdapter(adapter);
        
        return this;
    }
    
    public void backKeyProcess(KeyEvent event) {
        backView();
    }
    
    private void backView() {
        int size = vectorBack.size();
        // For example, after one click the stack holds 1 view, so back restores subLayout and
        // empties the stack; the next back finds size 0 and calls exitApp.
        if (size >= 1) {
            View view = vectorBack.get(size - 1);
            parentLayout.removeAllViews();
            parentLayout.addView(view);
            vectorBack.remove(size - 1);
            if (adapter != null) {
                adapter.clearAll();
            }
        } else if(size < 1){
            mActivity.exitApp();
        }
    }
    
    public void setViewAddBack(View newview, View oldview) {
        vectorBack.add(oldview);
        parentLayout.removeAllViews();
        parentLayout.addView(newview);
    }
    
    /**
     * oldview is not recorded, so the back key returns past this view to the last one that was
     * pushed.
     */
    public void setViewNoAddBack(View newview, View oldview) {
        parentLayout.removeAllViews();
        parentLayout.addView(newview);
    }
    
    public void setURL(String URL) {
        this.URL = URL;
    }
    
    public String getURL() {
        return URL;
    }

    @Override
    public void DownImageBackInterface(int id, Bitmap bitmap, String workStyle, String picPath) {
        // Only callbacks tagged with the recommendation-list type are handled; id is the index
        // given when the download started.
        if (workStyle.equalsIgnoreCase(DownLoadImageTask.IMAGE_NEWRECOMMENDLIST)) {

            FileManager pm = new FileManager();
            String picname = pm.getFileName(picPath);
            // Saving under the same derived name lets the next load find the image in storage
            // instead of downloading it again.
            files[id] = pm.SaveFile(picname, bitmap);
            adapter.setFiles(files);
            adapter.notifyDataSetChanged();
        }
    }
}
