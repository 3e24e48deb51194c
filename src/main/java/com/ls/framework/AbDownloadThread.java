/*
 * Downloads one block of the file as a worker thread. It asks the server for a byte range and
 * writes the received bytes into the shared save file at its own offset. It reports each chunk to
 * AbDownloadServer. The finish flag is set only after the stream ends normally, so
 * AbDownloadServer treats a thread that has died without that flag as failed.
 */
package com.ls.framework;

import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * @描述：下载线程管理类
 * @所属包名：com.ls.framework
 */
public class AbDownloadThread extends Thread {

    private int idThread;               //线程id
    private String urlPath;             //下载的地址
    private String savePath;            //保存的路径
    private int blockSize;              //每条线程下载的大小
    private int startPosition;          //线程开始下载的位置
    private int currentSize = 0;         //当前下载的大小数
    private boolean finishThread;       //线程是否执行完毕
    private AbDownloadServer downloadServer;  //线程下载管理类

    public AbDownloadThread(AbDownloadServer downloadServer, int idThread, String urlPath,
                            String savePath, int startPosition, int blockSize) {
        this.downloadServer = downloadServer;
        this.idThread = idThread;
        this.urlPath = urlPath;
        this.savePath = savePath;
        this.startPosition = startPosition;
        this.blockSize = blockSize;
    }

    @Override
    public void run() {
        try {
            //结束位置
            int endPosition = (idThread * blockSize) - 1;
            //获取到HttpUrLConnection
            URL url = new URL(urlPath);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // The range end is inclusive: for thread id n it is n times blockSize minus one, just
            // before the next thread's start at n times blockSize.
            con.setRequestProperty("Range", "bytes=" + startPosition + "-"
                    + endPosition);
            con.setReadTimeout(8*1000);
            con.connect();
            //新建inputstream
            InputStream inStream = con.getInputStream();
            //新建RandomAccessFile
            RandomAccessFile threadFile = new RandomAccessFile(savePath, "rw");
            //从第几个位置开始写入数据
            threadFile.seek(startPosition);
            byte[] buffer = new byte[1024 << 3];
            int hasRead = -1;
            // A read may return fewer than 8192 bytes, so only hasRead bytes are written and
            // counted.
            while ((hasRead = inStream.read(buffer)) != -1) {
                threadFile.write(buffer, 0, hasRead);
                currentSize += hasRead;
                downloadServer.addCurrenTotalSize(hasRead);
            }
            finishThread = true;
            threadFile.close();
            inStream.close();
            Log.i("info", "Thread " + idThread + " 下载完成..大小: " + currentSize);
        } catch (Exception e) {
            // An exception ends run with finishThread still false, and the server's poll reports
            // it as a failure once isAlive turns false.
            e.printStackTrace();
        }
    }

    public boolean getFinishThread() {
        return finishThread;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public int getThreadID() {
        return idThread;
    }

    @Override
    public String toString() {
        return getCurrentSize() + "byte";
    }

}
