/*
 * Holds a response body as a raw, unparsed string, and getmContent returns it unchanged.
 */
package com.baidu.mgame.onesdk.netresponse;

public class BaseResult {

    private String mContent;

    public BaseResult(String content) {
        mContent = content;
    }

    public String getmContent() {
        return mContent;
    }
}
