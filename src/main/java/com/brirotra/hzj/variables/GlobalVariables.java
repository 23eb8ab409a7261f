/*
 * Holds fixed values shared across the program as public static final constants: text keys, text
 * status codes and small integer codes, with no methods and no changing state. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a class not
 * recompiled after a value changes here keeps the old value. Several names hold the same text,
 * such as "id", "title", "day", "is_public" and "hotel_room", so a lookup through any of them
 * reaches the same entry.
 */
package com.brirotra.hzj.variables;

/**
 * All members are static, so callers read them as GlobalVariables.NAME and never need an instance.
 */
public class GlobalVariables {
    /**
     * Product types are strings and match only by exact text. PRODUCT_TYPE_HOTEL has the same text
     * as KEY_HOTEL_ROOM below, so either name gives the same value.
     */
    public final static String PRODUCT_TYPE_ITINERARY = "journey";
    public final static String PRODUCT_TYPE_TICKET = "ticket";
    public final static String PRODUCT_TYPE_EVENT = "activity";
    public final static String PRODUCT_TYPE_HOTEL = "hotel_room";
    public final static String PRODUCT_TYPE_SPOT_TICKET = "spot_ticket";

    /**
     * Keys here and below are case-sensitive when compared with String.equals or used as map keys.
     * Renaming a constant keeps its text, but editing the text changes which entry every user
     * reads or writes.
     */
    public final static String KEY_FRIEND_LIST = "friend_list";//好友列表用的key
    public final static String KEY_MEMBER_LIST = "member_list";//组队成员列表用的key
    public final static String KEY_DAY_PLAN = "day_plan";//第几天
    public final static String KEY_SELECTED_CITIES = "selected_cities";//要去的城市
    public final static String KEY_CHOOSE_ROOM = "choose_room";//选择酒店的标签
    public final static String KEY_HOTEL_ROOM = "hotel_room";//酒店房间【产品】
    public final static String KEY_PRODUCT = "product";
    public final static String KEY_FRIEND = "friend";
    public final static String KEY_IS_NEW_TEAM = "is_new_team";
    public final static String KEY_CHAT_TYPE = "chat_type";
    public final static String KEY_TEAM_ID = "team_id";
    public final static String KEY_TEAM_NAME = "team_name";
    public final static String KEY_TEAM_MODEL = "team_model";
    public final static String KEY_GROUP_ID = "group_id";
    public final static String KEY_GROUP_NAME = "group_name";
    public final static String KEY_IS_DEPARTURE = "is_departure";
    public final static String KEY_HEADER_WIDTH = "header_width";
    public final static String KEY_HEADER_HEIGHT = "header_height";
    public final static String KEY_AUTO_WIDTH = "auto_width";
    public final static String KEY_AUTO_HEIGHT = "auto_height";
    public final static String KEY_FILTER = "filter";
    public final static String KEY_MY_TRAVEL = "my_travel";//我的行程
    public final static String KEY_COME_FROM_APP = "come_from_app";
    public final static String KEY_TO_HOME = "to_home";
    public final static String KEY_FIRST_LAUNCHER = "first_launcher";//是否是第一次启动
    public final static String KEY_AUTO_PLAY = "auto_play";//是否自动轮播banner
    public final static String KEY_IS_CHOOSE_HOTEL = "is_choose_hotel";
    public final static String KEY_HOTEL_LIST = "hotel_list";
    public final static String KEY_AUTHOR = "author";
    public final static String KEY_CONTENT = "content";
    public final static String KEY_IS_FIRST = "is_first";
    public final static String KEY_BUY_TICKET = "buy_ticket";
    public final static String KEY_TICKET_MODEL = "ticket_model";
    /**
     * The plural key name here does not fix the shape of the value stored under it; only the key
     * text is defined here.
     */
    public final static String KEY_LAT_LNGS = "lat_lngs";
    public final static String KEY_TRAVEL_ID = "travel_id";


    public static final String KEY_FLOAT_X = "float_x";
    public static final String KEY_FLOAT_Y = "float_y";
    public static final String KEY_SHOW_FLOAT = "show_float";
    public static final String KEY_TICKET_SYSTEM = "ticket_system";
    public static final String KEY_PERSON_COUNT = "person_count";
    public static final String KEY_TICKET_ID = "ticket_id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_IS_PRODUCT_ID = "is_product_id";
    public static final String KEY_IS_EVENT = "is_event";
    public static final String KEY_POSITION = "position";
    public static final String KEY_CITIES_NAME = "cities_name";
    public static final String KEY_CITIES_ID = "cities_id";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_IS_MY_SIGN_UP = "is_my_sign_up";
    public static final String KEY_UNREAD_COUNT = "unread_count";
    public static final String KEY_SHOW_ORDER_COUNT = "show_order_count";
    public static final String KEY_PRICE = "price";
    public static final String KEY_SORT = "sort";//搜索列表的排序参数

    /**
     * Unlike most keys, three of these keep mixed case as written ("Download_url",
     * "newVersionCode", "hasNewVersion"), and so does KEY_NEW_VERSION_CONTENT ("Content") further
     * down. A lower-cased lookup would miss them.
     */
    public static final String KEY_NEW_VERSION_URL = "Download_url";
    public static final String KEY_NEW_VERSION_CODE = "newVersionCode";
    public static final String KEY_HAS_NOTIFICATION = "has_notification";
    public static final String KEY_IS_NEWVERSION = "hasNewVersion";
    public static final String KEY_IS_CUSTOM_MADE = "is_custom_made";
    public static final String KEY_CUSTOMIZA_ID = "customiza_id";
    public static final String KEY_CUSTOMIZA_STATUS = "customiza_status";
    public static final String KEY_PRICE_WITH_CAR = "price_with_car";

    /**
     * 团队行程、活动、机票、联票、单品的订单状态
     */
    //未支付
    public static final String KEY_STATUS_UNPAY = "unpay";
    //支付成功
    public static final String KEY_STATUS_SUCCESS = "success";
    //已取消
    public static final String KEY_STATUS_CANCELED = "canceled";
    //已失效
    public static final String KEY_STATUS_EXPIRED = "expired";
    //申请退款
    public static final String KEY_STATUS_APPLY_REFUND = "apply_refund";
    //申请退款成功
    public static final String KEY_STATUS_AGREE_REFUND = "agree_refund";
    //申请退款失败
    public static final String KEY_STATUS_DISAGREE_REFUND = "disagree_refund";
    //已退款
    public static final String KEY_STATUS_REFUND = "refund";
    /**
     * Like the statuses above, these are plain text codes. Two statuses count as equal only when
     * their strings are equal, so "enroll_end" and "satisfied" must be matched exactly.
     */
    public static final String KEY_STATUS_ENROLL_END = "enroll_end";
    public static final String KEY_STATUS_SATISFIED = "satisfied";

    /**
     * 单品-联系人状态
     */
    //审核中
    public static final String KEY_STATUS_CHECKING = "checking";
    //审核失败
    public static final String KEY_STATUS_FAIL = "fail";


    /**
     * 机票、联票阶段
     */
    //已完成
    public static final String KEY_STATUS_FINISHED = "finished";
    //待使用
    public static final String KEY_STATUS_PAID = "paid";
    //已使用
    public static final String KEY_STATUS_USED = "used";
    //待使用
    public static final String KEY_STATUS_CAN_USE = "can_use";


    /**
     * 出行人验证
     */
    //审核成功
    public static final String KEY_STATUS_VERIFY_SUCCESS = "verify_success";
    //审核失败
    public static final String KEY_STATUS_VERIFY_FAIL = "verify_fail";


    /**
     * Parameter keys in this block are plain strings like the keys above. The KEY_PARAM_ prefix is
     * part of the Java name only, not of the text.
     */
    public final static String KEY_PARAM_ORDERING = "ordering";
    public final static String KEY_PARAM_ORDERING_LNG = "ordering_lng";
    public final static String KEY_PARAM_ORDERING_LAT = "ordering_lat";
    public final static String KEY_PARAM_GPS_CITY = "gps_city";
    public final static String KEY_PARAM_SEARCH = "search";
    public final static String KEY_PARAM_PAGE = "page";

    public final static String KEY_PARAM_AVATAR_URL = "avatar_url";
    public final static String KEY_PARAM_AVATAR = "avatar";
    public final static String KEY_PARAM_CAR_TEAM_ABLE = "car_team_able";
    public final static String KEY_PARAM_HAS_CAR = "has_car";
    public final static String KEY_PARAM_CAR_TEAM = "car_team";
    public final static String KEY_OPEN_MONITOR = "open_monitor";
    public final static String KEY_OFF_DISTANCE = "off_distance";
    public final static String KEY_PARAM_ID_CARD_NUM = "id_card_num";
    public final static String KEY_PARAM_PLATFORM = "platform";
    public final static String KEY_PARAM_PUSH_ID = "push_id";
    public final static String KEY_PARAM_PHONE = "phone";
    public final static String KEY_PARAM_PRODUCT_TYPE = "product_type";
    public final static String KEY_PARAM_CITY = "city";
    public final static String KEY_PARAM_TITLE = "title";
    public final static String KEY_PARAM_NICKNAME = "nickname";
    /**
     * KEY_IS_PUBLIC and KEY_PARAM_IS_PUBLIC both hold "is_public". A value stored under one is
     * read back under the other.
     */
    public final static String KEY_IS_PUBLIC = "is_public";
    public final static String KEY_PARAM_IS_PUBLIC = "is_public";
    public final static String KEY_PARAM_LEADER = "leader";
    public final static String KEY_PARAM_CAPTAIN = "captain";
    /**
     * KEY_PARAM_ID and KEY_ID further down both hold "id", so they cannot label two separate
     * entries in the same map.
     */
    public final static String KEY_PARAM_ID = "id";
    public final static String KEY_PARAM_NAME = "name";
    public final static String KEY_PARAM_ID_NUMBER = "id_number";
    public final static String KEY_PARAM_LAT = "lat";
    public final static String KEY_PARAM_LNG = "lng";
    public final static String KEY_PARAM_IMAGES = "images";
    public final static String KEY_PARAM_JOURNEY_TYPE = "journey_type";
    /**
     * The double underscores are part of the text and must be kept exactly. Splitting or trimming
     * them gives a different key.
     */
    public final static String KEY_PARAM_DAYPLAN__SPOTS__SPOTTICKET = "dayplan__spots__spotticket";
    public final static String KEY_CONSUMPTION_STATUS = "consumption_status";
    public final static String KEY_PARAM_CHECK_EVENT = "check_event";
    public final static String KEY_COUPON_COUNT = "coupon_count";
    public final static String KEY_PARAM_PLACE = "place";
    public final static String KEY_PARAM_SPEED = "speed";
    public final static String KEY_PARAM_REGISTERED = "registered";
    public final static String KEY_PARAM_DAY = "day";
    public final static String KEY_PARAM_KEYWORD = "keyword";
    public final static String KEY_PARAM_DIRECTION = "direction";
    /**
     * The order of final and static makes no difference in Java. These fields behave the same as
     * the final static ones above.
     */
    public static final String KEY_PARAM_PAGE_SIZE = "page_size";
    public static final String KEY_PARAM_ADDRESS = "address";
    public static final String KEY_PARAM_MONITOR_ON = "monitor_on";

    /**
     * Nine int codes, 1 through 9, each used once and listed out of numeric order. Because they
     * are distinct, a switch can use each as its own case label. A new code needs a value outside
     * 1 to 9, for example 10.
     */
    public static final int ACCESS_FINE_LOCATION = 6;
    public static final int ACCESS_COARSE_LOCATION = 5;
    public static final int GET_ACCOUNTS = 1;
    public static final int WRITE_EXTERNAL_STORAGE = 2;
    public static final int CALL_PHONE = 3;
    public static final int READ_PHONE_STATE = 4;
    public static final int RECORD_AUDIO = 7;
    public static final int CAMERA = 8;
    public static final int READ_EXTERNAL_STORAGE = 9;
    /**
     * Capitalised "Content" sits with the other mixed-case version keys. It does not match a
     * lowercase "content" such as KEY_CONTENT.
     */
    public static final String KEY_NEW_VERSION_CONTENT = "Content";
    public static final String KEY_ID = "id";

    /**
     * PRODUCT_TYPE_APP is an int, while the PRODUCT_TYPE_* values above are Strings. Calling
     * equals between a String and this boxed Integer always returns false.
     */
    public static final int PRODUCT_TYPE_APP = 10;
    public static final String KEY_EXPIRES_IN = "expires_in";

    public static final String KEY_CAPTAIN_ID = "captain_id";

    /**
     * TYPE_JUST_TICKET, TYPE_FOR_TICKET and TYPE_FOR_EVENT form one set, 0 to 2. The *_FRAGMENT
     * codes form another set, 1 to 9, and the two overlap: TYPE_FOR_EVENT and
     * TYPE_MY_FRIENDS_FRAGMENT are both 2. An int on its own therefore does not show which set it
     * came from.
     */
    public static final int TYPE_JUST_TICKET = 0;
    public static final int TYPE_FOR_TICKET = 1;
    public static final int TYPE_FOR_EVENT = 2;
    public static final int TYPE_MY_FRIENDS_FRAGMENT = 2;
    /**
     * Within the fragment set, each value from 1 to 9 appears once, though the first two are
     * listed as 2 and then 1.
     */
    public static final int TYPE_BAIDU_MAP_FRAGMENT = 1;
    public static final int TYPE_TEAM_MEMBER_LIST_FRAGMENT = 3;
    public static final int TYPE_BUY_SYSTEM_TICKET_FRAGMENT = 4;
    public static final int TYPE_EVENT_SIGN_UP_LIST_FRAGMENT = 5;
    public static final int TYPE_EVENT_SIGN_UP_ADD_FRAGMENT = 6;
    public static final int TYPE_ITINERARY_TAB_FRAGMENT = 7;
    public static final int TYPE_EVENT_TAB_FRAGMENT = 8;
    public static final int TYPE_TICKET_TAB_FRAGMENT = 9;
    /**
     * KEY_TITLE and KEY_DAY have the same text as KEY_PARAM_TITLE and KEY_PARAM_DAY above, so each
     * pair names a single entry.
     */
    public final static String KEY_TITLE = "title";
    public final static String KEY_DAY = "day";
    public final static String KEY_TIME = "time";
    public final static String KEY_CODE = "code";
    /**
     * SCREEN_WIDTH is an int. Dividing a smaller int by it truncates, for example 375 /
     * SCREEN_WIDTH is 0 while 375f / SCREEN_WIDTH is 0.5.
     */
    public static final int SCREEN_WIDTH = 750;
    public static final String KEY_IMG_URL = "img_url";

    //team
    public final static int NOTIFICATION_TEAM_INVITE = 1;
    /**
     * Notification codes run from 1 to 32 with no gaps or repeats. The codes after them continue
     * from 33 to 37, so all 37 values are distinct, and a new one needs 38 or above to stay
     * distinct.
     */
    public final static int NOTIFICATION_TEAM_AGREE_INVITE = 2;
    public final static int NOTIFICATION_REFUSE_TEAM_INVITE = 3;
    public final static int NOTIFICATION_APPLY_JOIN_TEAM = 4;
    public final static int NOTIFICATION_TEAM_AGREE_APPLY = 5;
    public final static int NOTIFICATION_TEAM_REFUSE_APPLY = 6;

    public final static int NOTIFICATION_TEAM_REMOVED = 7;

    public final static int NOTIFICATION_TEAM_FINISHED = 8;

    public final static int NOTIFICATION_TEAM_MEMBER_CHECK_IN = 9;

    public final static int NOTIFICATION_TEAM_NEW_CHECK_IN = 10;

    public final static int NOTIFICATION_TEAM_DEVIATION = 11;

    public final static int NOTIFICATION_TEAM_MEMBER_DEVIATION = 12;

    public final static int NOTIFICATION_TEAM_RETURN = 13;

    public final static int NOTIFICATION_TEAM_MEMBER_RETURN = 14;

    //event
    public final static int NOTIFICATION_TEAM_JOIN_EVENT_TEAM = 15;
    /**
     * The name is used as it stands. Its value, 16, sits between the team and itinerary codes in
     * the same numbering.
     */
    public final static int NOTIFICATION_TEAM_APPLY_FALLOW = 16;

    /**
     * The itinerary codes (17, 18) and order codes (19 to 21) share one number space with the team
     * codes. A switch over them has to keep all of these as separate cases.
     */
    public final static int NOTIFICATION_CUSTOM_ITINERARY_FINISHED = 17;
    public final static int NOTIFICATION_CUSTOM_ITINERARY_CANCEL = 18;

    public final static int NOTIFICATION_ORDER_USED_SUCCESS = 19;
    public final static int NOTIFICATION_ORDER_REFUND_SUCCESS = 20;
    public final static int NOTIFICATION_ORDER_REFUND_FAILURE = 21;
    public final static int NOTIFICATION_TEAM_CHECK_FINISHED = 22;

    public final static int NOTIFICATION_SIGN_UP_SUCCESS = 23;
    public final static int NOTIFICATION_SIGN_UP_FAILURE = 24;
    public final static int NOTIFICATION_PAY_SUCCESS = 25;
    public final static int NOTIFICATION_NAVIGATION_START = 26;
    public final static int NOTIFICATION_NAVIGATION_CLOSE = 27;
    public final static int NOTIFICATION_NAVIGATION_CHANGED = 28;
    public final static int NOTIFICATION_LOGIN_ON_OTHER_DEVICE = 29;
    public final static int NOTIFICATION_ORDER_OUT_TIME = 30;
    public final static int NOTIFICATION_INVITE = 31;
    public final static int NOTIFICATION_ORDER_OUT_TIME_NOT_PAY = 32;

    //当队伍角色变化
    public final static int TEAM_IDENTITY_CHANGED = 33;
    /**
     * TEAM_IDENTITY_CHANGED at 33 continues straight after NOTIFICATION_ORDER_OUT_TIME_NOT_PAY at
     * 32. These names lack the NOTIFICATION_ prefix but draw from the same code space.
     */
    public final static int TEAM_BECOME_NEW_CAPTAIN = 34;
    public final static int TEAM_MEMBER_ONLINE_STATUS_CHANGED = 35;
    /**
     * NOTIFY_PAY (36) and NOTIFICATION_PAY_SUCCESS (25) are different codes. Code that compares
     * against one does not match the other.
     */
    public final static int NOTIFY_PAY = 36;
    public final static int VERSION_UPDATE = 37;

    public final static String KEY_CONSUMPTION_MODEL = "consumption_model";
    public final static String KEY_MSG_ID = "msg_id";

    /**
     * These four keys are plain lowercase strings matched by exact text. The em_ prefix is part of
     * the first two values.
     */
    public static final String KEY_EM_APNS_EXT = "em_apns_ext";
    public static final String KEY_EM_FORCE_NOTIFICATION = "em_force_notification";
    public static final String KEY_NEED_FORCE_UPDATE = "need_force_update";
    public static final String KEY_HUANXIN_IS_LOGIN = "huanxin_is_login";

}
