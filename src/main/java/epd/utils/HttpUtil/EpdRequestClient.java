package epd.utils.HttpUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunStringUtil;

import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.log.PlatformLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a platform request off the main thread (GET with the parameters in the query, POST as a
 * form) and answers its callback on the main thread: onSuccess with a non-empty body, else
 * onError. The request is logged with its parameters unless it was made with log false (image
 * uploads, whose parameters are the picture).
 */
public class EpdRequestClient {
    public enum EnumRequest {
        GET, POST
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EpdRequestBean bean;
    private final EnumRequest method;
    private final boolean log;

    private EpdRequestClient(EpdRequestBean bean, EnumRequest method, boolean log) {
        this.bean = bean;
        this.method = method;
        this.log = log;
    }

    public static EpdRequestClient newCall(EpdRequestBean bean, Context context, EnumRequest method) {
        return newCall(bean, context, method, true);
    }

    public static EpdRequestClient newCall(EpdRequestBean bean, Context context, EnumRequest method, boolean log) {
        return new EpdRequestClient(bean, method, log);
    }

    public void execute() {
        PlatformLogUtil.logI(method + " " + bean.getUrl() + (log ? " " + bean.getParams() : ""));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String body;
                if (method == EnumRequest.GET) {
                    String query = EfunStringUtil.map2strData(bean.getParams());
                    body = HttpRequest.get(query.isEmpty() ? bean.getUrl() : bean.getUrl() + "?" + query, false);
                } else {
                    body = HttpRequest.post(bean.getUrl(), bean.getParams());
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getCallback() == null) {
                            return;
                        }
                        if (body.isEmpty()) {
                            bean.getCallback().onError();
                        } else {
                            bean.getCallback().onSuccess(body);
                        }
                    }
                });
            }
        });
    }
}
