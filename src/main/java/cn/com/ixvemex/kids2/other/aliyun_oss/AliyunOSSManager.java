package cn.com.ixvemex.kids2.other.aliyun_oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

import net.bravatra.library.http.MethodNames;

/**
 * 阿里云OSS客户端（视频存储），一个进程一个。
 */
public class AliyunOSSManager {
    private static OSS oss;

    public static synchronized OSS getOss(Context context) {
        if (oss == null) {
            oss = new OSSClient(context.getApplicationContext(), MethodNames.HOST_ADDRESS + "oss/");
        }
        return oss;
    }
}
