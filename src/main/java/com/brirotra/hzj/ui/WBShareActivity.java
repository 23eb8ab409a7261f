package com.brirotra.hzj.ui;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享中间层
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
