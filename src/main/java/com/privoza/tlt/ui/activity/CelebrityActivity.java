/*
 * Collects three photos (a one-inch colour photo and the front and back of a permit) and uploads
 * them with the elderlyCardInfo string passed in by the caller. A tap on a photo or its upload
 * button goes to showTakePhoto. That method shows an example dialog once, records the slot in
 * flag, then opens the camera-or-gallery sheet after the permission check. The TakePhoto library
 * reports back through takeSuccess, which reads flag to store the compressed image path in map and
 * show a preview. celebrityNext submits only once map holds all three slots, then hands the
 * server's order details to SubmitOrderActivity.
 */
package com.privoza.tlt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.privoza.tlt.R;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.ui.view.ActionSheetDialog;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.FileUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * Extends TakePhotoActivity so the library's capture, crop and compress results arrive through the
 * takeSuccess, takeFail and takeCancel overrides.
 */
public class CelebrityActivity extends TakePhotoActivity {

    private static final String TAG = CelebrityActivity.class.getSimpleName();

    /**
     * Fields marked with BindView are assigned by CelebrityActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and set back to null by its unbind.
     */
    @BindView(R.id.img_show_title)
    ImageView imgShowTitle;

    @BindView(R.id.celebrity_title)
    TemplateTitle celebrityTitle;
    @BindView(R.id.img_inch_color_photo)
    ImageView imgInchColorPhoto;
    @BindView(R.id.img_mtp_card_positive)
    ImageView imgMtpCardPositive;
    @BindView(R.id.img_mtp_card_negative)
    ImageView imgMtpCardNegative;

    @BindView(R.id.edit_input_name)
    ClearableEditText edit_input_name;
    @BindView(R.id.edit_input_card)
    ClearableEditText edit_input_card;
    @BindView(R.id.tv_card_type)
    TextView tv_card_type;
    @BindView(R.id.celebrity_btn_next)
    Button btn_next;

    //初始化拍照
    private TakePhoto takePhoto;

    //权限
    static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    /**
     * Created only when a permission is missing; its callback opens the picker.
     */
    private PermissionRequest permissionRequest;
    /**
     * INCH_COLOR_PHOTO, MTP_CARD_POSITIVE and MTP_CARD_NEGATIVE are the slots handled in
     * takeSuccess; each serves both as a value of flag and as a key of map.
     */
    private static final int INCH_COLOR_PHOTO = 0; //1寸彩照
    private static final int TW_IDCARD_POSITIVE = 1; //台湾证件正面
    private static final int TW_IDCARD_NEGATIVE = 2; //台湾证件反面
    private static final int TW_IDCARD_HANDHELD = 3; //手持台湾证件照

    private static final int MTP_CARD_POSITIVE = 4;  //往来通行证正面
    private static final int MTP_CARD_NEGATIVE = 5;  //往来通行证反面
    private static final int MTP_CARD_HANDHELD = 6;  //手持大陆证件

    /**
     * Slot whose photo is being taken, set in showTakePhoto just before the picker opens and read
     * in takeSuccess. While it is -1, or any value other than 0, 4 or 5, a result is loaded only
     * into a detached ImageView and is not stored.
     */
    private int flag = -1;

    /**
     * Set to the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static CelebrityActivity instance;

    private String elderlyCardInfo = "";
    /**
     * Maps a slot constant to its compressed image path. Only keys 0, 4 and 5 are ever put, and a
     * retake overwrites the old entry. So size() reaches 3 exactly when each of the three slots
     * has a photo, which celebrityNext relies on; taking the front twice still leaves size at 2.
     */
    private Map<Integer,Object> map;

    /**
     * Hold the same paths as map, one per slot, and are written alongside it in takeSuccess.
     */
    private String inch_color_photo_path = "";   //1寸彩照
    private String mtp_card_positive_path = "";   //大陆通行证正面
    private String mtp_card_negative_path = "";    //大陆通行证反面

    /**
     * False until the user dismisses the example dialog once; after that, taps go straight to the
     * picker. The value is not saved, so a new instance shows the example again.
     */
    private boolean showExampleDialog = false;

    /**
     * Called by TakePhoto when a capture or gallery pick has been cropped and compressed. Only the
     * first image is used, which matches the limit of 1 on the gallery pick.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.i(TAG, "takeSuccess:" + (result==null));
        Log.i(TAG, "takeSuccess getCompressPath:" + result.getImage().getCompressPath());
        Log.i(TAG, "takeSuccess getImages.getCompressPath:" + result.getImages().get(0).getCompressPath());
        if (result!=null){
            ImageView imageView = new ImageView(this);
                // flag picks both the preview view and the map key. For example, after a tap on
                // the back-of-permit button flag is 5, so the path goes to map key 5 and the
                // preview to imgMtpCardNegative.
                switch (flag){
                    case INCH_COLOR_PHOTO:
                        imageView = imgInchColorPhoto;
                        inch_color_photo_path = result.getImages().get(0).getCompressPath();

                        map.put(INCH_COLOR_PHOTO,result.getImages().get(0).getCompressPath());
                        break;
                    case MTP_CARD_POSITIVE:
                        imageView = imgMtpCardPositive;
                        mtp_card_positive_path = result.getImages().get(0).getCompressPath();
                        map.put(MTP_CARD_POSITIVE,result.getImages().get(0).getCompressPath());

                        break;
                    case MTP_CARD_NEGATIVE:
                        imageView = imgMtpCardNegative;
                        mtp_card_negative_path = result.getImages().get(0).getCompressPath();
                        map.put(MTP_CARD_NEGATIVE,result.getImages().get(0).getCompressPath());

                        break;
                }
            // Glide shows the compressed file rather than the raw one, so the preview matches what
            // gets uploaded.
            Glide.with(this).load(result.getImages().get(0).getCompressPath()).into(imageView);
            Log.d(TAG, "takeSuccess: " + map.toString());
        }
    }

    /**
     * Only logs, as takeCancel does. map and flag are left unchanged, so a failed or cancelled
     * pick keeps any earlier photo for that slot.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        Log.i(TAG, "takeCancel");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(R.layout.activity_celebrity);
        ButterKnife.bind(this);
        // Published so other screens can reach this one; onDestroy clears it.
        instance = this;
        takePhoto = getTakePhoto();
        if (getIntent()!=null) {
            // Passed unchanged as the elderlyCardInfo form field in celebrityNext.
            elderlyCardInfo = getIntent().getStringExtra("elderlyCardInfo");
            Log.i(TAG, "order:" + elderlyCardInfo);
        }

        // Created here, before any photo result can arrive, because takeSuccess and celebrityNext
        // both read it.
        map = new HashMap<>();
        Glide.with(this).load(Config.URL_ELDERLY_CARD_TITLE).into(imgShowTitle);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here. Otherwise, destroying an older instance after a
        // newer one's onCreate would wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /*选择证件类型*/
    @OnClick(R.id.tv_card_type)
    public void chooseCardType(){
        // Each sheet item writes its own label into tv_card_type; no other state changes.
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("台湾居民来往大陆通行证", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_card_type.setText("台湾居民来往大陆通行证");
                            }
                        }).addSheetItem("台胞证", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        tv_card_type.setText("台胞证");
                    }
                }).show();
    }
    /*资料录入：提交资料*/
    @OnClick(R.id.celebrity_btn_next)
    public void celebrityNext(){
        // With fewer than three slots filled, a warning is shown and nothing is sent.
        if (map==null || map.size()!=3){
            ToastUtil.warning(this,getString(R.string.not_upload_all));
            return;
        }
        // The progress dialog stays up until one of the two callbacks closes it.
        final Dialog dialog = CustomProgressDialog.createCustomDialog(this, getString(R.string.submingting_order));
        dialog.show();

        // Each path comes from getCompressPath in takeSuccess. The size check above ensures all
        // three keys are present before these lookups.
        File inch_color_photo = new File(map.get(INCH_COLOR_PHOTO).toString());
        File mtp_card_positive = new File(map.get(MTP_CARD_POSITIVE).toString());
        File mtp_card_negative = new File(map.get(MTP_CARD_NEGATIVE).toString());

        // Multipart POST carrying the text field plus three files, all under the part name "file".
        // The files are distinguished by filename and sent in this order: positive, negative, then
        // inch photo.
        OkHttpUtils.post().url(Config.URL_SUBMIT_ELDERLY_CARD_ORDER)
                .addParams("elderlyCardInfo",elderlyCardInfo)
                .addFile("file", "mtp_card_positive.jpg",mtp_card_positive)
                .addFile("file", "mtp_card_negative.jpg",mtp_card_negative)
                .addFile("file", "inch_color_photo.jpg",inch_color_photo)
                .build().execute(new StringCallback() {
            // On a network or HTTP failure the dialog is closed and a generic error toast shown;
            // map is kept, so the user can press next again.
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.closeDialog(CelebrityActivity.this,dialog);
                ToastUtil.net_error(CelebrityActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomProgressDialog.closeDialog(CelebrityActivity.this,dialog);
                ResultModel resultModel = JSON.parseObject(response,ResultModel.class);

                // There are three outcomes. Code 0 with a result opens SubmitOrderActivity; code 0
                // without one shows the server message in a dialog that closes this screen; any
                // other code shows the message as a toast and stays here.
                if (resultModel.getResultCode() == 0) {
                    //success
                    if (resultModel.getResult() != null) {
                        // The result string is parsed a second time into a map only to read
                        // orderType, product and total; the raw string is still passed whole as
                        // order_info.
                        Map<String,Object> result = JSON.parseObject(resultModel.getResult(),
                                new TypeReference<Map<String, Object>>() {
                                });
                        Intent intent = new Intent(CelebrityActivity.this, SubmitOrderActivity.class);
                        intent.putExtra("order_info",resultModel.getResult());
                        intent.putExtra("order_type",result.get("orderType").toString());
                        intent.putExtra("product",result.get("product").toString());
                        // total is turned into text and back, so a JSON number or a numeric string
                        // both work: 12.5 and "12.5" each become 12.5.
                        intent.putExtra("total",Double.valueOf((result.get("total") + "")));

                        startActivity(intent);
                    } else {
                        MaterialDialog materialDialog = new MaterialDialog.Builder(CelebrityActivity.this)
                                .title(getString(R.string.apply_elderly_card_title))
                                .content(resultModel.getResultMsg())
                                .positiveText(getResources().getString(R.string.confirm))
                                .canceledOnTouchOutside(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Confirming closes the WebViewActivity, if one is alive,
                                        // together with this screen.
                                        if (WebViewActivity.instance!=null){ WebViewActivity.instance.finish();}
                                        finish();
                                    }
                                })
                                .show();
                        // Called after show(), so the width applies to the displayed window.
                        DialogUtil.setDialogWidth(materialDialog.getWindow());
                    }

                } else {
                    ToastUtil.warning(CelebrityActivity.this,resultModel.getResultMsg());
                }
            }
        });

    }

    /**
     * Returns a compressed copy of file using Compressor's defaults; an IOException from reading
     * or writing goes to the caller.
     */
    private File compressedFile(File file) throws IOException {
        return new Compressor(this).compressToFile(file);
    }

    /**
     * Only the photo views and upload buttons reach a case. celebrity_btn_next is listed as well
     * but falls to default, since celebrityNext handles its click.
     */
    @OnClick({R.id.img_inch_color_photo,R.id.btn_upload_inch_photo,
            R.id.img_mtp_card_positive,R.id.btn_upload_mtp_positive,
            R.id.img_mtp_card_negative,R.id.btn_upload_mtp_negative,
            R.id.celebrity_btn_next
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_inch_color_photo:
            case R.id.btn_upload_inch_photo:
                // Each slot passes its own Config location, so each capture is written to a
                // separate file.
                showTakePhoto(INCH_COLOR_PHOTO,Config.INCH_COLOR_PHOTO_FILE_LOCATION);
                break;
            case R.id.img_mtp_card_positive:
            case R.id.btn_upload_mtp_positive:
                showTakePhoto(MTP_CARD_POSITIVE,Config.MTP_CARD_POSITIVE_FILE_LOCATION);
                break;
            case R.id.img_mtp_card_negative:
            case R.id.btn_upload_mtp_negative:
                showTakePhoto(MTP_CARD_NEGATIVE,Config.MTP_CARD_NEGATIVE_FILE_LOCATION);
                break;
            default:
                break;
        }
    }

    /*Begin take photo*/
    private void getPictureDialog(final String filePath) {
        // The request runs in the background. The picker dialog opens once it is answered, granted
        // or not.
        if (!AndPermission.hasPermission(this, PERMISSIONS)) {
            permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful() {
                    showPictureDialog(filePath);
                }

                @Override
                public void onFailure(List<String> permissions) {
                    showPictureDialog(filePath);
                }
            });
            permissionRequest.request(PERMISSIONS, this);
            return;
        }
        showPictureDialog(filePath);
    }

    /**
     * Prepares the capture target file, then offers camera or gallery. Either route ends in
     * takeSuccess, takeFail or takeCancel.
     */
    private void showPictureDialog(String filePath) {
        File file=new FileUtils().createFile(filePath);
        // Missing parent folders are created so the capture can be written to imageUri.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        final Uri imageUri = Uri.fromFile(file);
        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Compression is configured before every pick, so each result
                                // carries a compress path for takeSuccess.
                                configCompress(takePhoto);
                                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                            }
                        }).addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        configCompress(takePhoto);
                        // These options (the library's own gallery and image correction) are set
                        // only on the gallery route.
                        configTakePhotoOption(takePhoto);
                        // A limit of 1 means at most one image is picked, so takeSuccess reads
                        // index 0.
                        takePhoto.onPickMultipleWithCrop(1, getCropOptions());
                    }
                }).show();
    }

    private void configCompress(TakePhoto takePhoto) {
        // Targets at most 200 * 1024 = 204800 bytes and 800 pixels per side; enableReserveRaw
        // keeps the uncompressed file as well.
        int maxSize = 200 * 1024;
        int maxPixel = 800;
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(maxPixel).enableReserveRaw(true).create();
        takePhoto.onEnableCompress(compressConfig, false);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private CropOptions getCropOptions() {
        // Crop output is fixed at 800 x 800, matching the 800-pixel compression limit. withOwnCrop
        // false means the library's built-in crop screen is not used.
        int height = 800;
        int width = 800;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /*Show photo example dialog*/
    private void showExampleDialog(final int flag, final String path) {
        // canceledOnTouchOutside false keeps an outside tap from dismissing the example; the
        // btn_know_that button leads on to the picker.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.view_show_take_photo_example, true)
                .canceledOnTouchOutside(false)
                .build();
        materialDialog.show();
        View customView = materialDialog.getCustomView();
        if (customView!=null){
            View button = customView.findViewById(R.id.btn_know_that);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before calling showTakePhoto; otherwise the call would
                    // reopen this dialog instead of the picker.
                    showExampleDialog = true;
                    showTakePhoto(flag,path);
                    materialDialog.dismiss();
                }
            });
        }
    }

    /*Show take photo dialog*/
    private void showTakePhoto(final int flag, final String path){
        // The first tap shows the example and stops. The example's button calls back in here with
        // the same flag and path once showExampleDialog is true.
        if (!showExampleDialog){
            showExampleDialog(flag,path);
        }else {
            // flag is recorded before the picker opens so takeSuccess knows which slot the result
            // fills; a later tap on another slot overwrites it.
            this.flag = flag;
            getPictureDialog(path);
        }
    }
}
