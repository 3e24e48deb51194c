/*
 * Renders one news item and its optional attachment. initData asks the presenter for the item by
 * its argument id. showData fills in the title, the time and author, an optional header image, and
 * a WebView whose HTML images are rescaled to its width. Tapping the attachment row asks for
 * storage permission, then opens the file from the external download folder, or first downloads it
 * with progress in a DownloadDialog. Downloads are held in mCompositeDisposable, which is cleared
 * when the dialog is cancelled or the fragment is destroyed.
 */
package com.daltelor.communityedu.module.learnnews.news.newsdetail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.baselibrary.utils.IntentUtils;
import com.daltelor.baselibrary.utils.TimeUtils;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.NewsDetailModel;
import com.daltelor.communityedu.network.ImageLoader;
import com.daltelor.communityedu.utils.FileUtils;
import com.daltelor.communityedu.utils.LoggerUtils;
import com.daltelor.communityedu.utils.PermissionUtils;
import com.daltelor.communityedu.utils.ToastUtils;
import com.daltelor.communityedu.widgets.DownloadDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * 新闻详情Fragment
 */
public class NewsDetailFragment extends BaseFragment implements NewsDetailContract.View,DownloadDialog.DownloadDialogListener {
    @BindView(R.id.tv_news_detail_title)
    TextView mTvNewsDetailTitle;
    @BindView(R.id.tv_news_detail_time)
    TextView mTvNewsDetailTime;
    @BindView(R.id.iv_news_detail)
    ImageView mIvNewsDetail;
    @BindView(R.id.tv_news_detail_content)
    WebView mTvNewsDetailContent;
    @BindView(R.id.tv_news_detail_extra_name)
    TextView mTvNewsDetailExtraName;
    @BindView(R.id.ll_news_detail_extra_content)
    LinearLayout mLlNewsDetailExtraContent;
    Unbinder unbinder;
    /**
     * Read from the "news_id" argument in onCreateView.
     */
    private String mId;
    /**
     * Set by the NewsDetailPresenter constructor through setPresenter; initData and onDestroy call
     * it, so it has to be attached before either runs.
     */
    @NonNull
    private NewsDetailContract.Presenter mPresenter;
    /**
     * Last item shown; download reads its fileAddress, so it stays null until showData runs.
     */
    private NewsDetailModel mNewsDetailModel;
    private Disposable disposable;
    /**
     * Created on the first download and reused, so it keeps the file name given that first time.
     */
    private DownloadDialog mDownloadDialog;

    /**
     * 传递id
     */
    public static NewsDetailFragment newInstance(String id) {
        // The id travels in the arguments bundle, which the framework restores when it recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putString("news_id", id);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_detail_frag, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mId = getArguments().getString("news_id");
        return rootView;
    }

    @Override
    protected void initView() {
        WebSettings settings = mTvNewsDetailContent.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(200);

        mTvNewsDetailContent.setWebViewClient(new WebViewClient(){
            // Returning true stops the WebView from following links; since nothing else is done,
            // tapping a link in the article has no effect.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    /**
     * 请求新闻详情
     */
    @Override
    protected void initData() {
        mPresenter.loadData(mId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showData(NewsDetailModel newsDetailModel) {
        mNewsDetailModel = newsDetailModel;
        mTvNewsDetailTitle.setText(newsDetailModel.title);
        String time = TimeUtils.friendlyTime(newsDetailModel.postDate, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");
        mTvNewsDetailTime.setText(time + "    " + newsDetailModel.author);
        String newHtml = getNewContent(newsDetailModel.body);
        // With a null base URL, relative paths in the body have no site to resolve against, so
        // images need absolute URLs.
        mTvNewsDetailContent.loadDataWithBaseURL(null,newHtml,"text/html","UTF-8",null);
        // The header image shows only for a non-empty abstractImg; otherwise GONE removes it from
        // the layout so it takes no space.
        if (!TextUtils.isEmpty(newsDetailModel.abstractImg)) {
            mIvNewsDetail.setVisibility(View.VISIBLE);
            ImageLoader.loadImg(getActivity(), mIvNewsDetail, newsDetailModel.abstractImg);
        } else {
            mIvNewsDetail.setVisibility(View.GONE);
        }

        // The attachment row is only visible, and so only clickable, when fileAddress is set,
        // which keeps download from running without one.
        if (!TextUtils.isEmpty(newsDetailModel.fileAddress)) {
            mLlNewsDetailExtraContent.setVisibility(View.VISIBLE);
            String fileName = FileUtils.getFileName(newsDetailModel.fileAddress);
            mTvNewsDetailExtraName.setText(fileName);
        } else {
            mLlNewsDetailExtraContent.setVisibility(View.GONE);
        }
    }

    /**
     * 处理图片宽度
     */
    private String getNewContent(String str) {
        // Strips style, width and height from every img and sets width="100%" height="auto". For
        // example, <img src="a.png" width="800" style="float:left"> becomes <img src="a.png"
        // width="100%" height="auto">. Jsoup.parse wraps the fragment in html, head and body, so a
        // whole document is returned.
        Document doc = Jsoup.parse(str);

        for (Element element : doc.getElementsByTag("img")) {
            if (element.hasAttr("style")) {
                element.removeAttr("style");
            }
            if (element.hasAttr("width")) {
                element.removeAttr("width");
            }
            if (element.hasAttr("height")) {
                element.removeAttr("height");
            }
            element.attr("width", "100%").attr("height", "auto");

        }

        return doc.toString();
    }


    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending detail request so its callbacks stop reaching this fragment, and
        // clears running downloads.
        mPresenter.unsubscribe();
        mCompositeDisposable.clear();
    }

    @Override
    public void setPresenter(@NonNull NewsDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.ll_news_detail_extra_content)
    public void onViewClicked() {
        download();
    }

    /**
     * 权限申请
     */
    public void download() {
        // Only a granted WRITE_EXTERNAL_STORAGE permission leads on to open or fetch the file; a
        // refusal shows a toast.
        PermissionUtils.permission(getActivity(), isGranted -> {
            if (isGranted) {
                String name = FileUtils.getFileName(mNewsDetailModel.fileAddress);
                dealDownloadOrOpenFile(mNewsDetailModel.fileAddress, name);
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.error_permission_denied));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 处理下载和打开文件
     */
    private void dealDownloadOrOpenFile(String url, String realName) {
        // Files live under download/ on external storage, named after fileAddress; a file that
        // already exists with that name is opened as is, not fetched again.
        String path = Environment.getExternalStorageDirectory() + "/download/";
        File file = new File(path + realName);
        // The name comes from the server address, so a name that resolves outside the folder, such
        // as one holding ../, is refused and reported as a failed download.
        if (!isInsideFolder(path, file)) {
            showDownloadError();
            return;
        }
        if (file.exists()) {
            openFile(realName, file);
        } else {
            download(url, realName);
        }
    }

    /**
     * getCanonicalPath resolves . and .. parts and symbolic links before the prefix test. The
     * appended separator makes a sibling such as download2/x fail, since "download/" is not its
     * prefix. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载并打开文件
     */
    private void download(String url, String realName) {
        // Must build the same path as dealDownloadOrOpenFile, since the finished file is opened
        // from here.
        String path = Environment.getExternalStorageDirectory() + "/download/";
        File file = new File(path + realName);
        showDownloadStart(realName);
        // The work runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch the dialog. Each status updates progress, an error toasts and closes
        // the dialog, and completion toasts, closes it and opens the file; the disposable is kept
        // so onCancel and onDestroy can stop it.
        disposable =
                RxDownload.getInstance(getActivity())
                        .download(url, realName, path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((status) -> {
                                    showDownloadState(status);
                                },
                                throwable -> {
                                    showDownloadError();
                                }, () -> {
                                    //success
                                    showFileDownloadSuccess();
                                    openFile(realName, file);

                                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 打开文件
     */
    private void openFile(String realName, File file) {
        // If building or starting the intent throws, for example when no app handles the file
        // type, the error is logged, a toast names the file suffix, and the containing folder is
        // opened instead.
        try {
            Intent intent = IntentUtils.openFileIntent(getActivity(), file.getPath());
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LoggerUtils.e("can not open file" + e.getMessage());
            ToastUtils.showToast(getActivity(), getString(R.string.error_open_file, FileUtils.getSuf(realName)));
            Intent intent = IntentUtils.openFolder(getActivity(), file.getPath());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Initialised when the fragment is constructed, despite being declared below the methods.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 开始显示下载
     */
    private void showDownloadStart(String fileName) {
        if (mDownloadDialog == null) {
            mDownloadDialog = DownloadDialog.newInstance(fileName);
            mDownloadDialog.setDownloadDialogListener(this);
        }
        mDownloadDialog.show(getChildFragmentManager(), "Dialog");
    }

    /**
     * 下载失败
     */
    private void showDownloadError() {
        // Also reached for a refused path before any dialog exists, hence the null check.
        ToastUtils.showToast(getActivity(), getString(R.string.download_fail));
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 正在文件下载
     */
    private void showDownloadState(DownloadStatus downloadStatus) {

        if (mDownloadDialog != null) {
            // The percentage is cast to int for the dialog, dropping any fraction.
            mDownloadDialog.setProgress((int) downloadStatus.getPercentNumber());
        }
    }

    /**
     * 下载完成
     */
    private void showFileDownloadSuccess() {

        ToastUtils.showToast(getActivity(), getString(R.string.download_complete2));
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }

    }

    @Override
    public void onCancel() {
        // Dialog listener callback; clear disposes running downloads but leaves the composite
        // usable for later ones.
        mCompositeDisposable.clear();
    }
}
