/*
 * Shows and edits the signed-in user's profile. onCreate fills the views from the profile stored
 * by UserHandler and sets up the TakePhoto helper, and each tapped row starts its own edit flow.
 * Text fields go to EditActivity and come back through onActivityResult, which sends only the
 * changed field through updateInfo; sex and birthday are chosen in dialogs and sent the same way.
 * A new avatar comes from the image picker (compressed, then uploaded by upLoadAvatar) or from the
 * camera, gallery and crop intents, whose steps share imageUri, imagePath and isClickCamera. Wx
 * binding is checked against the login endpoint, which either opens WxAuthLoginActivity or
 * unbinds, and isBindWx and the row are kept in step.
 */
package com.privoza.tlt.ui.activity.user;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.lib.video.utils.MD5Utils;
import com.lib.video.utils.UriUtils;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseCameraActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.EditActivity;
import com.privoza.tlt.ui.activity.login.WxAuthLoginActivity;
import com.privoza.tlt.ui.view.ActionSheetDialog;
import com.privoza.tlt.utils.CameraUtils;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.FileUtils;
import com.privoza.tlt.utils.PermissionsChecker;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.compress.CompressListener;
import com.privoza.tlt.utils.compress.ImageCompressUtils;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

/**
 * Extends BaseCameraActivity, whose TakePhoto callbacks takeSuccess and takeFail are overridden
 * here to upload or report the result.
 */
public class UserInfoActivity extends BaseCameraActivity {

    public static final String TAG = "UserInfoActivity";
    /**
     * These views are bound by ButterKnife in onCreate and stay null until bind runs, so no method
     * that touches them may be called earlier.
     */
    @BindView(R.id.img_avatar)
    RImageView imgAvatar;
    @BindView(R.id.tv_user_name)
    RTextView tvUserName;
    @BindView(R.id.tv_user_mobile)
    RTextView tvUserMobile;
    @BindView(R.id.tv_user_email)
    RTextView tvUserEmail;
    @BindView(R.id.tv_bind_wx)
    RTextView tvBindWx;
    @BindView(R.id.tv_user_birthday)
    RTextView tvUserBirthday;
    @BindView(R.id.tv_user_sex)
    RTextView tvUserSex;
    @BindView(R.id.tv_user_signature)
    RTextView tvUserSignature;
    @BindView(R.id.iv_wx_logo)
    RImageView ivWxLogo;

    /**
     * Codes 1 to 4 drive the capture, gallery, crop and permission steps, and codes 5 to 9 tag the
     * EditActivity and binding results. onActivityResult switches on this one value space, so each
     * code must stay distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 1; // 系统图库请求码
    private static final int REQUEST_CAPTURE = 2; // 拍照请求码
    private static final int REQUEST_PICTURE_CUT = 3; // 裁剪请求码
    private static final int REQUEST_PERMISSION = 4; // 权限请求码
    private static final int UPDATE_USER_NAME = 5;
    private static final int UPDATE_USER_MOBILE = 6;
    private static final int UPDATE_USER_EMAIL = 7;
    private static final int BIND_WX = 8;
    private static final int UPDATE_USER_SIGNATURE = 9;

    private PermissionRequest permissionRequest;
    private PermissionsChecker mPermissionsChecker;

    /**
     * Shared by the capture, gallery and crop steps. openCamera sets it to the FileProvider URI of
     * the capture file, handleImageOnKitKat sets it to the picked URI, and cropPhoto reads it as
     * the crop input.
     */
    private Uri imageUri;
    /**
     * The path resolved for a gallery pick; the crop result uses it as the avatar path when
     * isClickCamera is false.
     */
    private String imagePath;
    private boolean isBindWx = false;
    /**
     * Set right after the intent is launched and read later on crop and permission results, so it
     * picks between the fixed capture file and imagePath, and between reopening the camera or the
     * gallery.
     */
    private boolean isClickCamera; // 是否点击的拍照
    /**
     * These match the numeric sex codes in the profile: initView parses the stored string against
     * them, and updateInfo sends "1" or "0".
     */
    private static final int SEX_MALE = 1;
    private static final int SEX_FEMALE = 0;
    /**
     * The last date chosen in the picker, written by onDateSet as year-month-day with no zero
     * padding.
     */
    private String birthday = null;
    private TakePhoto mTakePhoto = null;

    //裁剪参数
    public CropOptions CROP_OPTIONS = null;

    private Context mContext = null;

    private WeChatPresenter mWeChatPresenter = null;
    private ArrayList<ImageItem> mShowImages = null;

    static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // bind must come after setContentView so the @BindView fields resolve; initView depends on
        // them.
        ButterKnife.bind(this);

        // Set before initView because the image loader calls there take this context.
        mContext = this;

        initView();
        initTakeConfig();
    }

    /**
     * Takes the TakePhoto instance from the base class and applies the shared option and
     * compression settings from CameraUtils. The crop options are kept in the public CROP_OPTIONS
     * field.
     */
    private void initTakeConfig() {
        mTakePhoto = getTakePhoto();
        mTakePhoto.setTakePhotoOptions(CameraUtils.getConfigTakePhotoOption());//设置TakePhotoOptions
        mTakePhoto.onEnableCompress(CameraUtils.configCompress(), false);
        CROP_OPTIONS = CameraUtils.getCropOptions();
    }

    /**
     * Fills each row from the stored profile. Email, birthday, signature and sex are written only
     * when non-empty, so otherwise the layout's own text stays. With no stored user, only the
     * default avatar drawable is shown.
     */
    private void initView() {

        UserProfile user = UserHandler.getUser();
        if (user != null) {
            String avatar = user.getAvatar();
            Log.d(TAG, "getUserHeadImage: " + avatar);
            if (!TextUtils.isEmpty(avatar)) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this.mContext, avatar, imgAvatar);
            } else {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this.mContext, R.drawable.head_default, imgAvatar);
            }

            tvUserName.setText(user.getName());
            tvUserMobile.setText(user.getMobile());

            if (!TextUtils.isEmpty(user.getEmail())) {
                tvUserEmail.setText(user.getEmail());
            }

            // The row counts as bound when either the client openid or the unionid is present;
            // checkWxAuth sends the same id for both.
            if (!TextUtils.isEmpty(user.getWxClientOpenid()) || !TextUtils.isEmpty(user.getWxUnionid())) {
                isBindWx = true;
                ivWxLogo.setVisibility(View.VISIBLE);
                tvBindWx.setText(getString(R.string.already_bind));
            }

            if (!TextUtils.isEmpty(user.getBirthday())) {
                tvUserBirthday.setText(user.getBirthday());
            }

            if (!TextUtils.isEmpty(user.getSignature())) {
                tvUserSignature.setText(user.getSignature());
            }

            if (!TextUtils.isEmpty(user.getSex())) {
                // The stored sex is a numeric string. For example, "1" shows the male label and
                // "0" the female label, and any other number leaves the row untouched.
                int i = Integer.valueOf(user.getSex());
                if (i == SEX_MALE) {
                    tvUserSex.setText(getString(R.string.male));
                } else if (i == SEX_FEMALE) {
                    tvUserSex.setText(getString(R.string.female));
                }
            }
        } else {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this.mContext, R.drawable.head_default, imgAvatar);
        }
    }

    /**
     * Called by TakePhoto with its result. The original image path is turned into a File through
     * FileUtils and uploaded as is when that File is non-null.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        FileUtils fileUtils = new FileUtils();
        File file = fileUtils.createFile(result.getImage().getOriginalPath());
        if (file != null) {
            upLoadAvatar(file);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The base handling runs first, and then TakePhoto's message is shown as an error toast.
        super.takeFail(result, msg);
        ToastUtil.error(mContext, msg);
    }

    private void getImageFromCamera() {
        // openCamera only launches the intent; the result arrives later, so the flag set just
        // after is already in place when onActivityResult reads it.
        openCamera();

        isClickCamera = true;
    }

    private void getImageFromAlbum() {
        selectFromAlbum();

        isClickCamera = false;
    }

    /**
     * The capture goes into the fixed AVATAR_IMAGE_FILE_LOCATION file, exposed through the app's
     * FileProvider authority, which must match the manifest declaration. The read grant lets the
     * camera app use that content URI, and imageUri keeps it for cropPhoto.
     */
    private void openCamera() {
        FileUtils fileUtils = new FileUtils();
        File img = fileUtils.createFile(Config.AVATAR_IMAGE_FILE_LOCATION);
        imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.privoza.tlt.fileprovider",
                img);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Opens the system picker on external image media; the result returns as REQUEST_PICK_IMAGE
     * and is handled by handleImageOnKitKat.
     */
    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Sends imageUri to the system crop action for a 1:1 JPEG, written to the same fixed avatar
     * file. With return-data false, the cropper writes to EXTRA_OUTPUT instead of putting a bitmap
     * in the result intent. The result returns as REQUEST_PICTURE_CUT.
     */
    private void cropPhoto() {
        Log.i(TAG, "缩略图保存地址:" + Config.AVATAR_IMAGE_FILE_LOCATION);
        FileUtils fileUtils = new FileUtils();
        File file = fileUtils.createFile(Config.AVATAR_IMAGE_FILE_LOCATION);
        // The output is given as a plain file URI, unlike the FileProvider content URI used for
        // the camera input.
        Uri outputUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    /**
     * Resolves the picked URI by its kind: media documents by the numeric id after the colon,
     * download documents by an id appended to the public downloads URI, plain content URIs
     * directly, and file URIs by their path. imagePath is cleared first so an earlier pick's path
     * is not reused, and cropPhoto runs in every branch. A null intent, as on a cancelled pick,
     * does nothing.
     */
    private void handleImageOnKitKat(Intent data) {
        if (data != null) {
            imagePath = null;
            imageUri = data.getData();
            if (DocumentsContract.isDocumentUri(this, imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    // Media document ids have the form type:id; for example, image:42 gives the
                    // selection _id=42.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                imagePath = getImagePath(imageUri, null);
            } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                imagePath = imageUri.getPath();
            }
            cropPhoto();
        }

    }

    /**
     * Treats the returned URI as a content URI directly and then goes on to crop it.
     */
    private void handleImageBeforeKitKat(Intent data) {
        if (data != null) {
            imageUri = data.getData();
            imagePath = getImagePath(imageUri, null);
            cropPhoto();
        }
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            cursor.close();
        }
        return path;
    }

    /**
     * The request code picks the title and also comes back with the result, so onActivityResult
     * knows which field the returned "str" extra belongs to. Codes that get no title here, such as
     * UPDATE_USER_SIGNATURE, send an empty title.
     */
    private void navToEditActivity(int requestCode, String editStr) {
        Intent intent = new Intent(this, EditActivity.class);
        String title = "";
        if (requestCode == UPDATE_USER_NAME) {
            title = getString(R.string.user_name);
        }

        if (requestCode == UPDATE_USER_MOBILE) {
            title = getString(R.string.user_mobile);
        }

        if (requestCode == UPDATE_USER_EMAIL) {
            title = getString(R.string.user_email);
        }

        intent.putExtra("title", title);
        intent.putExtra("str", editStr);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty unless the crop branch finds a usable path, and an empty path skips the
        // upload.
        String path = "";
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: // 调用系统图库返回
                // Runs for every pick result, including a cancel; a null intent makes it return
                // without cropping.
                handleImageOnKitKat(data);
                break;
            case REQUEST_CAPTURE:
                // Only a RESULT_OK capture goes on to cropPhoto, which reads the imageUri set by
                // openCamera.
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, imageUri + "");
                    cropPhoto();
                }
                break;
            case REQUEST_PICTURE_CUT:
                Log.i(TAG, "imageuri==" + imageUri);
                Log.i(TAG, "imagepath==" + imagePath);
                if (imageUri != null) {
                    Log.i(TAG, "path===" + imageUri.getPath());
                }

                try {
                    // The camera flow reads the fixed avatar file named in Config, and the gallery
                    // flow reads the imagePath resolved before cropping.
                    if (isClickCamera) {
                        if (imageUri != null) {
                            path = Config.AVATAR_IMAGE_FILE_LOCATION;
                        }
                    } else {
                        if (!TextUtils.isEmpty(imagePath)) {
                            path = imagePath;
                        }
                    }

                    if (!TextUtils.isEmpty(path)) {

                        // The cropped image is shown locally at once, and then Compressor writes a
                        // smaller copy, which is uploaded; on success upLoadAvatar replaces the
                        // image with the server's URL. Any exception in these steps is logged and
                        // ends the flow.
                        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, path, imgAvatar);
                        File file = new File(path);
                        File compressFile = new Compressor(this).compressToFile(file);
                        upLoadAvatar(compressFile);

                    }

                } catch (Exception ex) {
                    Log.i(TAG, ex.getMessage());
                    ex.printStackTrace();
                }

                break;
            case REQUEST_PERMISSION: //启动动态权限请求时返回
                // A resultCode of 1 is treated as a denied permission. Any other result retries
                // the action recorded in isClickCamera.
                if (resultCode == 1) {
                    //权限申请失败
                    ToastUtil.warning(this, "该功能可能无法使用,请到设置中开启");
                } else { //启动System选择项，重新调用Camera/Album程序
                    if (isClickCamera) {
                        openCamera();
                    } else {
                        selectFromAlbum();
                    }
                }
                break;
            case UPDATE_USER_NAME:
                if (data != null) {
                    String name = data.getStringExtra("str");
                    Log.i(TAG, "返回的用户名:" + name);
                    tvUserName.setText(name);
                    // Only the name argument is non-empty, so updateInfo sends just that key.
                    updateInfo(name, "", "", "", "");
                }
                break;
            case UPDATE_USER_MOBILE:
                if (data != null) {
                    String mobile = data.getStringExtra("str");
                    tvUserMobile.setText(mobile);
                }
                break;
            case UPDATE_USER_EMAIL:
                if (data != null) {
                    String email = data.getStringExtra("str");
                    tvUserEmail.setText(email);
                    updateInfo("", email, "", "", "");
                }
                break;

            case BIND_WX:
                if (data != null) {
                    // The binding activity reports its outcome in bindWxResult, and a missing
                    // extra counts as not bound. The logo and label are redrawn either way, so
                    // they always match isBindWx.
                    boolean result = data.getBooleanExtra("bindWxResult", false);

                    isBindWx = result;
                    if (isBindWx) {
                        ivWxLogo.setVisibility(View.VISIBLE);
                        tvBindWx.setText(getString(R.string.already_bind));
                    } else {
                        ivWxLogo.setVisibility(View.GONE);
                        tvBindWx.setText(getString(R.string.go_bind));
                    }
                }
                break;

            case UPDATE_USER_SIGNATURE:
                if (data != null) {
                    String signature = data.getStringExtra("str");
                    tvUserSignature.setText(signature);
                    updateInfo("", "", "", "", signature);
                }
                break;
        }
    }

    /**
     * Posts the file as the multipart field "file", named avatar.jpg, with the access token
     * header. CustomerCallback calls onReRequestData to retry, which sends the same file again. On
     * success the returned string is used as the new avatar URL, shown and stored through
     * UserHandler.updateAvatar; an empty reply leaves the avatar as it was.
     */
    private void upLoadAvatar(File avatar) {
        OkHttpUtils.post().url(Config.URL_UPDATE_USER_AVATAR)
                .headers(TokenHandle.getAccessTokenHeader())
                .addFile("file", "avatar.jpg", avatar).build().execute(new CustomerCallback<String>(mContext,
                new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        upLoadAvatar(avatar);
                    }
                }) {
            @Override
            public void success(String path) {
                if (!TextUtils.isEmpty(path)) {
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, path, imgAvatar);
                    UserHandler.updateAvatar(path);
                }
            }
        });
    }

    /**
     * 跟新用户信息
     *
     * @param name      姓名
     * @param email     邮箱
     * @param birthday  出生 日期
     * @param sex       性别
     * @param signature 个性签名
     */
    private void updateInfo(String name, String email, String birthday, String sex, String signature) {
        // Empty arguments are left out, so the request changes only the fields the caller filled.
        // For example, updateInfo("", email, "", "", "") sends just email.
        Map<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            paramMap.put("name", name);
        }

        if (!TextUtils.isEmpty(email)) {
            paramMap.put("email", email);
        }

        if (!TextUtils.isEmpty(birthday)) {
            paramMap.put("birthday", birthday);
        }

        // sex arrives as the localized label, not as a code, and is mapped back here: the male
        // string gives "1", the female string gives "0", and anything else adds no sex key.
        if (TextUtils.equals(sex, getString(R.string.male))) {
            paramMap.put("sex", "1");
        } else if (TextUtils.equals(sex, getString(R.string.female))) {
            paramMap.put("sex", "0");
        }

        if (!TextUtils.isEmpty(signature)) {
            paramMap.put("signature", signature);
        }


        // SignUtils.getSignMapParams builds the signed parameter set from the map. A retry repeats
        // the call with the same arguments, and on success the returned profile replaces the
        // stored user.
        OkHttpUtils.post().url(Config.URL_UPDATE_USER_INFO).headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(paramMap)).build().execute(new CustomerCallback<UserProfile>(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                updateInfo(name, email, birthday, sex, signature);
            }
        }) {
            @Override
            public void success(UserProfile extendData) {
                UserHandler.saveUser(extendData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves all the profile rows. The avatar image and its update label both lead to
     * getUserHead.
     */
    @OnClick({R.id.img_avatar, R.id.tv_user_name, R.id.tv_user_signature, R.id.tv_user_email, R.id.tv_user_sex, R.id.tv_user_birthday, R.id.tv_bind_wx, R.id.tv_update_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
            case R.id.tv_update_avatar:
                getUserHead();
                break;
            case R.id.tv_user_name:
                navToEditActivity(UPDATE_USER_NAME, tvUserName.getText() + "");
                break;
            case R.id.tv_user_email:

                navToEditActivity(UPDATE_USER_EMAIL, tvUserEmail.getText() + "");
                break;
            case R.id.tv_user_sex:
                chooseSex();
                break;
            case R.id.tv_user_birthday:
                DialogUtil.showDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at zero, hence the +1; a month value of 2 is
                        // written as 3, and day and month keep no leading zero.
                        birthday = year + "-" + (month + 1) + "-" + day;
                        tvUserBirthday.setText(birthday);
                        updateInfo("", "", birthday, "", "");
                    }
                });
                break;
            case R.id.tv_bind_wx:
                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                    ToastUtil.warning(mContext, getString(R.string.not_have_wx));
                }

                // A bound account is asked to confirm and then unbinds. Otherwise a callback is
                // registered under WX_QUICK_LOGIN before ShareUtils.wxLogin starts authorization,
                // so the user info delivered to that tag reaches checkWxAuth. The callback must be
                // registered first for the result to be caught.
                if (isBindWx) {
                    DialogUtil.showDialogWithConfirm(mContext, getString(R.string.confirm_unbind_wx), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            unBindWx();
                        }
                    });
                } else {
                    CallbackManager.getInstance().addCallBack(GlobalCallbackTag.WX_QUICK_LOGIN, new IGlobalCallback<Map<String, String>>() {
                        @Override
                        public void execute(final Map<String, String> userInfo) {

                            checkWxAuth(userInfo);
                        }
                    });

                    ShareUtils.wxLogin(this);
                }
                break;
            case R.id.tv_user_signature:
                navToEditActivity(UPDATE_USER_SIGNATURE, tvUserSignature.getText() + "");
                break;
        }
    }

    @OnClick(R.id.tv_user_signature)
    public void onViewClicked() {
    }


    /**
     * 选择获取用户图像
     */
    private void getUserHead() {

        // Asks for Config's file permissions, or on Android 13 (TIRAMISU) and later for its image
        // permission set; the picker dialog opens only once these are granted. The same describe
        // string is passed for both message arguments.
        PermissionRequest permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                getPictureDialog();
            }

            @Override
            public void onFailure(List<String> permission) {
                ToastUtil.warning(UserInfoActivity.this, getString(R.string.apply_deny_fail));
            }
        });

        String[] writePermission = Config.TAKE_FILE_PERMISSIONS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            writePermission = Config.TAKE_IMAGE_PERMISSIONS_TIRAMISU;
        }

        permissionRequest.request(writePermission, UserInfoActivity.this,
                getString(R.string.picture_apply_permission_describe), getString(R.string.picture_apply_permission_describe));
    }


    /**
     * 选择图像
     */
    protected void getPictureDialog() {

        // Limits the picker to a single still image, with a camera entry and preview. The chosen
        // item is copied into the app cache when needed, compressed by ImageCompressUtils, and
        // uploaded through upLoadAvatar from the compress listener.
        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.PNG);
        mimeTypes.add(MimeType.GIF);
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.BMP);
        mimeTypes.add(MimeType.WEBP);

        mWeChatPresenter = new WeChatPresenter();
        ImagePicker.withMulti(mWeChatPresenter)//指定presenter
                .setMaxCount(1)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .setOriginal(true)
                .mimeTypes(mimeTypes)
                .setDefaultOriginal(false)
                .setPreviewVideo(false)
                .showCamera(true)//显示拍照
                .setPreview(true)//是否开启预览功能
                .setVideoSinglePick(false)
                .setSinglePickWithAutoComplete(false)
                .setSinglePickImageOrVideoType(false)
                .setLastImageList(mShowImages)
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {

                        CompressListener compressListener = new CompressListener<File>() {
                            @Override
                            public void onStar() {

                            }

                            @Override
                            public void onSuccess(File compressFile) {

                                // A null file from the compressor uploads nothing; errors go to
                                // onError, which shows the message as a toast.
                                if (compressFile != null) {
                                    MyLogger.d(TAG, "compressImages run fileName: " + compressFile.getName());
                                    MyLogger.d(TAG, "compressImages run filePath: " + compressFile.getAbsolutePath());
                                    MyLogger.d(TAG, "compressImages run fileSize: " + com.blankj.utilcode.util.FileUtils.getSize(compressFile));

                                    Uri uri = Uri.fromFile(compressFile);
                                    upLoadAvatar(compressFile);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtil.error(mContext, msg);
                            }
                        };

                        //压缩选中的图片后上传
                        if (!CollectionUtils.isEmpty(items)) {

                            ImageItem mediaFile = items.get(0);
                            // From Android 10 (Q) on, shared-storage paths are not always readable
                            // directly. The picked content URI is therefore copied into the app
                            // cache, and that copy's path replaces the item's path before
                            // compressing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                //判断是不是Android 10 以上
                                if (mediaFile.getUri() != null) {
                                    String uri = mediaFile.getUri() + "";
                                    mediaFile.setPath(cacheMediaFile(mContext, uri, mediaFile.getPath()));
                                }
                            }

                            // Only the first item is used, which matches setMaxCount(1); an empty
                            // or null list uploads nothing.
                            ImageCompressUtils.compress(mContext, mediaFile.getPath(), compressListener);
                        }
                    }

                    @Override
                    public void onPickFailed(PickerError error) {
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Paths that contain the package name are taken as app-owned and returned unchanged. Otherwise
     * the copy is named by the MD5 of the URI plus the original extension, so a URI hashing to abc
     * with path photo.jpg gives cacheDir/abc.jpg. Picking the same URI again finds that file and
     * skips the copy. An empty URI returns null.
     */
    private String cacheMediaFile(Context context, String uri, String filePath) {

        if (filePath.contains(context.getPackageName())) {
            return filePath;
        }

        String cacheFilePath = null;
        if (!TextUtils.isEmpty(uri)) {
            int dotIndex = filePath.lastIndexOf(".");
            // With no dot in the path, the cached name gets no extension.
            String fileName = dotIndex == -1 ? "" : filePath.substring(dotIndex);
            String newName = MD5Utils.getMD5(uri);
            cacheFilePath = UriUtils.getCacheDir(context) + File.separator + newName + fileName;
            if (!(new File(cacheFilePath).exists())){
                UriUtils.copyFileToDir(context, uri, cacheFilePath);
            }
        }
        Log.d(TAG, "cache filePath: " + cacheFilePath);
        Log.d(TAG, "cacheMediaFile: " + com.blankj.utilcode.util.FileUtils.getSize(cacheFilePath));
        return cacheFilePath;
    }

    /**
     * 性别
     */
    private void chooseSex() {

        // Each sheet item sets the row to its label and sends that same label to updateInfo, which
        // turns it into the numeric code.
        new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.male), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvUserSex.setText(getString(R.string.male));
                                updateInfo("", "", "", getString(R.string.male), "");
                            }
                        })
                .addSheetItem(getString(R.string.female), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvUserSex.setText(getString(R.string.female));
                                updateInfo("", "", "", getString(R.string.female), "");
                            }
                        }).show();
    }

    /**
     * 解绑微信
     */
    private void unBindWx() {
        // Posts the unbind request with only the access token. On success the local flag, the row
        // and the stored profile (through UserHandler.unBindWx) are all cleared so they agree, and
        // a failed attempt can be re-run through onReRequestData.
        OkHttpUtils.post().url(Config.URL_UNBIND_WECHAT).headers(TokenHandle.getAccessTokenHeader())
                .build().execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                unBindWx();
            }
        }) {
            @Override
            public void success(Object extendData) {
                isBindWx = false;
                ivWxLogo.setVisibility(View.GONE);
                tvBindWx.setText(getString(R.string.go_bind));
                ToastUtil.success(mContext, getString(R.string.unbind_wx_success));
                UserHandler.unBindWx();
            }
        });
    }

    /**
     * 微信授权登录
     */
    private void checkWxAuth(Map<String, String> userInfo) {
        // The uid from the authorization result is sent as both the client openid and the unionid.
        final String openid = userInfo.get("uid");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("wxClientOpenid", openid);
        paramMap.put("wxUnionid", openid);
        paramMap.put("loginType", "2");

        // This loading dialog is closed first in both onError and onResponse, so no reply path
        // leaves it open.
        TltLoaderManager.showLoading(mContext);

        // Uses the app info header instead of the access token, with a plain StringCallback, so
        // the response codes are handled here rather than by CustomerCallback.
        OkHttpUtils.post().url(Config.URL_LOGIN)
                .headers(TokenHandle.getAppInfo()).params(SignUtils.getSignMapParams(paramMap)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                TltLoaderManager.closeLoadingDialog();
                ToastUtil.net_error(mContext);
            }

            @Override
            public void onResponse(String response, int id) {

                TltLoaderManager.closeLoadingDialog();

                ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
                // A 902 reply (not bound, as its comment says) opens WxAuthLoginActivity with the
                // id and the serialized user info, and its result comes back as BIND_WX. A 905
                // reply shows the already-bound warning, any other non-200 code shows the server
                // message, and a 200 reply does nothing here.
                if (responseModel.getCode() == 200) {

                } else if (responseModel.getCode() == 902) { // 微信没有绑定
                    Intent intent = new Intent(mContext, WxAuthLoginActivity.class);
                    intent.putExtra("bindWxId", openid);
                    intent.putExtra("user_info", JSON.toJSONString(userInfo));
                    startActivityForResult(intent, BIND_WX);
                } else if (responseModel.getCode() == 905) {
                    Log.d(TAG, "onResponse: " + JSON.toJSONString(responseModel));
                    ToastUtil.warning(mContext, getString(R.string.wx_already_bind));
                } else {
                    ToastUtil.warning(mContext, responseModel.getMsg());
                }
            }
        });
    }

}
