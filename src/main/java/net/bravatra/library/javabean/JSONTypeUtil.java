/*
 * Sorts a string into object, array or error by its first character alone, without parsing it. So
 * "{abc" counts as an object, while null, empty, or leading whitespace gives the error type.
 */
package net.bravatra.library.javabean;

import net.bravatra.library.utils.StringUtils;

public class JSONTypeUtil {
    public enum JSON_TYPE{
        JSON_TYPE_OBJECT,JSON_TYPE_ARRAY,JSON_TYPE_ERROR
    }

    public static JSON_TYPE getJSONType(String str) {
        JSON_TYPE jsonType=null;
        if(StringUtils.isNullOrEmpty(str)){
            jsonType=JSON_TYPE.JSON_TYPE_ERROR;
        }else if(str.startsWith("{")) {
            jsonType = JSON_TYPE.JSON_TYPE_OBJECT;
        }else if(str.startsWith("[")){
            jsonType = JSON_TYPE.JSON_TYPE_ARRAY;
        }else{
            jsonType = JSON_TYPE.JSON_TYPE_ERROR;
        }
        return jsonType;
    }
}
