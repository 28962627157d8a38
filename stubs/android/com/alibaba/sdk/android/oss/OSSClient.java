/*
 * Stand-in for the Aliyun OSS client (a storage service, not rebuilt): the address of an object is
 * <endpoint><bucket>/<key> with its expiry time; no signature, as no OSS checks it.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

public class OSSClient implements OSS {
    private final String endpoint;

    public OSSClient(Context context, String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException {
        if (objectKey == null || objectKey.isEmpty()) {
            throw new ClientException("objectKey is empty");
        }
        long expires = System.currentTimeMillis() / 1000 + expiredTimeInSeconds;
        return endpoint + bucketName + "/" + Uri.encode(objectKey, "/") + "?Expires=" + expires;
    }
}
