/*
 * Ties the TakePhoto lifecycle to the activity. A lazily created TakePhoto receives onCreate,
 * saved state, activity results and permission results. The activity is both the result listener
 * and the InvokeListener that checks permissions before each TakePhoto operation. When a check has
 * to wait for the user, the operation's InvokeParam is kept. onRequestPermissionsResult then hands
 * it to handlePermissionsResult together with the outcome.
 */
package com.privoza.tlt.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;

/**
 * 拍照/选图的 Activity 基类: 持有 TakePhoto, 转发 onActivityResult、状态保存和权限结果, 子类重写 takeSuccess 等接收结果
 */
public abstract class BaseCameraActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created on the first getTakePhoto call, which happens in onCreate at the latest.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when a permission check returns WAIT; holds the pending operation for
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so TakePhoto restores its saved state before
        // BaseActivity.onCreate and before any subclass code that follows its own super call.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The activity is passed twice: once as the host context and once as the
            // TakeResultListener.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The permission check uses the method of the operation that is about to run.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (type == PermissionManager.TPermissionType.WAIT) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * The default result handlers only log under the subclass's TAG; subclasses override them to
     * receive the photo result.
     */
    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
