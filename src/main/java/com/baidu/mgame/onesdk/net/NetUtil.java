/*
 * Runs point-server GET requests and reports each outcome to a listener. A 200 response arrives as
 * a BaseResult holding the body. Any other status arrives as ERROR_HTTP with its code and message,
 * and an I/O failure as ERROR_NET with code -1.
 */
package com.baidu.mgame.onesdk.net;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUtil {

    public static final int ERROR_NET = 1;
    public static final int ERROR_HTTP = 2;

    private static NetUtil sInstance;
    /**
     * There is one worker thread for the whole process, so requests run in the order they were
     * submitted and never overlap; nothing in this class shuts it down.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface IRequestListener {
        void onRequestSuccess(BaseResult baseResult);

        void onRequestError(int errorType, int errorCode, String errorMsg);
    }

    public static synchronized NetUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetUtil();
        }
        return sInstance;
    }

    /** A GET on a worker thread, one request after another; the listener is called there. */
    public void dataStatistics(final String url, final IRequestListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        listener.onRequestError(ERROR_HTTP, code, connection.getResponseMessage());
                        return;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        // The whole body is read into memory with readAllBytes, which InputStream
                        // has from Java 9, and decoded as UTF-8.
                        listener.onRequestSuccess(new BaseResult(new String(in.readAllBytes(), "UTF-8")));
                    }
                } catch (IOException e) {
                    // An IOException from anywhere above becomes ERROR_NET, including one thrown
                    // while reading the body after a 200.
                    listener.onRequestError(ERROR_NET, -1, e.getMessage());
                }
            }
        });
    }
}
