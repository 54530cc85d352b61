/*
 * Mirrors a web page and the files it links to into a local directory on a background thread. When
 * that succeeds, it reports to the game activity on the main thread that the more-games cache is
 * ready. Each `execute` call queues its work on this instance's single worker thread, so calls run
 * one at a time in the order they were submitted. `WebsiteDownloader` does the fetching and
 * caching, and any exception is only logged.
 */
package com.quanevo.bfg.placeholder.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quanevo.bfg.placeholder.GameActivity;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebDownloadTask  {
    String _localWwwDir;
    /**
     * One worker thread, so downloads queued through this instance never overlap and always run in
     * submission order.
     */
    ExecutorService executor_ = Executors.newSingleThreadExecutor();
    /**
     * Handler bound to the main looper; results are posted through it to reach the UI thread.
     */
    Handler handler_ = new Handler(Looper.getMainLooper());

    public WebDownloadTask(String localWwwDir)
    {
        _localWwwDir = localWwwDir;
    }

    protected void execute(String url)
    {
        executor_.execute(new Runnable() {
            @Override
            public void run() {
                try
                {
                    WebsiteDownloader downloader = new WebsiteDownloader(_localWwwDir);
                    // `true` makes the downloader scan the fetched page for links. A null result
                    // means the URL's path resolved outside the root directory, and the ready flag
                    // is then left untouched.
                    String webIndexFile = downloader.DownloadFile(new URL(url), true);
                    if(webIndexFile != null)
                    {
                        // The activity's flag is set on the main thread rather than on the worker
                        // thread.
                        handler_.post(new Runnable() {
                            @Override
                            public void run() {
                                GameActivity activity = GameActivity.getGameActivity();
                                activity.setIsMoreGamesCacheReady(true);
                            }
                        });
                    }
                }
                catch(Exception e)
                {
                    Log.e("App", "Exception: " + Log.getStackTraceString(e));
                }
            }
        });
    }
}
