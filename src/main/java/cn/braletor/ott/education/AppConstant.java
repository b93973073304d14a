/*
 * Holds process-wide state and fixed codes as static members of one class, so any class can read
 * or overwrite them without an instance. The mutable fields hold runtime values such as channel,
 * device, user, server addresses and flags for dialogs and order callbacks, and each keeps its
 * default until something assigns it. The string request codes are grouped by leading digits per
 * screen, from 1xxx for startup up to 11xxx for the member center. The final click-type strings
 * name user actions. Nothing here fixes an order of writes, so a reader that runs before the
 * writer sees the default.
 */
package cn.braletor.ott.education;

/**
 * Has only static members, so an instance adds nothing and every field is reached through the
 * class name.
 */
public class AppConstant {
    /**
     * 网络类型
     */
    public static int netType = 1;
    /**
     * 来源于哪个渠道
     *
     */
    public static String channelApp = "";
    /**
     * 渠道名称
     */
    public static String bgName = "";

    /**
     * shafa注册时分配的key
     *
     */
    public static String shafa_key = "";
    /**
     * 沙发注册时分配的秘钥
     */
    public static String shafa_secret = "";
    /**
     * 应用名称
     *
     */
    public static String appName = "";

    /**
     * 附加信息
     *
     */
    public static String extraInformation = "";
    /**
     * 渠道相关
     */
    public static String returnHome="home";
    /**
     * These start as empty strings, not null, so callers can call String methods on them before
     * setup without a null check.
     */
    public static String UM_appkey = "";
    public static String UM_channel = "";
    public static String agentCode = "";
    /**
     * 当前版本号
     */
    public static int versionCode = 0;
    /**
     * Starts empty, as versionCode above starts at 0, so both read as defaults until assigned at
     * runtime.
     */
    public static String versionName = "";
    public static String macAddress = "";
    public static String apkMD5 = "";
    public static String packageName = "";
    public static String hardwareVersion = "";
    /**
     * IP相关
     */
    public static String phoneIP="";
    /**
     * 服务器时间
     */
    public static long serverTime = 0;
    /**
     * A second server-time slot, separate from serverTime. Both are longs starting at 0, so any
     * elapsed-time arithmetic done before assignment subtracts from zero.
     */
    public static long serverTimeCarousel = 0;
    /**
     * 屏幕相关
     */
    public static int displayWidth = 1280;
    /**
     * The defaults describe a 1280 by 720 screen, a 16:9 ratio since 1280 / 720 is about 1.78. Any
     * reader that runs before these are overwritten gets these numbers.
     */
    public static int displayHeight = 720;
    /**
     * sdcard路径
     */
    public static String sdcardPath = "";
    /**
     * userCode
     */
    public static String userCode = "";
    public static String memberCode = "";
    /**
     * Unlike the user codes above, this starts with a non-empty default, so a check for an empty
     * value will not treat it as unset.
     */
    public static String externalUserCode = "hqhy";
    /**
     * 从哪里来
     */
    public static String orderWay = "";
    /**
     * 详情地址
     */
    public static String detailPath = "";

    /**
     * 服务器Patch版本号
     */
    public static int serverPatchVersion = 0;
    /**
     * 最新Patch版本号
     */
    public static int recentlyPatchVersion = 0;
    /**
     * 下载Patch地址
     */
    public static String downPatchPath = "";

    /**
     * The base addresses in this group start empty except two, so a URL formed by appending a path
     * to an empty one is just that path until the address is assigned.
     */
    public static String domainCode = "";
    public static String UMS_BASE_URL = "";
    public static String OMS_BASE_URL = "";
    public static String CRM_BASE_URL = "";
    public static String ALIYUNAddress = "";
    public static String VOD_BASE_URL = "";
    /**
     * Starts with a fixed private-network address instead of empty, and since it is not final,
     * runtime code can still replace it.
     */
    public static String WMS_BASE_URL = "http://10.3.1.1:9996/";
    public static String H5_ORDER_URL = "";
    public static String CARD_BASE_URL = "";
    public static String BMS_BASE_URL = "";
    /**
     * Also preset and non-final, and its value ends with a slash like the entry above, so a
     * relative path appended to it needs no separator.
     */
    public static String DING_BASE_URL = "https://oapi.dingtalk.com/";
    public static String REPORT_BASE_URL = "";
    public static String CARD_QRCODE_BASE_URL = "";
    /**
     * 下载Apk路径
     */
    public static String downApkPath = "";
    /**
     * 权益地址
     */
    public static String vipRightUrl = "";

    /**
     * Final, and its value equals its name. As a compile-time constant it is copied into each
     * class that uses it, so changing it needs those classes rebuilt.
     */
    public static final String EDU_KTVIP_LJDH_RESULT = "EDU_KTVIP_LJDH_RESULT";
    /**
     * 到期时间
     */
    public static String vip_deadline="";
    /**
     * 自动轮播开关
     */
    public static int isAutomaticSwitching =1;
    /**
     * 是否是监听网速
     */
    public static boolean isMonitoringNetSpeed = false;
    /**
     * 固定参数
     */
    public static String hqhy_token = "";
    /**
     * Like hqhy_token above, these start empty and are plain mutable statics shared by every
     * reader.
     */
    public static String hqhy_userName="";
    public static String hqhy_way="";
    public static String hqhy_exteranlId="";
    public static String hqhy_userPhoneH5="";
    public static String hqhy_userPic="";
    /**
     * Request codes are non-final strings, so they are not inlined into callers and a reassignment
     * here is seen by every later reader.
     */
    public static String PERSONAL_REQUEST_MY_COURSE = "6009";
    public static String PERSONAL_REQUEST_MY_MESSAGE = "6010";
    /**
     * These order codes sit apart from the 8xxx block further down, and no code in the 8xxx group
     * repeats another's value.
     */
    public static String ORDER_REQUEST_CREATE_ORDER = "8003";
    public static String ORDER_REQUEST_COUPON = "8005";
    public static String ORDER_REQUEST_CREATE_ACTIVITY_ORDER = "8004";
    /**
     * 播放器类别
     */

    public static int playerCode = 1;

    /**
     * Boolean flags that start false. This class has no methods, so whatever code sets one must
     * also clear it.
     */
    public static boolean isRefresh = false;
    public static boolean isVisitorLog = false;


    /**
     * 是否第二次处理ORDER 回调
     */
    public static boolean isSecondJump = false;
    /**
     * An independent field, so setting it leaves isSecondJump and isOrderFlagTwo unchanged.
     */
    public static boolean isOrderFlag = false;

    public static boolean isOrderFlagTwo = false;

    /**
     * 是否是生日弹窗
     */
    public static boolean isShowBirthDialog = false;

    /**
     * 是否是活动弹窗
     */
    public static boolean isShowActDialog = false;

    /**
     * 上一次请求地址
     */
    public static String lastRequestUrl = "";

    /**
     * 即将跳转到哪里
     */
    public static String secondAction = "";

    /**
     * Click-type values are short uppercase tags, all final, so they are inlined into the classes
     * that use them at compile time.
     */
    public static final String TYPE_CLICK_CAT = "CAT";
    public static final String TYPE_CLICK_HED = "HED";
    public static final String TYPE_CLICK_FAV = "FAV";
    public static final String TYPE_CLICK_BACK = "BACK";
    public static final String TYPE_CLICK_BUT_FAV = "BUT_FAV";
    public static final String TYPE_CLICK_BUT_SEA = "BUT_SEA";
    public static final String TYPE_CLICK_REC = "REC";
    public static final String TYPE_CLICK_SEA = "SEA";
    public static final String TYPE_CLICK_NAV = "NAV";
    public static final String TYPE_CLICK_TAL = "TAL";
    public static final String TYPE_CLICK_FAV_CANCEL_ALL = "FAV_CANCEL_ALL";
    public static final String TYPE_CLICK_FAV_CANCEL_ONE = "FAV_CANCEL_ONE";
    public static final String TYPE_CLICK_DET = "DET";
    public static final String TYPE_CLICK_ORDER = "ORDER";
    public static final String TYPE_CLICK_ORD_GRD = "ORD_GRD";
    public static final String TYPE_CLICK_ORD_PKG = "ORD_PKG";
    public static final String TYPE_CLICK_SPE = "SPE";
    public static final String TYPE_CLICK_DETAIL_FAV_ADD = "DETAIL_FAV_ADD";
    public static final String TYPE_CLICK_DETAIL_FAV_CANCEL = "DETAIL_FAV_CANCEL";
    public static final String TYPE_CLICK_DETAIL_FULL_SCREEN = "DETAIL_FULL_SCREEN";
    public static final String TYPE_CLICK_ORDER_VIP_CARD_COURSE = "ORDER_VIP_CARD_COURSE";
    public static final String TYPE_CLICK_ORDER_VIP_COURSE = "ORDER_VIP_COURSE";
    public static final String TYPE_CLICK_REC_DELETE = "REC_DELETE";



    public static final String TYPE_CLICK_ABOUT_US = "ABOUT_US";

    /**
     * dalnotra 列表数据请求
     */
    public static String LIST_REQUEST_MENU = "4001";
    /**
     * The 4xxx list codes are not declared in numeric order: 4008 and 4009 come before 4007, 4005
     * and 4006, and 4004 is not used in this class.
     */
    public static String LIST_REQUEST_SECOND_MENU = "4002";
    public static String LIST_REQUEST_LIST = "4003";
    public static String CAROUSEL_CHANNELS_REQUEST_DATA="4008";
    public static String CAROUSEL_ROTATION_REQUEST_DATA="4009";
    public static String SPECIAL_REQUEST_DATA = "4007";
    public static String LIST_REQUEST_TAG = "4005";
    public static String LIST_REQUEST_TAG_LIST = "4006";

    /**
     * dalnotra 请求开机和检测更新
     */
    public static String GUIDE_REQUEST_AUTH = "1001";
    /**
     * 1003 is declared between 1001 and 1002, so once sorted the guide codes run from 1001 to 1006
     * with no gap.
     */
    public static String GUIDE_AMS_AUTH = "1003";

    public static String GUIDE_REQUEST_UPGRADE = "1002";
    public static String GUIDE_REQUEST_RECOMMEND = "1004";
    public static String GUIDE_REQUEST_HOTFIX = "1005";
    public static String GUIDE_REQUEST_RETURN_TYPE = "1006";
    /**
     * dalnotra Main页面数据请求
     */
    public static String MAIN_REQUEST_NAV = "3001";
    /**
     * Main-page codes skip 3004, so 3005 and 3006 follow 3003 directly.
     */
    public static String MAIN_REQUEST_RECOMMEND = "3002";
    public static String MAIN_REQUEST_ACT_COUPON = "3003";
    public static String MAIN_REQUEST_ACT_COUPON_DIALOG = "3005";
    public static String MAIN_REQUEST_ACT_ORRECEIVECOUPON_DIALOG = "3006";

    /**
     * Starts empty and sits among the request codes, but holds no numeric code.
     */
    public static String COOCAA_PAY_CALLBACK = "";

    /**
     * dalnotra 搜索页面数据请求
     */
    public static String SEARCH_REQUEST_RECOMMEND = "5001";
    /**
     * Search codes run from 5001 to 5003 without gaps.
     */
    public static String SEARCH_REQUEST_HISTORY = "5002";
    public static String SEARCH_REQUEST_DATA = "5003";

    /**
     * dalnotra 中心页面数据请求
     */
    public static String CENTER_REQUEST_COLLECTDATA = "6001";
    /**
     * Center codes jump from 6003 to 6006. 6004 and 6005 are declared elsewhere in this class, as
     * the logout and update-info codes.
     */
    public static String CENTER_REQUEST_ADDORCANCELCOLLECT = "6002";
    public static String CENTER_REQUEST_CANCELALLCOLLECT = "6003";
    public static String CENTER_REQUEST_HISTORYDATA = "6006";
    public static String CENTER_REQUEST_ADDORCANCELHISTORY = "6007";
    public static String CENTER_REQUEST_CANCELALLHISTORY = "6008";


    /**
     * dalnotra 登陆请求
     */
    public static String LOGIN_REQUEST_PHONE_VRIFYCODE = "2001";
    /**
     * Login uses 2001 and 2002, but its exit code is 6004 from the center range, not a 2xxx value.
     */
    public static String LOGIN_REQUEST_PHONE_LOGIN = "2002";
    public static String LOGIN_REQUEST_EXIT = "6004";

    /**
     * dalnotra 学员请求
     */
    public static String STUDENT_STUDENT_INFO = "10001";
    /**
     * Student codes start at 10001, a five-digit range, so they cannot collide with the four-digit
     * page codes.
     */
    public static String STUDENT_GRADE = "10002";
    public static String STUDENT_POST_INFO = "10003";
    public static String STUDENT_GET_VRIFYCODE = "10004";
    public static String STUDENT_PHONE_VRIFYCODE = "10005";
    /**
     * dalnotra 修改资料
     */
    public static String PERSONAL_REQUEST_UPDATE_INFO = "6005";

    /**
     * dalnotra 详情页面数据请求
     */
    public static String DETAIL_REQUEST_DATA = "7001";
    /**
     * Detail codes 7001 to 7005 are consecutive.
     */
    public static String DETAIL_REQUEST_COLLECT = "7002";
    public static String DETAIL_REQUEST_IS_FAVORITE = "7003";
    public static String DETAIL_REQUEST_GET_HISTORY = "7004";
    public static String DETAIL_REQUEST_UP_HISTORY = "7005";

    /**
     * 下单、创建订单成功页面数据
     */
    public static String ORDER_REQUEST_PRICES = "8001";
    /**
     * With 8003 to 8005 declared above, this block fills 8001 to 8008 with no gap.
     */
    public static String ORDER_REQUEST_PRODUCT = "8002";
    public static String ORDER_REQUEST_ALL_PRICE = "8006";
    public static String ORDER_REQUEST_IMGS = "8007";
    public static String ORDER_REQUEST_ZERO = "8008";

    /**
     * 设置页面数据请求
     */
    public static String SETTING_REQUEST_ALL_ORDER = "9001";
    /**
     * Settings use 9001 to 9003. The order-list codes after them return to the 8xxx range at 8011
     * to 8016 and skip 8014.
     */
    public static String SETTING_REQUEST_COUPON = "9002";
    public static String SETTING_REQUEST_MY_ORDER = "9003";
    public static String REQUEST_VIP_RECOMMEND = "8015";
    public static String REQUEST_ORDER_LIST = "8011";
    public static String REQUEST_CANCLE_ORDER = "8012";
    public static String REQUEST_ORDER_COUNT = "8016";
    public static String REQUEST_ORDER_DETAIL = "8013";

    /**
     * 会员中心页面数据
     */
    public static String MEMBER_CENTER_VIP = "11001";
    /**
     * Member-center codes 11001 to 11003 open another five-digit range after the student codes.
     */
    public static String MEMBER_CENTER_MOUTH = "11002";
    public static String MEMBER_CENTER_CLASS_UP = "11003";


    public static boolean isLoading = false;
    /**
     * At eight digits this error code is outside every request range above, whose largest value is
     * the five-digit 11003, so it cannot equal a request code.
     */
    public static String DEAL_DATA_ERROR = "99999999";

    /**
     * Another order flag that starts false, separate from isOrderFlag and isOrderFlagTwo.
     */
    public static boolean isOrderFlagRequestState = false;

    /**
     * Both start empty, and this class has no code that sets them.
     */
    public static String comboCode = "";
    public static String serviceGroupCode = "";
    public static boolean isOpenHome = false;

    /**
     * 详情页面是否收藏点击了
     */
    public static int isCurrentFavorite=1;

    /**
     * Defaults to true, unlike every other boolean flag in this class, which starts false.
     */
    public static boolean isNetConnect = true;
    /**  会员相关 */
    public static String dredgeVipCardCode = "";
    /** 下单成功 */
    public static final String TYPE_CLICK_ORDERVT = "EDU_ORD_SUC";

    /**
     * Both values begin with an ampersand, which sets them apart from the plain click tags.
     */
    public static final String TYPE_PRODUCT_HOME = "&HOME";// 来源渠道：首页
    public static final String TYPE_PRODUCT_HOT = "&HOT";// 来源渠道：热门课程


    /**
     * Login tags share the EDU_LOGIN prefix, and each value equals the constant name after
     * TYPE_CLICK_.
     */
    public static final String TYPE_CLICK_EDU_LOGIN_QR_REF="EDU_LOGIN_QR_REF";
    public static final String TYPE_CLICK_EDU_LOGIN_MOBILE_NUM="EDU_LOGIN_MOBILE_NUM";
    public static final String TYPE_CLICK_EDU_LOGIN_MOBILE_CODE="EDU_LOGIN_MOBILE_CODE";
    public static final String TYPE_CLICK_EDU_LOGIN_TOUR="EDU_LOGIN_TOUR";

    public static final String TYPE_CLICK_EDU_LOGIN_HOME="EDU_LOGIN_HOME";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_TOUR="EDU_LOGIN_HOME_TOUR";
    public static final String TYPE_CLICK_EDU_LOGIN_HOME_MOBILE="EDU_LOGIN_HOME_MOBILE";

    public static final String TYPE_CLICK_EDU_SERIES_FILTER="EDU_SERIES_FILTER";




    /**
     * In this group each value also equals the constant name after TYPE_CLICK_, so a tag can be
     * traced back to its constant by that rule.
     */
    public static final String TYPE_CLICK_EDU_USER_INFO="EDU_USER_INFO";
    public static final String TYPE_CLICK_EDU_USER_PROFILE="EDU_USER_PROFILE";
    public static final String TYPE_CLICK_EDU_PC_FAV="EDU_PC_FAV";
    public static final String TYPE_CLICK_EDU_PC_WDKC="EDU_PC_WDKC";
    public static final String TYPE_CLICK_EDU_PC_MC="EDU_PC_MC";
    public static final String TYPE_CLICK_EDU_LOGOUT="EDU_LOGOUT";

    /**
     * The _MORE tags are separate values from their base tags, so the two can be told apart.
     */
    public static final String TYPE_CLICK_EDU_PC_REC="EDU_PC_REC";
    public static final String TYPE_CLICK_EDU_PC_REC_MORE="EDU_PC_REC_MORE";
    public static final String TYPE_CLICK_EDU_PC_FAV_MORE="EDU_PC_FAV_MORE";
    public static final String TYPE_CLICK_EDU_PC_WDKC_MORE="EDU_PC_WDKC_MORE";
    public static final String TYPE_CLICK_EDU_PC_VIPJCKC="EDU_PC_VIPJCKC";

    /**
     * The same naming rule holds for these button tags.
     */
    public static final String TYPE_CLICK_EDU_BUT_GRZX_LOGIN="EDU_BUT_GRZX_LOGIN";
    public static final String TYPE_CLICK_EDU_BUT_ORD_L="EDU_BUT_ORD_L";
    public static final String TYPE_CLICK_EDU_BUT_XX_L="EDU_BUT_XX_L";
    public static final String TYPE_CLICK_EDU_BUT_YHQ_L="EDU_BUT_YHQ_L";

    public static final String TYPE_CLICK_EDU_BUT_UI_EDIT="EDU_BUT_UI_EDIT";
    public static final String TYPE_CLICK_EDU_BUT_UI_SUBMIT="EDU_BUT_UI_SUBMIT";

    /**
     * The VIP tags share the EDU_KTVIP prefix, except the first, which uses EDU_LOGO_KTVIP.
     */
    public static final String TYPE_CLICK_EDU_LOGO_KTVIP="EDU_LOGO_KTVIP";
    public static final String TYPE_CLICK_EDU_KTVIP="EDU_KTVIP";
    public static final String TYPE_CLICK_EDU_KTVIP_RMKTMX="EDU_KTVIP_RMKTRW";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP="EDU_KTVIP_VIP";
    public static final String TYPE_CLICK_EDU_KTVIP_VIPJCKC="EDU_KTVIP_VIPJCKC";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_M="EDU_KTVIP_VIP_M";
    public static final String TYPE_CLICK_EDU_KTVIP_VIPM_LJZF="EDU_KTVIP_VIPM_LJZF";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_U="EDU_KTVIP_VIP_U";
    public static final String TYPE_CLICK_EDU_KTVIP_VIPU_LJZF="EDU_KTVIP_VIPU_LJZF";
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_DGB="EDU_KTVIP_VIP_DGB";
    public static final String TYPE_CLICK_EDU_KTVIP_HYQY="EDU_KTVIP_HYQY";
    public static final String TYPE_CLICK_EDU_KTVIP_SRDHM="EDU_KTVIP_SRDHM";
    public static final String TYPE_CLICK_EDU_KTVIP_LJDH="EDU_KTVIP_LJDH";

    /**
     * The _RESULT variant is a separate value from the cancel-payment tag, so the action and its
     * outcome can be told apart.
     */
    public static final String TYPE_CLICK_EDU_MO_DETAIL="EDU_MO_DETAIL";//我的订单
    public static final String TYPE_CLICK_EDU_MO_MENU="EDU_MO_MENU";//筛选
    public static final String TYPE_CLICK_EDU_MO_QXZF="EDU_MO_QXZF";//取消支付
    public static final String TYPE_CLICK_EDU_MO_QXZF_RESULT="EDU_MO_QXZF_RESULT";//取消支付
    public static final String TYPE_CLICK_EDU_MO_LJZF="EDU_MO_LJZF";//立即支付

    /**
     * Member-center tags use the EDU_MC prefix, which keeps them distinct from the EDU_PC and
     * EDU_KTVIP tags.
     */
    public static final String TYPE_CLICK_EDU_MC_KTVIP="EDU_MC_KTVIP";
    public static final String TYPE_CLICK_EDU_MC_HYQY="EDU_MC_HYQY";
    public static final String TYPE_CLICK_EDU_MC_LJXF="EDU_MC_LJXF";
    public static final String TYPE_CLICK_EDU_MC_THINK="EDU_MC_THINK";
    public static final String TYPE_CLICK_EDU_MC_CONFIRM_UPGRADE="EDU_MC_CONFIRM_UPGRADE";
    public static final String TYPE_CLICK_EDU_MC_UPVIP="EDU_MC_UPVIP";
    public static final String TYPE_CLICK_EDU_MC_UPVIP_SUC="EDU_MC_UPVIP_SUC";


    /**
     * The payment action and its result are again split into two tags, as with EDU_MO_QXZF.
     */
    public static final String TYPE_CLICK_EDU_ORDER_LJZF="EDU_ORDER_LJZF";
    public static final String TYPE_CLICK_EDU_ORDER_LJZF_RESULT="EDU_ORDER_LJZF_RESULT";//立即支付结果

}
