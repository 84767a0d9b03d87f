// Stand-in for DSBridge (wendu.dsbridge): a WebView with a two-way bridge between JavaScript and Java.
//
// JavaScript -> Java: objects added with addJavascriptObject(object, namespace) expose their public
// methods annotated @JavascriptInterface, of the form (Object arg, CompletionHandler handler) (asynchronous)
// or (Object arg) (synchronous, returning a value). The page calls
//     dsBridge.call("namespace.method", arg, function (result) { ... })
// (no namespace for the object added with ""). arg arrives as an org.json value (JSONObject, JSONArray,
// String, Number, Boolean or null).
// Java -> JavaScript: callHandler(name, args, onReturnValue) calls a function the page registered with
//     dsBridge.register(name, function (arg1, ..., done) { return value; /* or later: done(value) */ })
// The dsBridge object is put in the page when it finishes loading (a "dsbridgeready" event follows);
// underneath it talks to the Java object "_dsbridge".
package wendu.dsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";
    /**
     * DSBridge expects the page to load its own dsbridge.js. This stub instead builds a small
     * dsBridge object of its own and injects it after every page load.
     */
    private static final String SHIM = "(function(){if(window.dsBridge&&window.dsBridge._native)return;"
            + "var seq=0,handlers={};"
            + "window.dsBridge={_native:true,"
            + "call:function(m,a,cb){if(typeof a=='function'){cb=a;a=null;}"
            + "var arg={data:a===undefined?null:a};"
            + "if(typeof cb=='function'){var n='_dscb'+(seq++);"
            + "window[n]=function(v,keep){if(!keep)delete window[n];cb(v);};arg._dscbstub=n;}"
            + "var r=JSON.parse(" + BRIDGE_NAME + ".call(m,JSON.stringify(arg))||'{}');return r.data;},"
            + "register:function(n,f){handlers[n]=f;}};"
            + "window._handleMessageFromNative=function(i){var f=handlers[i.method];"
            + "var done=function(v){" + BRIDGE_NAME + ".returnValue(i.callbackId,JSON.stringify(v===undefined?null:v));};"
            + "if(!f){done(null);return;}"
            + "var r=f.apply(null,i.data.concat([done]));if(r!==undefined)done(r);};"
            + "var e=document.createEvent('Event');e.initEvent('dsbridgeready',true,true);document.dispatchEvent(e);"
            + "})();";

    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    private final Map<Integer, OnReturnValue<?>> mReturnCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mCallId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        super.setWebViewClient(new BridgeClient(null));
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        synchronized (mJavascriptObjects) {
            mJavascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        synchronized (mJavascriptObjects) {
            mJavascriptObjects.remove(namespace == null ? "" : namespace);
        }
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(JSONObject.wrap(arg));
            }
        }
        JSONObject info = new JSONObject();
        try {
            int id;
            synchronized (mReturnCallbacks) {
                id = ++mCallId;
                if (handler != null) {
                    mReturnCallbacks.put(id, handler);
                }
            }
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "callHandler", e);
            return;
        }
        // DSBridge queues calls made before the page's bridge is ready and sends them once it
        // initializes. This stub evaluates the script at once, so a call made before the bridge
        // script has run is dropped: its handler never hears back and stays in mReturnCallbacks.
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")");
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /** The client is wrapped so that the bridge script is put into every page that finishes loading. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    private void evaluate(final String script) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** A value as JavaScript source: strings quoted, org.json values and wrappers as JSON. */
    static String toJs(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? JSONObject.quote(String.valueOf(value))
                : wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    /**
     * DSBridge also answers its own internal namespace "_dsb", for example hasNativeMethod. This
     * stub has no such namespace, so those names find nothing unless the app has added an object
     * under "_dsb".
     */
    private Object[] find(String name) {
        int dot = name.lastIndexOf('.');
        String namespace = dot < 0 ? "" : name.substring(0, dot);
        String methodName = name.substring(dot + 1);
        Object target;
        synchronized (mJavascriptObjects) {
            target = mJavascriptObjects.get(namespace);
        }
        if (target == null) {
            return null;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(JavascriptInterface.class)) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 2 && p[0] == Object.class && p[1] == CompletionHandler.class
                        || p.length == 1 && p[0] == Object.class) {
                    return new Object[]{target, m};
                }
            }
        }
        return null;
    }

    private class Bridge {
        /** Called by the page's dsBridge.call; answers {"code":0,"data":...} or {"code":-1}. */
        @JavascriptInterface
        public String call(String name, String argJson) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                Object[] found = find(name);
                if (found == null) {
                    Log.w(TAG, "No Java API " + name);
                    return ret.toString();
                }
                JSONObject arg = new JSONObject(argJson == null ? "{}" : argJson);
                Object data = arg.opt("data");
                if (data == JSONObject.NULL) {
                    data = null;
                }
                final String stub = arg.optString("_dscbstub", null);
                Method method = (Method) found[1];
                Object result;
                if (method.getParameterTypes().length == 2) {
                    method.invoke(found[0], data, new Completion(stub));
                    result = null;
                } else {
                    result = method.invoke(found[0], data);
                    if (stub != null) {
                        new Completion(stub).complete(result);
                    }
                }
                ret.put("code", 0);
                ret.put("data", JSONObject.wrap(result));
            } catch (Exception e) {
                Log.e(TAG, "Call to " + name + " failed", e);
            }
            return ret.toString();
        }

        /** Called by the page with what a handler started by callHandler returned (as JSON). */
        @JavascriptInterface
        public void returnValue(int callbackId, String json) {
            final OnReturnValue<Object> handler;
            // The handler is removed as soon as the first value arrives, so each callHandler call
            // gets only one value here. DSBridge keeps the handler while the page reports progress
            // and removes it only when the page marks the call complete.
            synchronized (mReturnCallbacks) {
                @SuppressWarnings("unchecked")
                OnReturnValue<Object> h = (OnReturnValue<Object>) mReturnCallbacks.remove(callbackId);
                handler = h;
            }
            if (handler == null) {
                return;
            }
            Object value = json;
            try {
                Object parsed = json == null ? null : new JSONTokener(json).nextValue();
                if (parsed == JSONObject.NULL) {
                    value = null;
                } else if (parsed instanceof String) {
                    value = parsed;
                }
            } catch (JSONException e) {
                // not JSON: handed on as it came
            }
            final Object result = value;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onValue(result);
                }
            });
        }
    }

    private class Completion implements CompletionHandler<Object> {
        private final String mStub;

        Completion(String stub) {
            mStub = stub;
        }

        private void send(Object value, boolean keep) {
            if (mStub == null) {
                return;
            }
            evaluate("window[" + JSONObject.quote(mStub) + "]&&window[" + JSONObject.quote(mStub) + "]("
                    + toJs(value) + (keep ? ",true)" : ")"));
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, false);
        }

        @Override
        public void complete() {
            send(null, false);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, true);
        }
    }

    /** Puts the bridge script into each loaded page and hands everything else to the app's client. */
    private class BridgeClient extends WebViewClient {
        private final WebViewClient mClient;

        BridgeClient(WebViewClient client) {
            mClient = client;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mClient != null && mClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mClient != null ? mClient.shouldOverrideUrlLoading(view, request)
                    : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mClient != null) {
                mClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(SHIM, null);
            if (mClient != null) {
                mClient.onPageFinished(view, url);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mClient != null) {
                mClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (mClient != null) {
                mClient.onReceivedError(view, request, error);
            } else {
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (mClient != null) {
                mClient.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mClient != null) {
                mClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mClient != null ? mClient.shouldInterceptRequest(view, request) : null;
        }
    }
}
