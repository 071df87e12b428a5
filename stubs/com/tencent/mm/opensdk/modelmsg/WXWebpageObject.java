// Stand-in for WeChat's SDK (sign-in, share, pay): a web page as a message's content.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
