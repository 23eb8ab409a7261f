/*
 * Static default strings used for shared content: a title, a description text, several link
 * strings and the absolute path of external storage. imageurl can be replaced through setImageurl.
 * Because it is a static field, the new value is seen by every caller for the rest of the process.
 */
package com.brirotra.hzj.model;

import android.os.Environment;

public class Defaultcontent {

    public static String imageurl = "http://dev.umeng.com/images/tab2_1.png";
    public static String musicurl = "http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3";
    public static String videourl = "http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html";


    public static final String text = "Hi自驾，一款面向自驾游爱好者，集合自驾游线路推荐、线路定制、车队出行安全管理、旅行游记等服务的应用。\n下载Hi自驾APP，线路计划轻松定，门票、酒店“惠”立减，让自驾游像跟团一样便宜，让旅游更简单快乐！快与小伙伴一起来一场说走就走的旅行吧！";
    public static final String title = "Hi自驾";
    public static final String url = "https://wsq.umeng.com/";
    public
    static String getImageurl() {
        return imageurl;
    }

    /**
     * Returns its own copy of the same literal as the text constant rather than text itself, so an
     * edit to one does not reach the other.
     */
    public static String getText() {
        return "Hi自驾，一款面向自驾游爱好者，集合自驾游线路推荐、线路定制、车队出行安全管理、旅行游记等服务的应用。\n下载Hi自驾APP，线路计划轻松定，门票、酒店“惠”立减，让自驾游像跟团一样便宜，让旅游更简单快乐！快与小伙伴一起来一场说走就走的旅行吧！";
    }

    public static void setImageurl(String imageurl) {
        Defaultcontent.imageurl = imageurl;
    }


    /**
     * The static initializer runs once, when the class is first loaded, so this holds the storage
     * path as it was at that moment.
     */
    public static final String SDCARD_ROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath();

}
