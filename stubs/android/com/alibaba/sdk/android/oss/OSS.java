/*
 * Stand-in for the Aliyun OSS client (a storage service, not rebuilt): only the signed object
 * address the app asks for.
 */
package com.alibaba.sdk.android.oss;

public interface OSS {
    String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException;
}
