package net.bravatra.library.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import net.bravatra.library.entity.SystemMessageListInfo;

/**
 * 推送消息里msglist的类型：系统消息列表。
 */
class SystemMessageListToken extends TypeReference<ArrayList<SystemMessageListInfo>> {

    SystemMessageListToken(Context context) {
    }
}
