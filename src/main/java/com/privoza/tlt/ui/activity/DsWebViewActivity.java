/*
 * Shows one web page in a dsbridge DWebView and links it to native login, payment, sharing,
 * account binding and image upload. The page address comes from the "url" extra, and a deep link's
 * loadUrl query parameter replaces it if DsBridgeJavaScriptFunction.isAppUrl accepts it. Page
 * calls arrive through the JavaScript object registered under the "system" namespace. Native
 * results go back through callHandler on that same name as JSON objects carrying an "action" and,
 * for most results, a "request" payload. File chooser callbacks from the page are kept in two
 * fields until a picked, compressed image or a null result completes them.
 */
package com.privoza.tlt.ui.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.lib.video.utils.MD5Utils;
import com.lib.video.utils.UriUtils;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseCameraActivity;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.event.UserEvent;
import com.privoza.tlt.event.UserEventMessage;
import com.privoza.tlt.listener.TitleListener;
import com.privoza.tlt.model.TokenModel;
import com.privoza.tlt.model.share.ShareModel;
import com.privoza.tlt.pay.IPayResultListener;
import com.privoza.tlt.pay.PayResultHandler;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.ui.view.ActionSheetDialog;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CameraUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DsBridgeJavaScriptFunction;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.StatusBarUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.compress.CompressListener;
import com.privoza.tlt.utils.compress.ImageCompressUtils;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.umeng.socialize.UMShareAPI;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/***
 * 整合dsbridge
 */

public class DsWebViewActivity extends BaseCameraActivity implements TitleListener, CustomerOnReloadListener, IPayResultListener {
    private static final String TAG = DsWebViewActivity.class.getSimpleName();
    @BindView(R.id.webview_title)
    TemplateTitle templateTitle;
    /**
     * Filled by ButterKnife.bind in onCreate, so the null initializer only holds until binding;
     * anything that touches the view before that call sees null.
     */
    @BindView(R.id.webview)
    DWebView dwebView = null;
    private String url = null;
    private Context mContext = null;
    private ActionSheetDialog mActionSheetDialog = null;
    /**
     * Read from the "fromAd" extra; when true, leaving the root page opens MainSupportActivity
     * before finishing, from both the title back button and the hardware back key.
     */
    private boolean fromAd = false;
    /**
     * Created by StateManager.init in onCreate; the page callbacks switch it between loading and
     * success, and onReload uses it for the no-network state.
     */
    private ViewStateListener mViewStateListener = null;

    /**
     * One name serves both directions: the JavaScript object is registered under it, and every
     * callHandler call in this class sends to it.
     */
    private static final String DSBRIDGE_METHOD = "system";
    /**
     * Key for the nested payload in login and bind results; payResult writes the same literal
     * "request" directly.
     */
    private static final String KEY_WEB_RESULT = "request";

    /**
     * Single-Uri callback from the pre-5.0 openFileChooser path; it is set to null after delivery
     * so one chooser request gets exactly one answer.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Uri-array callback from onShowFileChooser; it is answered and nulled by setUploadMessage,
     * clearUpLoadMessage or takeSuccess.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PICTURE_CUT = 3;

    /**
     * Source image for cropPhoto; handleImageOnKitKat or handleImageBeforeKitKat must set it
     * before the crop intent is built.
     */
    private Uri imageUri;           // 图片地址

    private TakePhoto takePhoto;//从相机或者相册获取图片

    /**
     * Request codes that onActivityResult branches on; activities started for these results must
     * use exactly these values.
     */
    public static final int REQUEST_LOGIN_CODE = 1000;
    public static final int REQUEST_PAY_TAOBAO = 1001;
    public static final int REQUEST_PAY_DIGITAL_RMB = 1002; //数字人民币充值

    private WeChatPresenter mWeChatPresenter = null;
    /**
     * Passed to the picker as the previous selection; compressImages iterates it and needs it
     * non-null.
     */
    private ArrayList<ImageItem> mShowImages = null;

    /**
     * Sets only the "url" extra, so the new screen starts with no title extra and fromAd false.
     */
    public static void startWebView(Context context, String url) {
        Intent dswebview = new Intent(context, DsWebViewActivity.class);
        dswebview.putExtra("url", url);
        MyLogger.d(TAG, "startWebView url:" + url);
        context.startActivity(dswebview);
    }

    /**
     * Static handle to the live activity, set in onCreate and nulled in onDestroy.
     */
    public static DsWebViewActivity INSTANCE = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_webview);
        // Must run before any use of templateTitle or dwebView, which are null until bound.
        ButterKnife.bind(this);
        INSTANCE = this;
        mContext = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_black), 0);
        // Routes payment outcomes to the onPay* methods below; onDestroy clears the handler again.
        PayResultHandler.getInstance().setPayResultListener(this);
        //接收传递过来的参数
        if (getIntent() != null) {
            // An empty or missing extra leaves url null, and the empty check further down then
            // finishes the activity.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
                url = getIntent().getStringExtra("url");
            }
            // A missing title extra passes null here; onReceivedTitle later replaces the text with
            // the page title.
            templateTitle.setTitleText(getIntent().getStringExtra("title"));
            fromAd = getIntent().getBooleanExtra("fromAd", false);
        }

        //通过深链打开时，从uri参数loadUrl中读取要加载的地址
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        String action = intent.getAction();
        String data = intent.getDataString();
        MyLogger.i(TAG, "onCreate: scheme:" + scheme);
        MyLogger.i(TAG, "onCreate: uri:" + uri);
        MyLogger.i(TAG, "onCreate: action:" + action);
        MyLogger.i(TAG, "onCreate: data:" + data);
        // Only for intents with data: the loadUrl parameter wins over any extra. If isAppUrl
        // rejects it, url becomes null and the empty check below calls finish(), so a deep link
        // cannot open an outside host here.
        if (uri != null) {
            MyLogger.i(TAG, "onCreate: getHost:" + uri.getHost());
            MyLogger.i(TAG, "onCreate: getQuery:" + uri.getQuery());
            String loadUrl = uri.getQueryParameter("loadUrl");
            MyLogger.i(TAG, "onCreate: params:" + loadUrl);
            url = DsBridgeJavaScriptFunction.isAppUrl(loadUrl) ? loadUrl : null; //loadUrl，只打开本应用后台的页面
        }

        //初始化页面状态切换
        mViewStateListener = StateManager.init(this, dwebView, this);
        MyLogger.i(TAG, "onCreate: url" + url);
        if (TextUtils.isEmpty(url)) {
            // finish() only schedules closing the activity, so the setup below still runs for this
            // instance.
            finish();
        } else if (url.contains("arbitrate/arbitrate.html")) {
            //对应仲裁页面右上角客服页面设置
            templateTitle.setMoreImg(R.drawable.online_customer_server_black);
            templateTitle.setMoreImgAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DsWebViewActivity.class);
                    intent.putExtra("url", Config.ONLINE_CUSTOMER_SERVER);
                    startActivity(intent);
                }
            });
            templateTitle.setTitleText(getString(R.string.online_customer_service));
        }

        // Captured photos come back through takeSuccess, takeFail or takeCancel, with compression
        // switched on here.
        takePhoto = getTakePhoto();
        takePhoto.setTakePhotoOptions(CameraUtils.getConfigTakePhotoOption());
        takePhoto.onEnableCompress(CameraUtils.configCompress(), true);

        // Loads url with the map from CommonUtil.getVersionInfo as extra request headers, or shows
        // the no-network state when offline.
        onReload();

        // Page calls to the "system" namespace go to DsBridgeJavaScriptFunction, which gets this
        // activity and the web view.
        dwebView.addJavascriptObject(new DsBridgeJavaScriptFunction(this, this, dwebView), DSBRIDGE_METHOD);

        dwebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        dwebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 这个方法回掉，用来得到网页的标题，并且动态设置activity的名称
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (templateTitle != null) {
                    MyLogger.i(TAG, "onReceivedTitle: " + title);
                    templateTitle.setTitleText(title);
                }
            }

            /**
             * 网页进度改变
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                MyLogger.i(TAG, "onProgressChanged: " + newProgress);
            }

            /**
             * mContext为空时拦截window.alert，否则使用默认处理
             * @param view
             * @param url
             * @param message
             * @param result
             * @return
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // mContext is assigned early in onCreate, so the default dialog path normally
                // applies; returning true tells WebView the alert was already handled, so nothing
                // is shown.
                if (mContext != null) {
                    return super.onJsAlert(view, url, message, result);
                } else {
                    return true;
                }
            }

            // These three overloads have no @Override because they are not public WebChromeClient
            // API; older WebView versions called them by signature. All of them ignore acceptType
            // and capture and open the same image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);

            }

            // Returning true commits to calling filePathCallback later; setUploadMessage,
            // clearUpLoadMessage or takeSuccess supply that value.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });

        dwebView.setWebViewClient(new WebViewClient() {

            /**
             * 只允许http/https链接在当前WebView中加载
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test is only for logging: a navigation without a tapped link (empty
                // extra or UNKNOWN_TYPE) is logged under the redirect tag, and the decision below
                // does not depend on it.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (TextUtils.isEmpty(hitTestResult.getExtra())
                        || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {

                    MyLogger.e("重定向", "重定向: " + hitTestResult.getType()
                            + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                    MyLogger.e("重定向", "GetURL: " + view.getUrl()
                            + "\ngetOriginalUrl()" + view.getOriginalUrl());

                    MyLogger.d("重定向", "URL: " + url);
                }

                // http and https URLs load in this same view. Any other scheme returns true, which
                // tells WebView not to load it, and nothing else opens it here; for example a tel:
                // link is dropped.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLogger.i(TAG, "onPageStarted: " + url);
                if (mViewStateListener != null) {
                    mViewStateListener.showLoading();
                }
            }

            /**
             * 页面加载结束
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mViewStateListener != null) {
                    mViewStateListener.showSuccess();
                }
            }

            /**
             * 网页加载失败错误回掉
             * @param view
             * @param request
             * @param error
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load and HTTP errors are only logged, so the view state comes entirely from
                // onPageStarted and onPageFinished.
                super.onReceivedError(view, request, error);
                MyLogger.i(TAG, "onReceivedError: " + error);
            }

            /**
             * 网络错误回掉
             * @param view
             * @param request
             * @param errorResponse
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                // fastjson serializes the request and response objects into the log line.
                MyLogger.i(TAG, "onReceivedHttpError WebResourceRequest: " + JSON.toJSONString(request));
                MyLogger.i(TAG, "onReceivedHttpError WebResourceResponse: " + JSON.toJSONString(errorResponse));

                super.onReceivedHttpError(view, request, errorResponse);
            }

            /**
             * SSL错误回掉，证书无效时不继续访问
             * Notify the host application that an SSL error occurred while loading a resource.
             */
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                MyLogger.e(TAG, "onReceivedSslError error:" + error.toString());
                // Cancelling stops the load of any resource with a certificate problem and gives
                // the user no prompt to continue.
                handler.cancel();
            }
        });

        // Fixing text zoom at 100 keeps the system font-size setting from scaling page text.
        dwebView.getSettings().setTextZoom(100);
        // Back handling takes the first matching step: go back in web history; else, if the
        // starting url is FAILURE_URL or SUCCESSED_URL, open the order list; else, if fromAd, open
        // MainSupportActivity; otherwise just finish.
        templateTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dwebView != null) {
                    if (dwebView.canGoBack()) {
                        dwebView.goBack();
                    } else {
                        //如果是另外两个页面
                        if (TextUtils.equals(url, Config.FAILURE_URL)
                                || TextUtils.equals(url, Config.SUCCESSED_URL)) {
                            showOrderList();

                        } else {
                            if (fromAd) {
                                Intent intent = new Intent(DsWebViewActivity.this, MainSupportActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same order as the title back button, except that FAILURE_URL and SUCCESSED_URL
        // get no order-list redirect and fall through to the default key handling.
        if (dwebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dwebView.goBack();//返回上一层
            return true;
        } else if (fromAd && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainSupportActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showOrderList() {
        // Starts a fresh instance at URL_NEW_WEB_ORDER and finishes this one, so back from the
        // order list does not return to the result page.
        Intent intent = new Intent(DsWebViewActivity.this, DsWebViewActivity.class);
        intent.putExtra("url", Config.URL_NEW_WEB_ORDER);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // destroy() comes last because the WebView cannot be used afterwards; clearCache(false)
        // clears only the in-memory cache and leaves disk files in place.
        TltLoaderManager.closeLoadingDialog();
        if (dwebView != null) {
            dwebView.setVisibility(View.GONE);
            dwebView.clearCache(false);
            dwebView.stopLoading();
            dwebView.onPause();
            dwebView.removeAllViews();
            dwebView.destroy();
        }

        //销毁掉当前的静态对象
        if (INSTANCE != null) {
            INSTANCE = null;
        }
        // Detaches the pay listener registered in onCreate so later payment outcomes no longer
        // reach this activity.
        PayResultHandler.getInstance().clear();
        super.onDestroy();
    }

    /**
     * 隐藏标题栏
     */

    @Override
    public void hideTitle() {
        if (templateTitle != null) {
            templateTitle.post(new Runnable() {
                @Override
                public void run() {
                    templateTitle.setVisibility(View.GONE);
                    MyLogger.i(TAG, "run: hideTitle");
                }
            });
        }
    }

    @Override
    public void showTitle() {
        if (templateTitle != null) {
            templateTitle.post(new Runnable() {
                @Override
                public void run() {
                    templateTitle.setVisibility(View.VISIBLE);
                    MyLogger.i(TAG, "run: hideTitle");
                }
            });
        }
    }

    @Override
    public void showShareBtn(boolean showShareFlag, ShareModel shareModel) {
        if (shareModel == null) {
            ToastUtil.warning(this, "分享参数为空");
            return;
        }

        if (templateTitle != null) {
            templateTitle.post(new Runnable() {
                @Override
                public void run() {
                    templateTitle.setMoreImg(R.drawable.icon_share);
                    templateTitle.setMoreImgshowFlag(showShareFlag);
                    templateTitle.setMoreImgAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShareUtils.share(DsWebViewActivity.this, shareModel);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showSubmitBtn(boolean showSubmitFlag, String text, String action, String color) {
        if (templateTitle != null) {
            templateTitle.post(new Runnable() {
                @Override
                public void run() {
                    templateTitle.setMoreTextshowFlag(showSubmitFlag);
                    templateTitle.setMoreTextContext(text);
                    templateTitle.setMoreTextColor(color);

                    templateTitle.setMoreTextAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject bindObject = new JSONObject();
                            bindObject.put("action", action);

                            dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{bindObject}, new OnReturnValue<String>() {
                                @Override
                                public void onValue(String retValue) {
                                    MyLogger.i(TAG, "onValue: " + retValue);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Keeps the pre-5.0 callback so a later setUploadMessage or clearUpLoadMessage can answer it.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        MyLogger.i(TAG, "openFileChooser");
        mUploadMessage = uploadMsg;
        checkPermission();
    }

    /**
     * Same as openFileChooserImpl, but for the Uri-array callback used from Android 5.0 on.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        MyLogger.i(TAG, "openFileChooser");
        mUploadMessageForAndroid5 = uploadMsg;
        checkPermission();
    }

    /**
     * Granting the external-image permission opens the picker; denial answers any pending callback
     * with null so the page's file input is not left waiting.
     */
    private void checkPermission() {
        PermissionRequest request = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                getPictureDialog();
            }

            @Override
            public void onFailure(List<String> list) {
                clearUpLoadMessage();
            }
        });
        request.request(PermissionRequest.getExternalImage(), this, getString(R.string.picture_apply_permission_describe), getString(R.string.picture_apply_permission_describe));
    }


    /**
     * 选择一张图片，压缩后回传给网页
     */

    protected void getPictureDialog() {
        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.PNG);
        mimeTypes.add(MimeType.GIF);
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.BMP);
        mimeTypes.add(MimeType.WEBP);

        mWeChatPresenter = new WeChatPresenter();
        ImagePicker.withMulti(mWeChatPresenter)//指定presenter
                .setMaxCount(1)//最大选择图片数量
                .setColumnCount(4)//列表页每行显示条目数
                .setOriginal(true)
                .mimeTypes(mimeTypes)
                .setDefaultOriginal(false)
                .setPreviewVideo(false)//是否支持预览视频
                .showCamera(true)// 是否显示摄像头
                .setPreview(true)// 是否进入预览页面
                .setVideoSinglePick(false)//视频单选
                .setSinglePickWithAutoComplete(false)//单选后是否自动完成
                .setSinglePickImageOrVideoType(false)//是否为视频或者图片单选
                .setLastImageList(mShowImages)  //记住最后一次选择的图片或文件集合
                .pick(this, new OnImagePickCompleteListener2() {//选择结果回调
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> fileItems) {
                        // A successful compression with a null file delivers nothing; a
                        // compression error answers the callback with null.
                        CompressListener<File> compressListener = new CompressListener<File>() {
                            @Override
                            public void onStar() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                if (file != null) {
                                    MyLogger.d(TAG, "compressImages run fileName: " + file.getName());
                                    MyLogger.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                                    MyLogger.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(file));
                                    Uri uri = Uri.fromFile(file);
                                    setUploadMessage(uri);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                clearUpLoadMessage();
                            }
                        };

                        // An empty result list triggers neither compression nor a callback answer.
                        if (!CollectionUtils.isEmpty(fileItems)) {
                            ImageItem imageItem = fileItems.get(0);
                            //若为Android Q及以上版本时，将URI转换为实际文件路径，便于压缩
                            if (Build.VERSION.SDK_INT >= 29) {
                                if (imageItem.getUri() != null) {
                                    String filePath = cacheMediaFile(mContext, imageItem.getUri() + "", imageItem.getPath());
                                    imageItem.setPath(filePath);
                                }
                            }
                            //压缩并发送文件
                            ImageCompressUtils.compress(mContext, imageItem.getPath(), compressListener);
                        }
                    }

                    @Override
                    public void onPickFailed(PickerError error) {
                        // A picker failure shows the message and answers the page with null.
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                        setUploadMessage(null);
                    }
                });
    }

    /**
     * 根据Uri拷贝媒体文件
     *
     * @param context
     * @param uriStr
     * @param originalFilePath
     * @return
     */
    private String cacheMediaFile(Context context, String uriStr, String originalFilePath) {
        if (originalFilePath.contains(context.getPackageName())) {
            return originalFilePath;
        }
        String filePath = null;
        if (!TextUtils.isEmpty(uriStr)) {
            // Takes the suffix from the last dot, so a path ending in "IMG_1.jpg" gives ".jpg",
            // and a path with no dot gives no extension.
            int position = originalFilePath.lastIndexOf(".");
            String suffix = "";
            if (position != -1) {
                suffix = originalFilePath.substring(position);
            }
            filePath = UriUtils.getCacheDir(context) + File.separator + MD5Utils.getMD5(uriStr) + suffix;
            File cacheFile = new File(filePath);
            if (!cacheFile.exists()) {
                UriUtils.copyFileToDir(context, uriStr, filePath);
            }
        }
        Log.d(TAG, "cache filePath: " + filePath);
        Log.d(TAG, "cacheMediaFile: " + FileUtils.getSize(filePath));
        return filePath;
    }

    /**
     * Compresses every path in mShowImages as one batch and replaces each item's path with its
     * compressed file.
     */
    private void compressImages() {
        List<String> listPath = new ArrayList<>();
        for (ImageItem imageItem : mShowImages) {
            MyLogger.d(TAG, "compressImages fileName: " + imageItem.getId());
            MyLogger.d(TAG, "compressImages filePath: " + imageItem.getPath());
            MyLogger.d(TAG, "compressImages fileSize: " + FileUtils.getSize(new File(imageItem.getPath())));
            listPath.add(imageItem.getPath());
        }

        ImageCompressUtils.compress(mContext, listPath, new CompressListener<List<File>>() {
            @Override
            public void onStar() {
            }

            @Override
            public void onSuccess(List<File> fileList) {

                // A count mismatch or empty result only shows an error toast; no upload callback
                // is answered on this path.
                if (mShowImages.size() != fileList.size() || fileList.isEmpty()) {
                    ToastUtil.error(mContext, "压缩文件数量不匹配，压缩错误");
                    return;
                }

                for (int index = 0; index < mShowImages.size(); index++) {
                    File file = fileList.get(index);
                    MyLogger.d(TAG, "compressImages run fileName: " + file.getName());
                    MyLogger.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                    MyLogger.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(file));

                    if (file != null) {
                        mShowImages.get(index).setPath(file.getAbsolutePath());
                        Uri uri = Uri.fromFile(file);
                        setUploadMessage(uri);
                        // Clearing the list inside the loop makes size() zero, so the loop ends
                        // after the first file and only that Uri reaches the page.
                        mShowImages.clear();
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.error(mContext, error);
            }
        });
    }


    /**
     * Answers whichever callback is pending and nulls it, so a second call cannot reach the same
     * callback. A null uri reaches the 5.0+ callback as null rather than as an array holding null,
     * which the page sees as a cancel.
     */
    private void setUploadMessage(Uri uri) {
        //兼容5.0以下
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        //兼容5.0及以上
        if (mUploadMessageForAndroid5 != null) {
            if (null == uri) {
                mUploadMessageForAndroid5.onReceiveValue(null);
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
            }

            mUploadMessageForAndroid5 = null;
        }
    }


    /***
     * 使用框架来获取图像
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.i(TAG, "takeSuccess: " + result);
        //基于本地相机生成的文件压缩
        ArrayList<TImage> images = result.getImages();
        CompressImageImpl.of(mContext, CameraUtils.configCompress(), images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                Log.i(TAG, "onCompressSuccess: getCompressPath" + images.get(0).getCompressPath());
                com.privoza.tlt.utils.FileUtils fileUtils = new com.privoza.tlt.utils.FileUtils();
                File mImageCompress = fileUtils.createFile(images.get(0).getCompressPath());

                Log.i(TAG, "onCompressSuccess: file size" + FileUtils.getSize(mImageCompress));
                Uri uri = Uri.fromFile(mImageCompress);
                if (uri != null) {
                    //兼容5.0以下
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    }
                    //兼容5.0及以上
                    if (mUploadMessageForAndroid5 != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                        mUploadMessageForAndroid5 = null;
                    }
                }

            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                Log.e(TAG, "onCompressFailed: " + msg);
                clearUpLoadMessage();
                ToastUtil.warning(mContext, msg);
            }
        }).compress();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtil.error(this, msg);
        clearUpLoadMessage();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        clearUpLoadMessage();
    }

    /**
     * Sends null to both callbacks, the cancel signal WebView expects for any unfinished chooser
     * request.
     */
    private void clearUpLoadMessage() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Opens the system gallery for images under REQUEST_PICK_IMAGE.
     */
    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Builds a square 1:1 crop of imageUri that writes a JPEG to AVATAR_IMAGE_FILE_LOCATION. With
     * return-data false the result is the output file, not a bitmap extra.
     */
    private void cropPhoto() {
        // 裁剪图片意图
        Log.i(TAG, "缩略图保存地址:" + Config.AVATAR_IMAGE_FILE_LOCATION);
        com.privoza.tlt.utils.FileUtils fileUtils = new com.privoza.tlt.utils.FileUtils();
        File destFile = fileUtils.createFile(Config.AVATAR_IMAGE_FILE_LOCATION);
        //裁剪过的图片的输出Uri
        Uri outputUri = Uri.fromFile(destFile);
        Intent cropIntent = new Intent("com.android.camera.action.CROP"); //调剪切
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");        // 开启剪裁
        cropIntent.putExtra("aspectX", 1);         // 宽高比例
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);    //裁剪结果不通过data返回
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri); // 剪切后的图片输出Uri
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //输出格式
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, REQUEST_PICTURE_CUT);
    }

    /**
     * Stores the returned URI and starts the crop. Media-provider document ids have the form
     * type:id, so splitting "image:42" on ":" gives "42" at index 1. cropPhoto itself works from
     * imageUri as returned.
     */
    private void handleImageOnKitKat(Intent data) {
        if (data != null) {
            imageUri = data.getData();
            // 根据不同的Uri进行不同的解析
            if (DocumentsContract.isDocumentUri(mContext, imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                }
            }

            cropPhoto();
        }
    }

    /**
     * Same as handleImageOnKitKat without the document-id parsing; the returned URI goes straight
     * to the crop.
     */
    private void handleImageBeforeKitKat(Intent data) {
        if (data != null) {
            imageUri = data.getData();

            cropPhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored; the login state is read again from preferences instead.
        if (requestCode == REQUEST_LOGIN_CODE) {
            JSONObject bindObject = new JSONObject();

            boolean login_flay = PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name());

            JSONObject loginObject = new JSONObject();
            loginObject.put("loginResult", login_flay);

            TokenModel tokenModel = new TokenModel();
            // Tokens are filled only when logged in and the current page passes isAppUrl;
            // otherwise an empty TokenModel is serialized.
            if (login_flay && DsBridgeJavaScriptFunction.isAppUrl(dwebView.getUrl())) { // 令牌只交给本应用后台的页面
                OtherProfile otherProfile = OtherProfileHandler.getInfo();
                if (otherProfile != null) {
                    tokenModel.setAccessToken(otherProfile.getAccessToken());
                    tokenModel.setRefreshToken(otherProfile.getRefreshToken());
                }
            }

            // The token goes in as a JSON string inside the object, giving
            // {"action":"loginResult","request":{"loginResult":true,"token":"{...}"}}.
            loginObject.put("token", JSON.toJSONString(tokenModel));

            //json对象装载到另一个json对象中
            bindObject.put("action", "loginResult");
            bindObject.put(KEY_WEB_RESULT, loginObject);
            // 不记录令牌内容
            Log.i(TAG, "onActivityResult: loginResult " + login_flay);
            dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{bindObject}, new OnReturnValue<String>() {

                @Override
                public void onValue(String retValue) {
                    Log.i(TAG, "onValue: " + retValue);
                }
            });
        } else if (requestCode == REQUEST_PAY_TAOBAO) {
            // Returning from REQUEST_PAY_TAOBAO reports in-progress, which payResult sends to the
            // page as false.
            PayResultHandler.getInstance().onPaying();
        } else if (requestCode == REQUEST_PAY_DIGITAL_RMB) {
            // A digital RMB top-up result closes this screen.
            ActivityUtils.finishActivity(this);
        }

    }

    @Override
    public void onReload() {
        if (CommonUtil.isNetworkAvailable(mContext)) {
            //配置url需要的参数
            dwebView.loadUrl(url, CommonUtil.getVersionInfo(mContext));
        } else {
            mViewStateListener.showNoNetWork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPlatForm(UserEventMessage event) {
        if (event != null) {
            UserEvent userEvent = event.getKey();
            switch (userEvent) {
                case BIND_THIRD_PLAT_FORM:
                    if (dwebView != null) {
                        // Uses "name", and falls back to "screen_name" when "name" is empty.
                        String name = (String) event.getData().get("name");
                        if (TextUtils.isEmpty(name)) {
                            name = (String) event.getData().get("screen_name");
                        }

                        // Sends
                        // {"action":"bindResult","request":{"nickName":name,"plat_form":"plat_form_wechat"}};
                        // the platform value is always that fixed string.
                        JSONObject bindObject = new JSONObject();
                        bindObject.put("action", "bindResult");
                        JSONObject subObject = new JSONObject();
                        subObject.put("nickName", name);
                        subObject.put("plat_form", "plat_form_wechat");
                        bindObject.put(KEY_WEB_RESULT, subObject);

                        dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{bindObject}, new OnReturnValue<String>() {

                            @Override
                            public void onValue(String retValue) {
                                MyLogger.d(TAG, "bindPlatForm retValue: " + retValue);
                                MyLogger.d(TAG, "bindPlatForm bindObject: " + bindObject.toJSONString());
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 支付结果返回
     *
     * @param payResult
     */
    private void payResult(boolean payResult) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "payResult");
        jsonObject.put("request", payResult);//true: 支付或兑换成功；false：支付或兑换失败

        dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{jsonObject}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                MyLogger.i(TAG, "onValue: " + retValue);
            }
        });
    }

    /**
     * 支付成功回调
     */
    @Override
    public void onPaySuccess() {
        payResult(true);
    }

    /**
     * 支付失败回调
     */
    @Override
    public void onPayFail() {
        payResult(false);
    }

    /**
     * 支付取消结果返回
     */
    @Override
    public void onPayCancel() {
        payResult(false);
    }

    /**
     * 支付处理中回调结果
     */
    @Override
    public void onPaying() {
        // An in-progress payment reaches the page as false, the same value as a failure.
        payResult(false);
    }

    /**
     * 支付网络错误
     */
    @Override
    public void onPayConnectError() {
        payResult(false);
    }

    /**
     * 其他支付方式错误
     */
    @Override
    public void onPayOtherError() {
        payResult(false);
    }
}
