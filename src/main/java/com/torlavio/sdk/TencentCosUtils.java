package com.torlavio.sdk;

import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.InitMultipleUploadListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import org.json.JSONObject;

public class TencentCosUtils {
    /**
     * Overwritten by every getInstance call; nothing here reads it back.
     */
    private static TencentCosUtils tencentCosUtils;
    /**
     * Multipart upload id recorded by the init callback and handed to the next uploadCos call on
     * this same object; null until then.
     */
    private String uploadId = null;
    /**
     * Remote key of the latest upload, reported to the listener on success.
     */
    private String cosPath = "";
    private CosXmlService cosXmlService;
    private COSXMLUploadTask cosxmlUploadTask;

    public static TencentCosUtils getInstance() {
        // A new object each time, so two calls never share upload state.
        tencentCosUtils = new TencentCosUtils();
        return tencentCosUtils;
    }

    /**
     * 取消上傳
     */
    public void UploadCancel() {
        if (cosxmlUploadTask != null) {
            cosxmlUploadTask.cancel();
        }
    }

    /**
     * Result of the latest pause attempt. Resume acts only while it is true, and it stays true
     * until a later pause returns false.
     */
    boolean pauseSuccess = false;

    /**
     * 暫停上傳
     */
    public boolean UploadPause() {
        if (cosxmlUploadTask != null) {
            // Records whether the task reported that it paused; without a task the previous value
            // is returned unchanged.
            pauseSuccess = cosxmlUploadTask.pauseSafely();
        }
        return pauseSuccess;
    }

    /**
     * 繼續上傳
     */
    public void UploadResume() {
        if (pauseSuccess) {
            if (cosxmlUploadTask != null) {
                cosxmlUploadTask.resume();
            }
        }
    }

    /**
     * strCos must be non-empty JSON containing bucket. Invalid JSON or a missing bucket calls
     * onFail and returns. The other fields fall back to "" or 0 through the opt getters. These
     * early failure paths call onResultListener without a null check, while the task callbacks
     * below check it.
     */
    public void uploadCos(String strCos, String gameId, String userId, String device, String savePathDir, final OnResultListener onResultListener) {
        if (strCos != null && !strCos.equals("")) {
            Log.i("MARSDK", "TencentCos: credentials received");
            Log.i("MARSDK", "TencentCos:  gameid:" + gameId + " userid:" + userId + "  savePathDir:" + savePathDir);
            String region;
            String bucket;
            String tmpSecretId;
            String tmpSecretKey;
            String sessionToken;
            long expiredTime;// 临时密钥有效时长，单位是秒
            long startTime;
            try {
                JSONObject mJSONObject = new JSONObject(strCos);
                region = mJSONObject.optString("region");
                bucket = mJSONObject.getString("bucket");
                tmpSecretId = mJSONObject.optString("tmpSecretId");
                tmpSecretKey = mJSONObject.optString("tmpSecretKey");
                sessionToken = mJSONObject.optString("sessionToken");
                int durationSeconds = mJSONObject.optInt("durationSeconds");
                // A missing or zero durationSeconds gives a 900-second (15-minute) window; in both
                // branches the start is the current time in epoch seconds.
                if (durationSeconds == 0) {
                    startTime = System.currentTimeMillis() / 1000;
                    expiredTime = 15 * 60;
                } else {
                    startTime = System.currentTimeMillis() / 1000;
                    expiredTime = durationSeconds;
                }
            } catch (Exception e) {
                Log.i("MARSDK", "TencentCos Exception:" + e.toString());
                onResultListener.onFail();
                return;
            }
            // 创建 CosXmlServiceConfig 对象
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(region)
                    .isHttps(true) // 使用 HTTPS 请求
                    .builder();

            // expiredTime is a duration here, and the sum is the absolute end the provider
            // receives. E.g. a start of 1,000,000 with durationSeconds 1800 gives 1,001,800.
            long expirationTime = startTime + expiredTime;

            MySessionCredentialProvider mySessionCredentialProvider = new MySessionCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken, startTime, expirationTime);

            // 创建 CosXmlService 对象
            cosXmlService = new CosXmlService(MARSDK.getInstance().getContext(), serviceConfig, mySessionCredentialProvider);

            String savePath = "default";
            try {
                // Keeps the text after the last '/', e.g. "/data/saves/slot1.dat" gives
                // "slot1.dat", and "a/b/" gives "b" because split drops trailing empty strings. A
                // null path, or "/" (which splits into an empty array), throws and is caught, so
                // the name stays "default".
                String[] array = savePathDir.split("/");
                savePath = array[array.length - 1];
            } catch (Exception e) {

            }

            // 初始化 TransferConfig
            TransferConfig transferConfig = new TransferConfig.Builder().build();

            //初始化 TransferManager
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

            String cosPath = "cloudarchive/" + gameId + "/" + userId + "/" + savePath;
            this.cosPath = cosPath;

            //上传文件
            cosxmlUploadTask = transferManager.upload(bucket, cosPath, savePathDir, uploadId);

            cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
                @Override
                public void onSuccess(InitiateMultipartUpload initiateMultipartUpload) {
                    // Runs when the SDK starts a multipart upload; the id is kept for the next
                    // uploadCos call on this object.
                    uploadId = initiateMultipartUpload.uploadId;
                }
            });

            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    if (onResultListener != null) {
                        onResultListener.onProgress(complete, target);
                    }
                }
            });
            //设置返回结果回调
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    if (onResultListener != null) {
                        // Reports the stored remote key and the device string the caller passed
                        // in, not anything taken from the result.
                        onResultListener.onSuccess(TencentCosUtils.this.cosPath, device);
                    }

                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    if (onResultListener != null) {
                        onResultListener.onFail();
                    }
                    // Prints the client exception when there is one, otherwise the service
                    // exception.
                    if (exception != null) {
                        exception.printStackTrace();
                    } else {
                        serviceException.printStackTrace();
                    }
                }
            });

            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                }
            });
        } else {
            // Null or empty credentials log and fail at once, without creating a service or task.
            Log.i("MARSDK", "TencentCos-null:" + strCos);
            onResultListener.onFail();
        }
    }

    /**
     * 结果回调接口
     */
    public interface OnResultListener {
        void onSuccess(String cosurl, String data);

        void onFail();

        void onProgress(long complete, long target);
    }

    /**
     * 权限请求结果回调接口
     */
    public interface OnPermission {
        void Agree();

        void Refuse();
    }
}
