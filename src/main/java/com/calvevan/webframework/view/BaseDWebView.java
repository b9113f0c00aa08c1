/*
 * A WebView with a JS bridge in both directions. Page calls come in through the one injected
 * object, are routed by namespace to a registered object and invoked by reflection; asynchronous
 * methods reply later through a completion handler that runs script on the main thread. Native
 * calls to the page get an increasing id and wait in a queue until the page calls dsinit; the page
 * then answers through the inner namespace, and each answer is matched to its stored handler by
 * id. Loading a new url or reloading starts a fresh queue, so the new page must call dsinit again.
 */
package com.calvevan.webframework.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.calvevan.webframework.agentweb.LogUtils;
import com.calvevan.webframework.dsbridge.OnReturnValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带 DSBridge 桥的 WebView（腾讯 X5 内核，没有 X5 内核时 X5 自己退回系统 WebView）。
 * <p>
 * 页面调用原生：页面的 dsbridge.js 调用 window._dsbridge.call(方法名, 参数)，方法名可带命名空间（"ns.method"），
 * 参数是 {"data": 参数, "_dscbstub": 回调名} 的 JSON。原生在 addJavascriptObject 注册的对象里找带
 * {@link JavascriptInterface} 注解的同名方法：(Object) 为同步方法，返回值交回页面；(Object, CompletionHandler)
 * 为异步方法，结果通过 {@link CompletionHandler} 交回页面的回调。
 * <p>
 * 原生调用页面：callHandler 调用页面注册的方法（window._handleMessageFromNative），页面通过内部命名空间
 * "_dsb" 的 returnValue 交回结果。页面的桥初始化（_dsb.dsinit）之前的调用先排队，初始化后依次发出。
 */
public class BaseDWebView extends WebView {

    private static final String TAG = "BaseDWebView";
    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String INNER_NAMESPACE = "_dsb";

    /**
     * Namespace to object; "" is the default namespace and "_dsb" holds the inner object, so
     * registering another object under "_dsb" replaces it.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Handlers waiting for the page's answer, keyed by callbackId; an entry leaves when an answer
     * arrives with complete true, or on destroy.
     */
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * 页面的桥初始化前排队的调用；初始化后为 null，调用直接发出
     */
    private List<CallInfo> callInfoList = new ArrayList<>();
    /**
     * Pre-incremented in callHandler, so the first call gets id 1.
     */
    private int callID = 0;

    public BaseDWebView(Context context) {
        super(context);
        init();
    }

    public BaseDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The single object the page reaches as window._dsbridge; every namespace is dispatched
        // through its call method.
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        javaScriptNamespaceInterfaces.put(INNER_NAMESPACE, new InnerJavascriptObject());
    }

    /**
     * 注册给页面调用的对象
     *
     * @param object    方法带 @JavascriptInterface 注解的对象
     * @param namespace 命名空间，null 为默认（页面直接用方法名调用）
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored under "", the key parseNamespace gives a method name without
        // a dot. A second object in the same namespace replaces the first, and a null object is
        // ignored.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        javaScriptNamespaceInterfaces.remove(namespace);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        // The id and handler are stored before queueing, so an answer finds its handler whether
        // the call was sent at once or later from the queue.
        CallInfo callInfo = new CallInfo(method, ++callID, args);
        if (handler != null) {
            handlerMap.put(callInfo.callbackId, handler);
        }
        // A non-null list means the page has not called dsinit since the last load, so calls wait
        // in order.
        if (callInfoList != null) {
            callInfoList.add(callInfo);
        } else {
            dispatchJavascriptCall(callInfo);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    @Override
    public void loadUrl(String url) {
        // A "javascript:" url runs script in the current page, whose bridge stays ready, so the
        // queue is not reset for it.
        if (url != null && !url.startsWith("javascript:")) {
            // 新页面要重新初始化它的桥
            callInfoList = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && !url.startsWith("javascript:")) {
            callInfoList = new ArrayList<>();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void reload() {
        // Replacing the list drops any calls still queued for the old page.
        callInfoList = new ArrayList<>();
        super.reload();
    }

    @Override
    public void destroy() {
        handlerMap.clear();
        // Drops queued script runs and page callbacks that have not run yet, so none run after the
        // core is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    private void dispatchJavascriptCall(CallInfo info) {
        // info.toString() yields {"method":...,"callbackId":...,"data":...}, which is inserted
        // into the script as an object literal.
        evaluateJavascriptOnMain(String.format("window._handleMessageFromNative(%s)", info.toString()));
    }

    private void dispatchStartupQueue() {
        // The list is set to null before sending, so later callHandler calls dispatch directly
        // while the queued ones go out in their original order; a second dsinit finds null and
        // sends nothing.
        runOnMainThread(() -> {
            if (callInfoList != null) {
                List<CallInfo> queued = callInfoList;
                callInfoList = null;
                for (CallInfo info : queued) {
                    dispatchJavascriptCall(info);
                }
            }
        });
    }

    private void evaluateJavascriptOnMain(final String script) {
        runOnMainThread(() -> evaluateJavascript(script, null));
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, keeping order with the caller; otherwise
        // posts to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c"; "c" gives "" and "c".
     */
    private static String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        return new String[]{namespace, method};
    }

    /**
     * getMethod finds only public methods with these exact parameter types, (Object,
     * CompletionHandler) or (Object); an overload taking another parameter type is not found.
     */
    private static Method findMethod(Class<?> cls, String name, boolean asyn) {
        try {
            if (asyn) {
                return cls.getMethod(name, Object.class, CompletionHandler.class);
            }
            return cls.getMethod(name, Object.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * 页面通过 window._dsbridge 调用的唯一入口
     */
    private class BridgeInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // Each failure path returns this {"code":-1}; only a successful invoke sets code 0.
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
            } catch (JSONException ignored) {
            }
            if (methodName == null) {
                return ret.toString();
            }
            String[] nameStr = parseNamespace(methodName.trim());
            String name = nameStr[1];
            Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
            if (jsb == null) {
                LogUtils.e(TAG, "Js bridge called \"" + methodName + "\", but no JavascriptInterface object is registered in namespace \"" + nameStr[0] + "\"");
                return ret.toString();
            }
            Object arg = null;
            String callback = null;
            try {
                // An empty argument string is read as {}, so the method gets null data and no
                // callback name.
                JSONObject args = new JSONObject(TextUtils.isEmpty(argStr) ? "{}" : argStr);
                if (args.has("_dscbstub")) {
                    callback = args.getString("_dscbstub");
                }
                if (args.has("data")) {
                    arg = args.get("data");
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "The argument of \"" + methodName + "\" must be a JSON object string!");
                return ret.toString();
            }

            // The async form is tried first, so if an object has both forms under one name, the
            // async one is called.
            boolean asyn = true;
            Method method = findMethod(jsb.getClass(), name, true);
            if (method == null) {
                asyn = false;
                method = findMethod(jsb.getClass(), name, false);
            }
            if (method == null) {
                LogUtils.e(TAG, "Not find method \"" + methodName + "\" implementation!");
                return ret.toString();
            }
            // The annotation is checked after the name lookup, so public methods of a registered
            // object without it cannot be called from the page.
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                LogUtils.e(TAG, "Method " + methodName + " is not invoked, since it is not declared with JavascriptInterface annotation!");
                return ret.toString();
            }
            // Needed because the inner object's class is private, so reflection cannot call its
            // public methods without this.
            method.setAccessible(true);
            try {
                if (asyn) {
                    // An async call reports code 0 at once; its result reaches the page later
                    // through the handler's callback.
                    method.invoke(jsb, arg, new CompletionHandlerImpl(callback));
                    ret.put("code", 0);
                } else {
                    Object retData = method.invoke(jsb, arg);
                    ret.put("code", 0);
                    // org.json drops a key put with null, so a sync method returning null gives
                    // {"code":0} with no data field.
                    ret.put("data", retData);
                }
            } catch (IllegalAccessException | JSONException e) {
                LogUtils.e(TAG, "Call failed: " + methodName + " " + e);
            } catch (InvocationTargetException e) {
                // The invoked method's own exception is unwrapped for the log; the reply still
                // carries code -1, because code 0 is set only after invoke returns.
                LogUtils.e(TAG, "Call failed: " + methodName + " " + e.getTargetException());
            }
            return ret.toString();
        }
    }

    /**
     * 异步方法的回调：把结果交给页面的 _dscbstub 回调；complete 之后页面删掉这个回调
     */
    private class CompletionHandlerImpl implements CompletionHandler<Object> {
        private final String cb;

        CompletionHandlerImpl(String cb) {
            this.cb = cb;
        }

        @Override
        public void complete(Object retValue) {
            complete(retValue, true);
        }

        @Override
        public void complete() {
            complete(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            complete(value, false);
        }

        private void complete(Object retValue, boolean complete) {
            // With no _dscbstub in the page's arguments there is no function to call, so results
            // are dropped.
            if (cb == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("data", retValue);
                // For cb "dscb3" and value "ok" this gives dscb3({"code":0,"data":"ok"}.data);
                // wrapping the value in JSON turns it into a valid script literal, and complete()
                // with null leaves data out, so the callback gets undefined.
                String script = String.format("%s(%s.data);", cb, ret.toString());
                // Deleting the global callback means a later complete finds nothing to call;
                // setProgressData keeps it for further values.
                if (complete) {
                    script += "delete window." + cb;
                }
                evaluateJavascriptOnMain(script);
            } catch (JSONException e) {
                LogUtils.e(TAG, "complete failed: " + e);
            }
        }
    }

    /**
     * 页面的 dsbridge.js 自己用的方法（命名空间 "_dsb"）
     */
    private class InnerJavascriptObject {

        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            // The argument is the "data" value from call; a missing name or type throws
            // JSONException, which call logs as a failed call and answers with code -1.
            JSONObject jsonObject = (JSONObject) args;
            String methodName = jsonObject.getString("name").trim();
            String type = jsonObject.getString("type").trim();
            String[] nameStr = parseNamespace(methodName);
            Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
            if (jsb == null) {
                return false;
            }
            Method asynMethod = findMethod(jsb.getClass(), nameStr[1], true);
            Method synMethod = findMethod(jsb.getClass(), nameStr[1], false);
            // A method counts only if it has the matching signature and the annotation, the same
            // test call applies before invoking.
            boolean asyn = asynMethod != null && asynMethod.getAnnotation(JavascriptInterface.class) != null;
            boolean syn = synMethod != null && synMethod.getAnnotation(JavascriptInterface.class) != null;
            // type must be "all", "asyn" or "syn"; any other value answers false.
            if ("all".equals(type)) {
                return asyn || syn;
            } else if ("asyn".equals(type)) {
                return asyn;
            } else if ("syn".equals(type)) {
                return syn;
            }
            return false;
        }

        @JavascriptInterface
        public void closePage(Object object) {
            // finish runs on the main thread, and only when the view's context is an Activity.
            runOnMainThread(() -> {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            });
        }

        @JavascriptInterface
        public void dsinit(Object jsonObject) {
            // The page's bridge script calls this once it is ready; calls queued until now are
            // then sent.
            dispatchStartupQueue();
        }

        @JavascriptInterface
        public void returnValue(final Object obj) {
            // Runs on the main thread, so OnReturnValue.onValue runs there too.
            runOnMainThread(() -> {
                JSONObject jsonObject = (JSONObject) obj;
                try {
                    int id = jsonObject.getInt("id");
                    // complete false lets the page send several values for one call while the
                    // handler stays registered; an answer for an unknown id is ignored.
                    boolean isCompleted = jsonObject.getBoolean("complete");
                    OnReturnValue handler = handlerMap.get(id);
                    Object data = jsonObject.has("data") ? jsonObject.get("data") : null;
                    if (handler != null) {
                        handler.onValue(data);
                        if (isCompleted) {
                            handlerMap.remove(id);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "returnValue failed: " + e);
                }
            });
        }
    }

    /**
     * 一次原生对页面的调用：data 是参数数组的 JSON
     */
    private final class CallInfo {
        private final String method;
        private final int callbackId;
        private final String data;

        CallInfo(String method, int callbackId, Object[] args) {
            this.method = method;
            this.callbackId = callbackId;
            // The arguments become JSON text once, here, so later changes to the passed objects do
            // not change a queued call.
            this.data = toJsonArray(args);
        }

        private String toJsonArray(Object[] args) {
            StringBuilder builder = new StringBuilder("[");
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        builder.append(',');
                    }
                    Object arg = args[i];
                    // org.json values are already JSON, so their own text is used; anything else
                    // goes through Gson, and null becomes "null", e.g. {1, "a", null} gives
                    // [1,"a",null].
                    if (arg instanceof JSONObject || arg instanceof JSONArray) {
                        builder.append(arg.toString());
                    } else {
                        builder.append(gson.toJson(arg));
                    }
                }
            }
            return builder.append(']').toString();
        }

        @Override
        public String toString() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("method", method);
                jo.put("callbackId", callbackId);
                // data is put as a string, so the page receives the array as JSON text inside a
                // string field, not as a nested array.
                jo.put("data", data);
            } catch (JSONException e) {
                LogUtils.e(TAG, "callHandler failed: " + e);
            }
            return jo.toString();
        }
    }
}
