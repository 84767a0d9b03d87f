/*
 * Wraps a TXUGCPublish uploader that the constructor creates from the context. upload registers a
 * listener, fills a publish parameter with the signature, video path and cover path, and starts
 * the publish. Progress and completion go to the optional MyPublishListener, which may be null.
 * cancel stops a running publish. clear drops the listener, dialog and uploader without rerunning
 * init, so a new manager is needed to upload again.
 */
package com.lib.video.upload;

import android.content.Context;

import com.lib.utils.logger.MyLogger;
import com.tencent.qcloud.ugckit.component.dialog.ProgressDialogUtil;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

public class UploadVideoManager {
    private static final String TAG = "UploadManager";

    private Context mContext;

    private TXUGCPublish txugcPublish;
    private ProgressDialogUtil progressDialogUtil;
    private MyPublishListener myPublishListener;

    public UploadVideoManager(Context mContext) {
        // Delegates with a null listener, so only completion is logged and nothing else is
        // reported.
        this(mContext,null);
    }

    public UploadVideoManager(Context mContext,MyPublishListener myPublishListener) {
        this.mContext = mContext;
        this.myPublishListener = myPublishListener;
        init();
    }

    private void init(){
        txugcPublish = new TXUGCPublish(mContext, "tlt");
    }

    /**
     * Each call sets a new listener on the same uploader, replacing the one from any earlier call.
     */
    public final void upload(String signature, String videoPath, String coverPath) {
        txugcPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                long progress = uploadBytes / totalBytes;
                if (myPublishListener != null){
                    myPublishListener.onPublishProgress(uploadBytes,totalBytes);
                }
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                // The return code is logged whether or not a listener is set.
                MyLogger.d(TAG, "onPublishComplete code:" + result.retCode);

                if (myPublishListener != null){
                    myPublishListener.onPublishComplete(result);
                }
            }
        });

        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        param.coverPath = coverPath;
        param.videoPath = videoPath;

        txugcPublish.publishVideo(param);
    }

    public void cancel(){
        if (txugcPublish != null){
            txugcPublish.canclePublish();
        }
    }

    /**
     * Only drops references and does not call canclePublish, so call cancel first to stop a
     * running upload.
     */
    public void clear(){
        if (myPublishListener != null){
            myPublishListener = null;
        }

        if (progressDialogUtil != null){
            progressDialogUtil.dismissProgressDialog();

            progressDialogUtil = null;
        }

        if (txugcPublish != null){
            txugcPublish = null;
        }
    }

    /**
     * Receives raw byte counts; for example, 512 of 2048 bytes means 25% uploaded.
     */
    public interface MyPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);
        void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result);
    }
}
