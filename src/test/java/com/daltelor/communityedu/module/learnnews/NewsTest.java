/*
 * Checks the news screens against the stub server. The news tab and the home tile both show
 * NewsFragment pages inside LearnNewsFragment, paged 10 rows at a time with pull to refresh, and a
 * failed load shows the network toast. NewsDetailActivity is opened by news_id and checked for its
 * title, time line, HTML body, picture and attachment row. Clicking the attachment downloads it to
 * the external download folder under a progress dialog, then opens it through the app's
 * FileProvider. A later click reuses the file, while a failed download leaves no file and opens
 * nothing.
 */
package com.daltelor.communityedu.module.learnnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.module.learnnews.news.NewsFragment;
import com.daltelor.communityedu.module.learnnews.news.newsdetail.NewsDetailActivity;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTestBase {

    /** The list of the news page of the given type, once its first page is shown. */
    private static RecyclerView page(FragmentActivity activity, int type) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof LearnNewsFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof NewsFragment && page.getArguments().getInt("news_type") == type) {
                    RecyclerView rv = page.getView().findViewById(R.id.rv_studying);
                    waitFor(() -> rv.getAdapter().getItemCount() > 0);
                    return rv;
                }
            }
        }
        throw new AssertionError("no news page " + type);
    }

    private static int rows(RecyclerView rv) {
        // Reads the loaded data count from the shared BaseSimpleRVAdapter, so it works for any
        // news page's adapter.
        return ((BaseSimpleRVAdapter<?>) rv.getAdapter()).getDataCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // Idling the main looper after scrolling lays the row out, so a view holder exists for the
        // position. Without it the lookup can return null and the itemView access throws.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private NewsDetailActivity detail(String id) throws Exception {
        // The screen is built straight from a news_id extra. It is returned once the title has
        // text, which shows the article has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", id);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_news_detail_title);
        waitFor(() -> title.length() > 0);
        return activity;
    }

    private static File attachment() {
        // Path of the downloaded attachment, which is read after a successful download and must be
        // absent after a failed one.
        return new File(Environment.getExternalStorageDirectory() + "/download/", "notice_attachment.doc");
    }

    @Test
    public void newsTabShowsNewsWithPicturesAndNoticesWithoutAndTapOpensDetail() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_navigation).performClick();
        // The page of type 33 lists articles with a picture. The page of type 47 lists notices,
        // whose rows have no picture view at all.
        RecyclerView news = page(main, 33);
        View first = row(news, 0);
        assertEquals("社区学习动态（13）：结业典礼", text(first, R.id.tv_news_item_title));
        assertEquals("03月13日 10:00更新", text(first, R.id.tv_news_item_time));
        assertEquals("120", text(first, R.id.tv_news_item_click_cnt));
        ImageView picture = first.findViewById(R.id.iv_news_item);
        waitFor(() -> picture.getDrawable() != null);
        View notice = row(page(main, 47), 0);
        assertEquals("通知公告（4）：假期安排", text(notice, R.id.tv_news_item_title));
        assertEquals("06月15日 08:00更新", text(notice, R.id.tv_news_item_time));
        assertNull(notice.findViewById(R.id.iv_news_item));

        // The top article has id 613, and tapping it must pass that id on as news_id.
        first.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("613", started.getStringExtra("news_id"));
    }

    @Test
    public void homeTileOpensNewsPagedWithMoreAtTheEndAndPullToRefresh() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fl_learn_news).performClick();
        LearnNewsActivity activity = next(main, LearnNewsActivity.class);
        RecyclerView news = page(activity, 33);
        // The first page holds 10 rows. Scrolling to the last adapter item loads the rest, 13 in
        // all, with the first article last.
        assertEquals(10, rows(news));

        row(news, news.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(news) == 13);
        assertEquals("社区学习动态（1）：春季课程开课", text(row(news, 12), R.id.tv_news_item_title));

        // The list's parent is used as the SwipeRefreshLayout. The list goes back to the top
        // before the pull, and the wait needs both the count back at 10 and the spinner stopped.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) news.getParent();
        row(news, 0);
        pull(srl);
        waitFor(() -> rows(news) == 10 && !srl.isRefreshing());
        assertEquals("社区学习动态（13）：结业典礼", text(row(news, 0), R.id.tv_news_item_title));
    }

    @Test
    public void aListThatCannotBeLoadedShowsTheNetworkMessageAndStopsTheSpinner() throws Exception {
        // Stopping the server before the activity is built makes the very first load fail.
        server.stop();
        LearnNewsActivity activity = Robolectric.buildActivity(LearnNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearnNewsActivity.class)).setup().get();
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl);
        waitFor(() -> !srl.isRefreshing());
        // The failed load leaves the list with no items at all.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_studying)).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsArticleWithPreparedBodyPictureAndAttachment() throws Exception {
        NewsDetailActivity activity = detail("601");
        assertEquals("社区学习动态（1）：春季课程开课", ((TextView) activity.findViewById(R.id.tv_news_detail_title)).getText().toString());
        assertEquals("2020-03-01 10:00    社区学院", ((TextView) activity.findViewById(R.id.tv_news_detail_time)).getText().toString());
        // The last HTML loaded into the WebView must have the picture tag with 100% width and auto
        // height, along with the article's body text.
        String html = shadowOf((WebView) activity.findViewById(R.id.tv_news_detail_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("news601.png\" width=\"100%\" height=\"auto\"") && html.contains("这是第1条学习动态的正文。"));
        ImageView picture = activity.findViewById(R.id.iv_news_detail);
        // Article 601 shows both its picture and the attachment row. Notice 701 hides both of
        // them.
        waitFor(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_news_detail_extra_content).getVisibility());
        assertEquals("notice_attachment.doc", ((TextView) activity.findViewById(R.id.tv_news_detail_extra_name)).getText().toString());

        NewsDetailActivity notice = detail("701");
        assertEquals(View.GONE, notice.findViewById(R.id.iv_news_detail).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.ll_news_detail_extra_content).getVisibility());
    }

    @Test
    public void attachmentDownloadsWithProgressThenOpensAndLaterOpensWithoutDownloading() throws Exception {
        NewsDetailActivity activity = detail("601");
        activity.findViewById(R.id.ll_news_detail_extra_content).performClick();
        // The completion toast, the file's stub contents, and a dismissed dialog whose bar and
        // label read 100 together show the download ran to the end before the file was opened.
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("stub file notice_attachment.doc\n", new String(Files.readAllBytes(attachment().toPath()), "UTF-8"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_download_progress)).getText().toString());
        assertFalse(dialog.isShowing());
        // The file must open through an ACTION_VIEW intent that carries the Word document type.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        assertProviderUriOfAttachment(open);

        // With the server stopped, the second click can only work by reusing the file already on
        // disk. Idling the main looper lets the viewer intent be started.
        server.stop();
        activity.findViewById(R.id.ll_news_detail_extra_content).performClick();
        ShadowLooper.idleMainLooper();
        assertProviderUriOfAttachment(shadowOf(activity).getNextStartedActivity());
    }

    /** A content URI of the app's FileProvider, readable by the receiver, that the provider resolves back to the downloaded file. */
    private static void assertProviderUriOfAttachment(Intent open) throws Exception {
        Uri uri = open.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(FileUtils.AUTHORITY, uri.getAuthority());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(attachment().getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(attachment().length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void failedDownloadShowsTheMessageAndLeavesNoFile() throws Exception {
        NewsDetailActivity activity = detail("601");
        // Stopping the server after the article has loaded makes only the download fail.
        server.stop();
        activity.findViewById(R.id.ll_news_detail_extra_content).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog was built with its progress bar but is no longer showing. No file is left
        // behind and no viewer is started.
        assertNotNull(dialog.findViewById(R.id.pb_download));
        assertFalse(dialog.isShowing());
        assertFalse(attachment().exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
