/*
 * Builds a push alias: hyphens stripped from both ids, the platform id cut to its last 8
 * characters, the user id appended, the whole capped at 40 characters.
 */
package com.mobile.kitchencontrol.jpush;

public class JPushAliasUtils {
    // 平台ID只保留末尾8位，别名总长度不超过40位
    public static String zipAlias(String ptId, String userId){
        ptId = ptId.replace("-","");
        userId = userId.replace("-","");
        ptId = ptId.length() < 8 ? ptId : ptId.substring(ptId.length() - 8);
        String fmmAlias = ptId + userId;
        if(fmmAlias.length() > 40){
            fmmAlias = fmmAlias.substring(0,40);
        }
        return fmmAlias;
    }
}
