/*
 * Removes text before the first '{' and after the last '}', so cb({"a":1}); becomes {"a":1}. Text
 * that starts with '{' or has no braces comes back unchanged.
 */
package com.baidu.news.util;

public class JsonUtils {
    public static String extractJson(String source){
        String result = source;
        
        if(!result.startsWith("{")){
            int leftBrace = result.indexOf("{");
            if(leftBrace != -1){
                int rightBrace = result.lastIndexOf("}");
                if(rightBrace != -1){
                    result = result.substring(leftBrace, rightBrace+1);
                }
            }
        }
        
        return result;
    }
}
