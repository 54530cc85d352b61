/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * an upload that copies the local file into the service's storage on a background thread. It
 * starts once the caller's thread has set its listeners (the start is posted to the main thread);
 * every listener is told on the main thread. pauseSafely holds the copy between chunks, resume
 * goes on, cancel stops it; the object replaces the stored one only once complete.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class COSXMLUploadTask {
    private static final int CHUNK = 64 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final String uploadId;
    private volatile InitMultipleUploadListener initListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;
    private boolean paused;
    private boolean canceled;
    private boolean finished;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath, String uploadId) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
        // A given upload id is only reported back here, while the COS SDK resumes that multipart
        // upload; this copy always starts again from the file's first byte.
        this.uploadId = uploadId != null ? uploadId : UUID.randomUUID().toString();
        mainHandler.post(this::start);
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        initListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    /** True when the upload was still running and is now held. */
    public synchronized boolean pauseSafely() {
        if (finished || canceled || paused) {
            return false;
        }
        paused = true;
        state(TransferState.PAUSED);
        return true;
    }

    public synchronized void resume() {
        if (paused && !canceled) {
            paused = false;
            state(TransferState.IN_PROGRESS);
            notifyAll();
        }
    }

    public synchronized void cancel() {
        if (!finished && !canceled) {
            canceled = true;
            state(TransferState.CANCELED);
            notifyAll();
        }
    }

    private void start() {
        if (initListener != null) {
            InitiateMultipartUpload init = new InitiateMultipartUpload();
            init.uploadId = uploadId;
            initListener.onSuccess(init);
        }
        new Thread(this::copy, "cos-upload").start();
    }

    private void copy() {
        File part = null;
        try {
            File dest = service.objectFile(bucket, cosPath);
            part = new File(dest.getPath() + ".part");
            File src = new File(srcPath);
            if (!src.isFile()) {
                throw new CosXmlClientException("no such file: " + srcPath);
            }
            dest.getParentFile().mkdirs();
            final long target = src.length();
            long complete = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[CHUNK];
                int n;
                while (goOn() && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    complete += n;
                    final long done = complete;
                    mainHandler.post(() -> {
                        if (progressListener != null) {
                            progressListener.onProgress(done, target);
                        }
                    });
                }
            }
            if (!goOn() || !finish(TransferState.COMPLETED)) {
                part.delete();
                return;
            }
            Files.move(part.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            mainHandler.post(() -> {
                if (resultListener != null) {
                    resultListener.onSuccess(null, new CosXmlResult());
                }
            });
        } catch (CosXmlClientException e) {
            fail(part, e);
        } catch (IOException e) {
            fail(part, new CosXmlClientException(e.toString()));
        }
    }

    /** Waits while paused; false once canceled. */
    private synchronized boolean goOn() {
        while (paused && !canceled) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return !canceled;
    }

    /** False when the upload was canceled first. */
    private synchronized boolean finish(TransferState state) {
        if (canceled) {
            return false;
        }
        finished = true;
        state(state);
        return true;
    }

    private void fail(File part, final CosXmlClientException e) {
        if (part != null) {
            part.delete();
        }
        if (finish(TransferState.FAILED)) {
            mainHandler.post(() -> {
                if (resultListener != null) {
                    resultListener.onFail(null, e, null);
                }
            });
        }
    }

    private void state(final TransferState state) {
        mainHandler.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        });
    }
}
