/*
 * Turns a flat list of course entries into RecyclerView rows and lets the user start a resource
 * download from its row. Each entry's numeric type picks a row layout in getItemViewType, that
 * layout id is inflated as is in onCreateVH, and onBind fills the row according to the same type.
 * While a resource row is bound, the adapter records its URL against the row position. When a
 * download is enqueued, it records the download id against the position. The fragment reads both
 * maps to find which row to animate or mark as downloaded.
 */
package com.daltelor.communityedu.module.courselearn;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ls.download.utils.NetworkUtils;
import com.ls.download.utils.StorageUtils;
import com.mozillaonline.providers.DownloadManager;
import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.CourseLearnAdapterModel;
import com.daltelor.communityedu.entity.HomeworkModel;
import com.daltelor.communityedu.entity.ResCategoryModel;
import com.daltelor.communityedu.entity.ResourceModel;
import com.daltelor.communityedu.entity.TestModel;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class CourseLearnAdapter extends BaseSimpleRVAdapterLoadMore<CourseLearnAdapterModel> {
    //记录download任务的id和position
    private HashMap<Long, Integer> downloadMap = new HashMap<>();
    /**
     * Maps a resource URL, as stored on the model and not re-encoded, to its row position; a URL
     * bound twice keeps the last position put.
     */
    private HashMap<String, Integer> resourceUrlMap = new HashMap<>();
    /**
     * A separate instance from the fragment's; within this adapter it is used only to enqueue
     * requests.
     */
    private DownloadManager mDownloadManager;
    public CourseLearnAdapter(Context context) {
        this.mDownloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
    }

    @Override
    public int getItemViewType(int position) {
        CourseLearnAdapterModel item = getItemData(position);
        if (item != null) {
            // The layout id returned here doubles as the view type, so onCreateVH can inflate it
            // directly; in showData, type 2 is the header of the homework and test section.
            switch (item.type) {
                case 0:
                    return R.layout.course_learn_category_head;
                case 1:
                    return R.layout.course_learn_item;
                case 2:
                    return R.layout.course_learn_type_head;
                case 3:
                    return R.layout.course_learn_test_category_head;
                case 4:
                    return R.layout.course_learn_test_item;
            }
        }
        // A null item or any other type falls back to the base class's choice.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // viewType is a layout resource id here, so every row type shares one holder class whose
        // unused fields stay null.
        View v = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new CourseLearnVH(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<CourseLearnAdapterModel> data) {
        CourseLearnAdapterModel item = data.get(position);
        CourseLearnVH vh = (CourseLearnVH) holder;
        // Types 2 and 3 are left as inflated; nothing is set on them.
        switch (item.type) {
            case 0:
                initCategoryHead(item, vh);
                break;
            case 1:
                initResItem(item, vh,position);
                break;
            case 4:
                initCategoryTest(item, vh);
                break;
        }
    }

    private void initCategoryTest(CourseLearnAdapterModel item, CourseLearnVH vh) {
        // Homework and tests share type 4 and the same text view; only the name is shown.
        if (item.object instanceof HomeworkModel) {
            HomeworkModel homework = (HomeworkModel) item.object;
            vh.mTvCourseLearnTestItem.setText(homework.name);
        }
        if (item.object instanceof TestModel) {
            TestModel test = (TestModel) item.object;
            vh.mTvCourseLearnTestItem.setText(test.name);
        }
    }

    private void initResItem(CourseLearnAdapterModel item, CourseLearnVH vh,int position) {
        if (item.object instanceof ResourceModel) {
            ResourceModel res = (ResourceModel) item.object;
            // isRecent is set in the fragment's showData when the id matches the recently studied
            // resource, and it turns the title blue.
            if (res.realmGet$isRecent()) {
                vh.mTvCourseLearnItem.setTextColor(mContext.getResources().getColor(R.color.text_blue3191ff));
            } else {
                vh.mTvCourseLearnItem.setTextColor(mContext.getResources().getColor(R.color.text_small));
            }

            vh.mTvCourseLearnItem.setText(res.realmGet$name());
            // Recorded on every bind so the fragment's three-second poller can map a running
            // download back to this row.
            setResourceUrlMap(res.realmGet$resUrl(),position);
            aboutDownload(vh, position,res);

        }
    }

    private void aboutDownload(CourseLearnVH vh, int position, ResourceModel res) {
        // has is computed at bind time and captured by the click listener; the fragment rebinds
        // the row when its download finishes.
        String path = StorageUtils.getCurrentPlayPath(res.realmGet$resUrl());
        // A file at the local play path counts as downloaded; a tap then only shows a toast.
        boolean has = new File(path).exists();
        if (has) {
            vh.mIvDownload.setImageResource(R.drawable.res_download_already);
        } else {
            vh.mIvDownload.setImageResource(R.drawable.res_download_normal);
        }
        String name = res.realmGet$name();
        vh.mIvDownload.setOnClickListener(v -> {
            if (has) {
                Toast.makeText(mContext, mContext.getString(R.string.toast_resource_has_download), Toast.LENGTH_SHORT).show();
            } else {
                // The icon image is cleared and the background becomes the download animation
                // until the completion handler in the fragment replaces it with the downloaded
                // icon.
                vh.mIvDownload.setBackgroundResource(R.drawable.animation_download);
                AnimationDrawable animationDrawable = (AnimationDrawable) vh.mIvDownload.getBackground();
                vh.mIvDownload.setImageBitmap(null);
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    return;//防止重复点击
                }
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    vh.mIvDownload.setBackgroundDrawable(animationDrawable);
                    animationDrawable.start();
                } else {
                    vh.mIvDownload.setBackgroundResource(R.drawable.animation_download);
                    AnimationDrawable download_ad = (AnimationDrawable) vh.mIvDownload.getBackground();
                    vh.mIvDownload.setBackgroundDrawable(download_ad);
                    download_ad.start();
                }

                //文件下载
                Log.i("way","下载地址："+changeURLEncode(res.realmGet$resUrl()));
                // The destination below is inside this public directory, the one StorageUtils looks
                // in for downloaded copies, so it is created before enqueueing.
                File file = Environment.getExternalStoragePublicDirectory(StorageUtils.DOWNLOAD_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Each path segment is percent-encoded before parsing, so names with spaces or
                // non-ASCII characters form a valid request URI.
                Uri uri = Uri.parse(changeURLEncode(res.realmGet$resUrl()));
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The local file name is taken from the original, unencoded URL.
                request.setDestinationInExternalPublicDir(StorageUtils.DOWNLOAD_DIR, NetworkUtils.getFileNameFromUrl(res.realmGet$resUrl()));
                request.setTitle(name);

                // enqueue returns the new download id; storing it with the position lets the
                // completion handler find this row.
                setDownloadMap(mDownloadManager.enqueue(request), position);


            }
        });
    }

    public String changeURLEncode(String urlStr) {
        String newUrl = "";
        try {
            URL url = new URL(urlStr);
            String newPath = "";
            String pathStr = url.getPath();
            String[] tempPath = pathStr.split("/");
            for (int i = 0; i < tempPath.length; i++) {
                String encodePath = URLEncoder.encode(tempPath[i], "UTF-8");
                encodePath = encodePath.replaceAll("\\+", "%20");
                tempPath[i] = encodePath;
            }
            StringBuffer tempBuffer = new StringBuffer();
            for (String path : tempPath) {
                tempBuffer.append(path).append("/");
            }
            // With an empty path the buffer is just '/', substring(1, 0) throws, and the catch
            // returns the original string.
            newPath = tempBuffer.substring(1, tempBuffer.length() - 1).toString();

            newUrl = url.getProtocol() + "://" + url.getAuthority() + "/" + newPath;
        } catch (Exception e) {
            e.printStackTrace();
            return urlStr;
        }
        return newUrl;
    }

    //定义获取hashmap方法
    public HashMap<Long, Integer> getDownloadMap() {
        // Returns the map itself, so the caller sees entries added later.
        return downloadMap;
    }

    //定义存储downloadmap方法
    public void setDownloadMap(long id, int position) {
        if (downloadMap == null) {
            downloadMap = new HashMap<>();
        }
        // A second download for the same row adds another id pointing to the same position.
        downloadMap.put(id, position);
    }
    //定义获取resourceUrlMap的方法
    public HashMap<String, Integer> getResourceUrlMap(){
        // The fragment's poller reads this from its executor thread, while binds write to it on
        // the UI thread.
        return  resourceUrlMap;

    }
    //定义存储resourceUrlmap
    public void setResourceUrlMap(String  resourceUrl,int position){
        if (resourceUrlMap == null) {
            resourceUrlMap = new HashMap<>();
        }
        // Positions are adapter indexes, so after a reload they are corrected only as rows are
        // bound again.
        resourceUrlMap.put(resourceUrl, position);
    }

    private void initCategoryHead(CourseLearnAdapterModel item, CourseLearnVH vh) {
        if (item.object instanceof ResCategoryModel) {
            ResCategoryModel category = (ResCategoryModel) item.object;
            vh.mTvCourseLearnCategory.setText(category.name);
        }
    }

    /**
     * One holder class serves every row type; only the views present in the inflated layout are
     * bound, and the rest stay null.
     */
    public static class CourseLearnVH extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.tv_course_learn_category)
        TextView mTvCourseLearnCategory;
        @Nullable
        @BindView(R.id.iv_course_learn_item)
        ImageView mIvCourseLearnItem;
        @Nullable
        @BindView(R.id.tv_course_learn_item)
        TextView mTvCourseLearnItem;
        @Nullable
        @BindView(R.id.tv_course_learn_test_category)
        TextView mTvCourseLearnTestCategory;
        @Nullable
        @BindView(R.id.tv_course_learn_test_item)
        TextView mTvCourseLearnTestItem;
        @Nullable
        @BindView(R.id.iv_course_learn_item_download)
        ImageView mIvDownload;

        public CourseLearnVH(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
