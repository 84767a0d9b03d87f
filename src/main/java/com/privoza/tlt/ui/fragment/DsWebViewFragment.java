/*
 * Hosts a DSBridge WebView that loads a URL given through fragment arguments and lets the page
 * drive the native title bar, file uploads, login, binding and payment results. newInstance stores
 * the url and title. onBindView registers this fragment with the shared PayResultHandler and wires
 * the back button. onLazyInitView reads the arguments, registers the bridge object under "system",
 * starts the load through onReload and installs the chrome and view clients. Results go back to
 * the page as JSON objects with an "action" field, sent through callHandler on the same "system"
 * name. A page file input flows through permission, a one-image picker, an optional cache copy and
 * compression before a single Uri answers the stored callback.
 */
package com.privoza.tlt.ui.fragment;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.lib.video.utils.MD5Utils;
import com.lib.video.utils.UriUtils;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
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
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DsBridgeJavaScriptFunction;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.compress.CompressListener;
import com.privoza.tlt.utils.compress.ImageCompressUtils;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.storge.PreferenceUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * The fragment is handed to DsBridgeJavaScriptFunction in onLazyInitView. The TitleListener
 * methods below post their view work to the title view, so they do not depend on the thread that
 * calls them.
 */
public class DsWebViewFragment extends BaseFragment implements TitleListener,
        CustomerOnReloadListener, IPayResultListener {

    private static final String TAG = "DsWebViewFragment";

    @BindView(R.id.webview_title)
    TemplateTitle                       templateTitle;

    @BindView(R.id.statusbarutil_fake_status_bar_view)
    View                                fakeBarView;

    @BindView(R.id.webview)
    DWebView                            dwebView                = null;


    /**
     * Key under which onFragmentResult nests the login result. bindPlatForm and payResult write
     * the same "request" literal directly.
     */
    private static final String         KEY_WEB_RESULT          = "request";
    /**
     * Request codes passed to startActivityForResult by the album and crop helpers.
     * onFragmentResult only matches the two public codes below.
     */
    private static final int            REQUEST_PICK_IMAGE      = 1;
    private static final int            REQUEST_CAPTURE         = 2;
    private static final int            REQUEST_PICTURE_CUT     = 3;
    /**
     * Matched in onFragmentResult. The login code makes the fragment send a loginResult message to
     * the page, and the pay code is forwarded to PayResultHandler.onPaying.
     */
    public static final int             REQUEST_LOGIN_CODE      = 1000;
    public static final int             REQUEST_PAY_TAOBAO      = 1001;
    /**
     * Used both as the namespace of the registered JavaScript object and as the handler name for
     * every callHandler to the page.
     */
    private static final String         DSBRIDGE_METHOD         = "system";

    /**
     * Set from the picked intent's data by the handleImage helpers and read by cropPhoto as the
     * image to crop, so it must be assigned before cropPhoto runs.
     */
    private Uri                         imageUri;

    private String                      url                     = null;
    private Context                     mContext                = null;
    private ViewStateListener           mViewStateListener      = null;
    /**
     * Replaced by a new instance each time getPictureDialog opens the picker.
     */
    private WeChatPresenter             mWeChatPresenter        = null;
    /**
     * Passed to the picker as its previous selection and iterated by compressImages. It starts as
     * null.
     */
    private ArrayList<ImageItem>        mShowImages             = null;

    /**
     * The pending file-chooser callbacks: the single-Uri form comes from the legacy
     * openFileChooser overloads and the array form from onShowFileChooser. setUploadMessage and
     * clearUpLoadMessage answer each one at most once and then null it. A callback left unanswered
     * can keep the page's file input from opening again.
     */
    public ValueCallback<Uri>           mUploadMessage;
    public ValueCallback<Uri[]>         mUploadMessageForAndroid5;


    /**
     * Stores the URL and title under the "url" and "title" keys that onLazyInitView reads back.
     */
    public static final DsWebViewFragment newInstance(String url, String title) {
        DsWebViewFragment dsWebViewFragment = new DsWebViewFragment();
        Bundle bundle = new Bundle() ;
        bundle.putString("url", url);
        bundle.putString("title", title);
        dsWebViewFragment.setArguments(bundle);
        return dsWebViewFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when BaseFragment's onCreate
        // runs.
        setNeedViewState(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object setLayout() {
        return  R.layout.activity_ds_webview ;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        // The hosting activity serves as the context for toasts, the network check, the picker
        // callbacks and the cache copy.
        mContext = getActivity();

        // The shared handler's listener becomes this fragment, so the IPayResultListener methods
        // below turn pay outcomes into payResult messages. onDestroyView calls clear on the same
        // handler.
        PayResultHandler.getInstance().setPayResultListener(this);
        // The title bar starts hidden and appears only when showTitle is called.
        templateTitle.setVisibility(View.GONE);
        templateTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first walks back through the WebView history and pops the
                // fragment only when there is no page to go back to.
                if(dwebView != null) {
                    if(dwebView.canGoBack()) {
                        dwebView.goBack();
                    }else {
                        pop();
                    }

                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // These are the arguments written by newInstance. Without them, url stays null and the
        // empty check below shows a warning.
        Bundle mBundle = getArguments();
        if(mBundle != null) {
            url = mBundle.getString("url");
            templateTitle.setTitleText(mBundle.getString("title"));
        }

        // Creates the loading, success and no-network state controller around dwebView. It must
        // exist before onReload runs, because onReload calls showNoNetWork on it without a null
        // check.
        mViewStateListener = StateManager.init(getActivity(), dwebView, this);

        MyLogger.i(TAG, "onCreate: url" + url);

        if (TextUtils.isEmpty(url)) {
            ToastUtil.warning(getActivity(), "url is null");
        } else if(url.contains("arbitrate/arbitrate.html")) {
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

        // The bridge object is registered before onReload starts the first load. The page's calls
        // under "system" reach it, and it also receives this fragment and the WebView.
        dwebView.addJavascriptObject(new DsBridgeJavaScriptFunction(getActivity(), this, dwebView), DSBRIDGE_METHOD);//注册到WebView中方法
        dwebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Starts the load, or shows the no-network state, before the two clients below are
        // installed.
        onReload();
        initWebChromeClient();
        initWebViewClient();

        dwebView.getSettings().setTextZoom(100); // 防止用户调节字体大小后影响页面
    }


    /**
     * Forwards the page title to the title bar and routes every file-input request, old or new
     * API, into the shared permission and picker path.
     */
    public void initWebChromeClient(){
        dwebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The null check skips the title update when the bound title view is absent.
                if(templateTitle != null) {
                    MyLogger.i(TAG, "onReceivedTitle: " + title);
                    templateTitle.setTitleText(title);
                }

            }

            //刷新进度等等
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                MyLogger.i(TAG, "onProgressChanged: "  + newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // With a context, the default alert handling runs. Without one, returning true
                // tells WebView the app has handled the alert, so no default dialog is shown.
                if(mContext != null) {
                    return super.onJsAlert(view, url, message, result);
                }else {
                    return true;
                }
            }

            // These three overloads carry no @Override because they are not in the public
            // WebChromeClient API, and older WebView versions find them by signature. All of them
            // ignore acceptType and capture and take the same single-Uri path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                ///5.0以下
                openFileChooserImpl(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
                openFileChooserImpl(uploadMsg);
            }

            // fileChooserParams is ignored. Returning true tells WebView that filePathCallback
            // will be answered later, which setUploadMessage or clearUpLoadMessage does once the
            // picker flow ends.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                openFileChooserImplForAndroid5(filePathCallback);



                return true;
            }

        });
    }

    /**
     * Keeps http and https navigation inside this WebView, ties page start and finish to the state
     * view, logs load errors and cancels on any SSL error.
     */
    public void initWebViewClient(){
        dwebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty hit-test extra or UNKNOWN_TYPE means the navigation did not come from a
                // tapped link, for example a redirect. That case is only logged.
                WebView.HitTestResult result = view.getHitTestResult();
                if (TextUtils.isEmpty(result.getExtra()) || result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    //寻找重定向
                    MyLogger.e("重定向", "重定向: " + result.getType() + " && EXTRA（）" + result.getExtra()  + "------");
                    MyLogger.e("重定向", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                    MyLogger.d("重定向", "URL: " + url);
                }

                // http and https URLs are loaded into the same WebView. Any other scheme, such as
                // "tel:123", returns true, so WebView does not load it and nothing else handles it
                // here.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    view.loadUrl(url);
                    return false;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLogger.i(TAG, "onPageStarted: " + url);

                // Every navigation, the first load included, switches the state view to loading
                // here and back to success in onPageFinished.
                if(mViewStateListener != null) {
                    mViewStateListener.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(mViewStateListener != null) {
                    mViewStateListener.showSuccess();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // The request and response are serialized with fastjson only for logging. The
                // default handling still runs afterwards.
                MyLogger.i(TAG, "onReceivedHttpError WebResourceRequest: " +JSON.toJSONString(request));
                MyLogger.i(TAG, "onReceivedHttpError WebResourceResponse: " +JSON.toJSONString(errorResponse));
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                MyLogger.i(TAG, "onReceivedError: " +error);
            }

            //重写 回调函数 自己处理
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // No branch calls proceed, so every certificate problem ends that load.
                MyLogger.e(TAG, "onReceivedSslError error:" + error.toString());
                handler.cancel(); // 证书无效时不继续访问

            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Hardware back follows the WebView history first. Only at the first page does it fall
        // through to the base class handling.
        if(dwebView.canGoBack()) {
            dwebView.goBack();
            return true;
        }else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroyView() {

        // Closes any loading dialog that is still open before the view goes away.
        TltLoaderManager.closeLoadingDialog();

        if(dwebView != null) {
            dwebView.setVisibility(View.GONE);	//先隐藏
            // Passing false clears only the in-memory cache and keeps the disk cache files.
            dwebView.clearCache(false);
            dwebView.stopLoading();
            dwebView.onPause();

            // destroy comes last because no other call on the WebView is valid after it.
            dwebView.destroy();
        }

        // Counterpart to setPayResultListener in onBindView, run before the base class tears down
        // the view.
        PayResultHandler.getInstance().clear();

        super.onDestroyView();
    }

    @Override
    public void hideTitle() {
        if(templateTitle != null) {
            // Posting to the title view runs the change on the main thread even when this callback
            // comes from a bridge thread.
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
        if(templateTitle != null) {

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
    public void showShareBtn(final boolean showShareFlag, final ShareModel shareModel) {

        // A null share model only produces a warning toast, and the title bar is left unchanged.
        if(shareModel == null) {
            ToastUtil.warning(getActivity(), "分享参数为空");
            return;
        }

        if(templateTitle != null) {

            templateTitle.post(new Runnable() {
                @Override
                public void run() {
                    // Replaces the "more" icon and its click action with share. This overwrites
                    // the customer-service action set in onLazyInitView for arbitration pages.
                    templateTitle.setMoreImg(R.drawable.icon_share);
                    templateTitle.setMoreImgshowFlag(showShareFlag);
                    templateTitle.setMoreImgAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareUtils.share(getActivity(), shareModel);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void showSubmitBtn(final boolean showSubmitFlag,
                              final String text,
                              final String action,
                              final String color) {

        if(templateTitle != null) {

            templateTitle.post(new Runnable() {
                @Override
                public void run() {
                    // Each tap sends {"action": action} back to the page's "system" handler, so
                    // the page decides what the button does. For example, action "save" sends
                    // {"action":"save"}.
                    templateTitle.setMoreTextshowFlag(showSubmitFlag);
                    templateTitle.setMoreTextContext(text);
                    templateTitle.setMoreTextColor(color);
                    templateTitle.setMoreTextAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject object = new JSONObject();
                            object.put("action", action);
                            dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{object}, new OnReturnValue<String>() {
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
     * Only stores the callback and asks for permission. The answer arrives later through the
     * picker flow or a denial.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        MyLogger.i(TAG, "openFileChooser");
        mUploadMessage = uploadMsg;
        checkPermission();
    }
    /**
     * Same as above for the Uri[] callback used by onShowFileChooser.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        MyLogger.i(TAG, "openFileChooser");
        mUploadMessageForAndroid5 = uploadMsg;
        checkPermission();
    }


    /**
     * Requests the permissions from PermissionRequest.getExternalImage. If they are granted, the
     * picker opens. If they are denied, both pending callbacks are answered with null so the
     * page's file input is released.
     */
    private void checkPermission() {
        new PermissionRequest(getActivity(),
                new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onSuccessful() {
                        getPictureDialog(); ;
                    }

                    @Override
                    public void onFailure(List<String> mDeniedPermissions) {
                        clearUpLoadMessage();
                    }
                })
                .requestInFragment(PermissionRequest.getExternalImage(),
                        this,
                        getString(R.string.picture_apply_permission_describe),
                        getString(R.string.picture_apply_permission_describe));
    }

    /**
     * Opens a single-select picker with a maximum count of one, five image MIME types, a camera
     * button and preview. The chosen file is then copied to the cache when needed, compressed, and
     * delivered as a file Uri.
     */
    protected void getPictureDialog() {

        final Set<MimeType> selectList = new HashSet<>();
        selectList.add(MimeType.PNG);
        selectList.add(MimeType.GIF);
        selectList.add(MimeType.JPEG);
        selectList.add(MimeType.BMP);
        selectList.add(MimeType.WEBP);
        ImagePicker.withMulti(mWeChatPresenter = new WeChatPresenter()/*指定presenter*/)
                .setMaxCount(1)//设置最大数量
                .setColumnCount(4)//设置列数
                .setOriginal(true)//设置是否支持原图
                .mimeTypes(selectList)//设置MimeType
                .setDefaultOriginal(false)//设置默认原图
                .setPreviewVideo(false)//设置是否可预览视频
                .showCamera(true)//设置是是否显示拍照按钮
                .setPreview(true)  //设置是否有预览功能  true或false.
                .setVideoSinglePick(false)  //设置视频选择时是否为单独选择
                .setSinglePickWithAutoComplete(false)//多选模式[setVideoSinglePick = false]下,是否在选择1项后自动返回
                .setSinglePickImageOrVideoType(false) //[多选] [图视不可同选模式]单选图或视频时,是否支持自动返回[默认false]
                .setLastImageList(mShowImages)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A picker failure shows its message and answers the pending callbacks
                        // with null.
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();

                        setUploadMessage(null);
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {

                        CompressListener<File> compressListener = new CompressListener<File>() {
                            @Override
                            public void onStar() {
                            }

                            @Override
                            public void onSuccess(File resultFiles) {
                                //压缩成功
                                if (resultFiles != null) {

                                    MyLogger.d(TAG, "compressImages run fileName: " + resultFiles.getName());
                                    MyLogger.d(TAG, "compressImages run filePath: " + resultFiles.getAbsolutePath());
                                    MyLogger.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(resultFiles));
                                    Uri uri = Uri.fromFile(resultFiles);
                                    setUploadMessage(uri);
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                //错误
                                clearUpLoadMessage();
                            }

                        };


                        //解决android过高不可使用file时候

                        if (!CollectionUtils.isEmpty(items)) {
                            // Only the first item is used, which matches the maximum count of one
                            // set above.
                            ImageItem imageItem = items.get(0);
                            // On API 29 and above, a content Uri is copied into the app cache by
                            // cacheMediaFile, so the compressor receives a plain file path instead
                            // of shared storage.
                            if(Build.VERSION.SDK_INT >= 29 && imageItem.getUri() != null) {
                                imageItem.setPath(cacheMediaFile(mContext,
                                        "" + imageItem.getUri(), imageItem.getPath()));
                            }
                            ImageCompressUtils.compress(mContext, imageItem.getPath(), compressListener);

                        }
                    }
                });
    }

    //android Q以上版本，将沙盒目录下图片拷贝到自定义的目录并转换图片id为Uri path
    //Return the filePath after caching
    private String cacheMediaFile(Context context , String sourceFileUri, String sourceFilePath){

        //已经在同一个包下，不需要拷贝
        if (sourceFilePath.contains(context.getPackageName())){
            return sourceFilePath;
        }

        // The cache name is the MD5 of the URI string plus the source extension. For example, a
        // URI ending in "media/42" with path "/x/IMG_1.jpg" becomes cacheDir + "/" + md5 + ".jpg".
        // An empty URI returns null.
        String localFilePath ;
        String suffix = "" ;
        if (!TextUtils.isEmpty(sourceFileUri)){
            int index = sourceFilePath.lastIndexOf(".");
            // When there is no dot, lastIndexOf returns -1 and the suffix stays empty, so the
            // cache name is the bare MD5.
            suffix = index == -1 ? "" : sourceFilePath.substring(index);
            localFilePath = UriUtils.getCacheDir(context) + File.separator + MD5Utils.getMD5(sourceFileUri) + suffix ;
            // The same URI always maps to the same name, so picking the same image again reuses
            // the earlier copy instead of copying it twice.
            if (!new File(localFilePath).exists()){
                UriUtils.copyFileToDir(context , sourceFileUri , localFilePath) ;
            }
        }else {
            localFilePath = null ;
        }

        Log.d(TAG,"cache filePath: "+localFilePath);
        Log.d(TAG,"cacheMediaFile: "+ FileUtils.getSize(localFilePath));
        return localFilePath ;

    }

    /**
     * Batch counterpart to the single-file compress in getPictureDialog. It gathers every path in
     * mShowImages and compresses them in one call.
     */
    private void compressImages() {

        List<String> videoPath = new ArrayList<>();
        for(ImageItem item : mShowImages) {
            MyLogger.d(TAG, "compressImages fileName: " + item.getId());
            MyLogger.d(TAG, "compressImages filePath: " + item.getPath());
            MyLogger.d(TAG, "compressImages fileSize: " + FileUtils.getSize(new File(item.getPath())));
            videoPath.add(item.getPath());
        }

        ImageCompressUtils.compress(mContext,
                videoPath,
                new CompressListener<List<File>>() {
                    @Override
                    public void onStar() {
                    }

                    @Override
                    public void onSuccess(List<File> resultFiles) {
                        //压缩成功
                        if(mShowImages.size() == resultFiles.size() && mShowImages.size() >0) {
                            for(int i=0; i<mShowImages.size(); i++) {
                                File file = resultFiles.get(i);
                                MyLogger.d(TAG, "compressImages run fileName: " + file.getName());
                                MyLogger.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                                MyLogger.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(file));

                                if(file != null) {
                                    //设置照片
                                    mShowImages.get(i).setPath(file.getAbsolutePath());
                                    Uri uri = Uri.fromFile(file);
                                    setUploadMessage(uri);

                                    mShowImages.clear();
                                }

                            }
                        }else {
                            ToastUtil.error(mContext, "压缩文件数量不匹配，压缩错误");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        //错误
                        ToastUtil.error(mContext, errorMessage);
                    }

                });
    }

    //设置Uri
    private void setUploadMessage(Uri result){
        // Answers whichever callback is pending and then nulls it, so each one is called at most
        // once. A null result reaches the Uri[] callback as a null array, which WebView takes as a
        // cancelled choice.
        if(mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        if(mUploadMessageForAndroid5 != null) {
            if(result == null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
            }else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Has the same effect as setUploadMessage(null): both pending callbacks are told no file was
     * chosen and are dropped.
     */
    private void clearUpLoadMessage() {
        if(mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if(mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5= null;
        }
    }


    /**
     * 从相册中选择图片
     */
    private void selectFromAlbum() {
        // 从相册中选择图片时使用系统自带的的Intent,设置action
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 可以点到具体多媒体类型(视频，音乐，图片)和文档类型等,type采用MIME类型
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);

    }

    /**
     * 切割图片
     */
    private void cropPhoto() {

        Log.i(TAG, "缩略图保存地址:" + Config.AVATAR_IMAGE_FILE_LOCATION);
        // The crop output goes to a file created at Config.AVATAR_IMAGE_FILE_LOCATION, passed to
        // the crop activity as a file Uri through EXTRA_OUTPUT.
        File cf = new com.privoza.tlt.utils.FileUtils().createFile(Config.AVATAR_IMAGE_FILE_LOCATION);
        Uri dstUri = Uri.fromFile(cf);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(imageUri, "image/*"); // imageUri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to dstUri rather than returned as a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // face detection
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }


    /**
     * 解析所选图片的Uri后去裁剪
     */
    private void handleImageOnKitKat(Intent data) {
        // A null intent returns without cropping, which leaves imageUri unchanged.
        if (data == null)
            return;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(mContext, imageUri)) {
            // 则表示该Uri为documnet类型
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // 解析出数字格式的Id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {

                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));

            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
        }

        // 然后就去裁剪
        cropPhoto();

    }

    /**
     * 裁剪图片地址
     */
    private void handleImageBeforeKitKat(Intent data) {
        if (data == null)
            return;
        imageUri = data.getData();

        // 然后就去裁剪
        cropPhoto();
    }


    /**
     * The login code sends {"action":"loginResult","request":{"loginResult":flag,"token":...}} to
     * the page. The pay code reports the paying state to the shared pay handler.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_LOGIN_CODE) {
            JSONObject object = new JSONObject();
            boolean loginFlag = PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name());

            JSONObject resultObject = new JSONObject();
            resultObject.put("loginResult", loginFlag);
            TokenModel tokenModel = new TokenModel();
            if(loginFlag && DsBridgeJavaScriptFunction.isAppUrl(dwebView.getUrl())) { // 令牌只交给本应用后台的页面
                OtherProfile profile = OtherProfileHandler.getInfo();
                if(profile != null) {
                    tokenModel.setAccessToken(profile.getAccessToken());
                    tokenModel.setRefreshToken(profile.getRefreshToken());
                }
            }
            // The token is stored as a JSON string inside the object, so the page has to parse it
            // again. When the user is not logged in or the page fails isAppUrl, the string is the
            // serialization of an empty TokenModel.
            resultObject.put("token", JSON.toJSONString(tokenModel));


            object.put("action", "loginResult");
            object.put(KEY_WEB_RESULT, resultObject);

            Log.i(TAG, "onActivityResult: loginResult " + loginFlag); // 不记录令牌内容

            dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{object}, new OnReturnValue<String>() {
                @Override
                public void onValue(String retValue) {
                    Log.i(TAG, "onValue: " + retValue);
                }
            });
        }else if(requestCode == REQUEST_PAY_TAOBAO) {

            // Reports the paying state to the shared handler registered in onBindView.
            PayResultHandler.getInstance().onPaying();
        }
    }

    /**
     * The two-argument loadUrl sends the map from CommonUtil.getVersionInfo as extra HTTP headers.
     * When offline, nothing is loaded and the no-network state is shown.
     */
    @Override
    public void onReload() {
        //加载URL
        if(CommonUtil.isNetworkAvailable(mContext)) {
            dwebView.loadUrl(url, CommonUtil.getVersionInfo(mContext));
        }else {
            mViewStateListener.showNoNetWork();
        }
    }

    /**
     * EventBus runs this on the main thread. Only BIND_THIRD_PLAT_FORM is handled: it sends
     * {"action":"bindResult","request":{"nickName":...,"plat_form":...}} to the page, and every
     * other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPlatForm(UserEventMessage event){

        if(event != null) {
            UserEvent eventKey = event.getKey();
            switch (eventKey){
                case BIND_THIRD_PLAT_FORM:

                    if(dwebView != null) {

                        String nickName;
                        // The "name" entry is preferred, with "screen_name" as the fallback when
                        // it is null or empty. For example, {"name":"", "screen_name":"amy"} gives
                        // nickName "amy".
                        String bindNickName = (String) event.getData().get("name");
                        if(TextUtils.isEmpty(bindNickName)) {
                            nickName = (String) event.getData().get("screen_name");
                        }else {
                            nickName = bindNickName;
                        }
                        final JSONObject bindObject = new JSONObject();
                        bindObject.put("action", "bindResult");
                        JSONObject requestObject = new JSONObject();
                        requestObject.put("nickName", nickName);
                        // The platform value is always this fixed literal, whatever the event data
                        // holds.
                        requestObject.put("plat_form", "plat_form_wechat");
                        bindObject.put("request", requestObject);

                        dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{bindObject}, new OnReturnValue<String>() {
                            @Override
                            public void onValue(String retValue) {
                                MyLogger.d(TAG, "bindPlatForm retValue: " + retValue);
                                MyLogger.d(TAG, "bindPlatForm bindObject: " + bindObject.toJSONString());
                            }
                        });
                    }
                    break;

                default:break;
            }
        }
    }


    /**
     * Sends {"action":"payResult","request":flag}. Here "request" is a bare boolean, unlike the
     * nested object used for loginResult.
     */
    private  void payResult(boolean flag){
        JSONObject object = new JSONObject();
        object.put("action", "payResult");
        object.put("request", flag);
        dwebView.callHandler(DSBRIDGE_METHOD, new Object[]{object}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
                MyLogger.i(TAG, "onValue: " + retValue);
            }
        });
    }

    /**
     * Only success reports true. Every other outcome below, onPaying included, reports false to
     * the page.
     */
    @Override
    public void onPaySuccess() {
        payResult(true);
    }

    @Override
    public void onPayFail() {
        payResult(false);
    }

    @Override
    public void onPayCancel() {
        payResult(false);
    }

    @Override
    public void onPaying() {
        payResult(false);

    }

    @Override
    public void onPayConnectError() {
        payResult(false);

    }

    @Override
    public void onPayOtherError() {
        payResult(false);
    }

}
