/*
 * Loads the parent column category tree and converts it into key/value beans. get_list posts the
 * user id. When status.succeed is 1, it passes the parsed Title list to the callback; other
 * statuses and unparseable text go to the error listener. toKeyValue turns a node list into
 * parallel lists of parent beans and child beans. isNeedChild reports whether any parent in that
 * output has children.
 */
package cn.com.ixvemex.kids2.model.parent;

import cn.com.ixvemex.kids2.api.API;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.model.CallbackLisener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.warmtel.expandtab.KeyValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleProxy {
    public static void get_list(final String user_id, final CallbackLisener<List<Title>, Boolean> callbackLisener, Response.ErrorListener errorListener) {
        String url = API.getApi().getBaseURL() + URLSet.get_discover_parents_classify.getURL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(response);

                        } catch (Exception e) {
                        }

                        if (jsonObject != null) {
                            int s = jsonObject.getJSONObject("status").getIntValue("succeed");

                            if (s == 1) {

                                // The data array is serialized and parsed again so fastjson maps
                                // each element to Title.
                                List<Title> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), Title.class);
                                callbackLisener.onComplete(data, true, "");
                                return;
                            }
                        }
                        errorListener.onErrorResponse(new VolleyError("请求失败"));
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);

                return params;
            }
        };

        API.getAPI().addToRequestQueue(stringRequest);
    }

    // Fills one key/value bean per node and, per node, a list with the beans of its children
    public static void toKeyValue(List<Title.Node> list, List<KeyValueBean> parentLists, List<ArrayList<KeyValueBean>> childrenListLists) {
            // A null parentLists makes the call do nothing. Otherwise both target lists are
            // cleared first, so earlier contents are replaced, and childrenListLists must be
            // non-null.
            if (parentLists!=null) {
                parentLists.clear();
                childrenListLists.clear();
                for (int i = 0; i < list.size(); i++) {
                    Title.Node item = list.get(i);
                    KeyValueBean bean = new KeyValueBean();
                    // Each bean takes the node's id as key and its title as value.
                    bean.setKey(item.getId());
                    bean.setValue(item.getTitle());
                    parentLists.add(bean);
                    // One child list is added for every node, even one without children, so index
                    // i of childrenListLists always matches parentLists[i]. Example: nodes A
                    // (children a1, a2) and B (none) give parents [A, B] and children [[a1, a2],
                    // []].
                    ArrayList<KeyValueBean> itemChild = new ArrayList<>();
                    childrenListLists.add(itemChild);
                    if (item.getData() != null && item.getData().size() > 0) {
                        // The recursion fills itemChild with the children's beans, while their own
                        // children go into a fresh list that is not kept, so the output holds two
                        // levels.
                        toKeyValue(item.getData(), itemChild,new ArrayList<ArrayList<KeyValueBean>>());
                    }
                }

            }
    }

    /**
     * Returns true as soon as one child list is non-empty; an empty outer list or all-empty lists
     * give false. For example, [[a1, a2], []] gives true.
     */
    public static boolean isNeedChild(List<ArrayList<KeyValueBean>> childrenListLists){
        for (ArrayList<KeyValueBean> childrenListList : childrenListLists) {
            if(childrenListList.size()>0){
                return true;
            }
        }

        return false;
    }
}
