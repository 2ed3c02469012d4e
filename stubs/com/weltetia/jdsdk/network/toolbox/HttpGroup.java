/* Stand-in for the host's request pool (com.weltetia.jdsdk.network.toolbox.HttpGroup): real HTTP,
 * POST http://<host>/api?functionId=<id> with the JSON params as the UTF-8 body. The listener runs on
 * a background thread, as in the host. */
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpGroup {
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new DaemonThreads());

    private final BaseActivity activity;
    /** Requests of this group with effect 1 still running: the loading dialog shows while any is. */
    private int loading;

    public HttpGroup(BaseActivity activity) {
        this.activity = activity;
    }

    /** Requests added and not yet finished, their listener included (all groups). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void add(HttpSetting setting) {
        IN_FLIGHT.incrementAndGet();
        if (setting.effect == 1) {
            showLoading(1);
        }
        POOL.execute(new Request(this, setting));
    }

    void run(HttpSetting setting) {
        try {
            if (setting.listener != null) {
                setting.listener.onReady(new HttpSettingParams());
            }
            JDJSONObject answer;
            try {
                answer = fetch(setting);
            } finally {
                if (setting.effect == 1) {
                    showLoading(-1);
                }
            }
            if (setting.listener != null) {
                setting.listener.onEnd(new HttpResponse(setting.useFastJsonParser ? answer : null));
            }
        } catch (HttpError error) {
            if (setting.notifyUser) {
                ToastUtils.showToast("网络异常，请稍后重试");
            }
            if (setting.listener != null) {
                setting.listener.onError(error);
            }
        } finally {
            IN_FLIGHT.decrementAndGet();
        }
    }

    private synchronized void showLoading(int change) {
        loading += change;
        if (activity != null) {
            activity.loadingDialog.isShowing = loading > 0;
        }
    }

    private static JDJSONObject fetch(HttpSetting setting) throws HttpError {
        String url = "http://" + setting.host + "/api?functionId=" + setting.functionId;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(setting.jsonParams.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new HttpError(url + ": HTTP " + status, null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JDJSONObject answer = JDJSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (answer == null) {
                throw new HttpError(url + ": no JSON object", null);
            }
            return answer;
        } catch (HttpError e) {
            throw e;
        } catch (Exception e) {
            throw new HttpError(url + ": " + e, e);
        }
    }

    public interface OnCommonListener {
        /** The answer arrived (background thread). */
        void onEnd(HttpResponse response);

        /** The request failed (background thread). */
        void onError(HttpError error);

        /** The request is about to be sent (background thread). */
        void onReady(HttpSettingParams params);
    }

    public static class HttpSettingParams {
    }

    static class Request implements Runnable {
        private final HttpGroup group;
        private final HttpSetting setting;

        Request(HttpGroup group, HttpSetting setting) {
            this.group = group;
            this.setting = setting;
        }

        @Override
        public void run() {
            group.run(setting);
        }
    }

    static class DaemonThreads implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpGroup");
            thread.setDaemon(true);
            return thread;
        }
    }
}
