// Stand-in for the Umeng share SDK's SHARE_MEDIA (not served by any registry): the platforms a
// share board offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
