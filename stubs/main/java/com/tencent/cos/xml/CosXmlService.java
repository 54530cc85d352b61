/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * the storage is a local folder, <files dir>/cos/<bucket>/<cosPath>, and requests are checked
 * against the provider's credentials.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

public class CosXmlService {
    private final File root;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        // The config is ignored here; the COS SDK takes its region and protocol.
        this.root = new File(context.getFilesDir(), "cos");
        this.credentialProvider = credentialProvider;
    }

    /** Where an object is kept; throws when the credentials no longer hold. */
    public File objectFile(String bucket, String cosPath) throws CosXmlClientException {
        try {
            if (!credentialProvider.getCredentials().isValid()) {
                throw new CosXmlClientException("credentials expired");
            }
        } catch (CosXmlClientException e) {
            throw e;
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage());
        }
        return new File(new File(root, bucket), cosPath);
    }
}
