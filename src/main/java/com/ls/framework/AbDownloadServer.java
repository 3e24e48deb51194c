/*
 * Splits one HTTP download across several worker threads that all write into the same file. The
 * constructor reads the content length and derives an equal block size per thread. starDownload
 * then starts one AbDownloadThread per block and polls them until all are done. Each worker adds
 * the bytes it reads to a shared total through addCurrenTotalSize. Construct the object first,
 * call starDownload once, then read getIsFinish for the outcome.
 */
package com.ls.framework;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * @描述：多线程下载文件管理类
 * @所属包名：com.ls.framework
 */
public class AbDownloadServer {
    private String urlPath;//下载的地址
    private String savePath;//保存的路径
    private int threadNum;//线程数量
    private int fileLength;//文件大小
    private int blockSize;//分割块 每个线程负责下载的大小
    /**
     * Updated concurrently by the workers through addCurrenTotalSize and read by the poll loop.
     */
    private int currentTotalSize = 0; //当前下载的总大小
    private int startPosition;
    private AbDownloadThread[] threads;
    private Context context;//应用程序的上下文.
    private RandomAccessFile accessFile;//可以读取入文件的任意位置
    private boolean isFinish;//是否下载完成

    public AbDownloadServer(Context context, String urlPath,
                            String savePath, int threadNum) {
        this.urlPath = urlPath;
        this.savePath = savePath;
        this.threadNum = threadNum;
        this.context = context;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connects only to read the Content-Length header; no body bytes are read here.
            conn.connect();
            conn.setReadTimeout(10*1000);
            //该方法可以得到文件的大小
            fileLength = conn.getContentLength();
            conn.disconnect();
            //完成对blockSize的初始化
            if (fileLength % threadNum == 0) {
                blockSize = fileLength / threadNum;
            } else {
                // Rounds up so the blocks cover the whole file: 10 bytes over 3 threads gives a
                // block of 4 and ranges 0-3, 4-7 and 8-11, the last one reaching past the end.
                blockSize = fileLength / threadNum + 1;
            }
        } catch (Exception e) {
            // Any failure, including a threadNum of zero, is only printed, so blockSize can stay
            // zero without the caller being told.
            e.printStackTrace();
        }

    }

    /**
     * Blocks the calling thread until every download thread reports finished, polling every 500
     * ms, or until one ends without finishing; getIsFinish() then stays false.
     */
    public void starDownload(OnDownloadProgressListener onDownloadProgressListener) {
        try {
            threads = new AbDownloadThread[threadNum];
            for (int i = 0; i < threadNum; i++) {
                // Block i starts at i times blockSize; the worker derives its end from its id,
                // which is i + 1.
                startPosition = i * blockSize;
                AbDownloadThread thread = new AbDownloadThread(this, i + 1, urlPath,
                        savePath, startPosition, blockSize);
                thread.start();
                threads[i] = thread;
            }
            while (!isFinish) {
                // Assume the download is done, then let any unfinished thread clear the flag for
                // this pass.
                isFinish = true;
                if(threads.length>0){
                    //检查每一个线程是否都完成
                    for (AbDownloadThread t : threads) {
                        if (!t.getFinishThread()) {
                            isFinish = false;
                            // A thread that ended without finishing failed, so the file can't complete.
                            if (!t.isAlive() && !t.getFinishThread()) {
                                // Caught below and only logged, which ends the poll loop while the
                                // other workers keep running.
                                throw new IOException("Thread " + t.getThreadID() + " failed");
                            }
                        }
                    }
                }

                if (onDownloadProgressListener != null) {
                    // Passes the cumulative byte count across all threads, not the amount since
                    // the last pass.
                    onDownloadProgressListener.getCurrentDownloadSize(currentTotalSize);
                }
                Thread.sleep(500);
            }
            isFinish = true;
            Log.i("info", "文件下载完成!!");
        } catch (Exception e) {
            Log.e("info", "网络获取资源失败!!");
            e.printStackTrace();
        }
    }


    /**
     * Synchronized because every worker calls this after each chunk, and concurrent += updates
     * would otherwise be lost.
     */
    public synchronized void addCurrenTotalSize(int size) {
        this.currentTotalSize += size;
    }

    public int getCurrenTotalSize() {
        return currentTotalSize;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setIsFinish(boolean isfinish) {
        this.isFinish = isfinish;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public int getThreadNum() {
        return threadNum;
    }

}
