/*
 * Stand-in for the Aliyun OSS client (a storage service, not rebuilt): a failure on the client's side.
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
