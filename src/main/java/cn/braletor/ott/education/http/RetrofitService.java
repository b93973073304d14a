/*
 * Declares the HTTP contract a client uses to reach several backend groups: device start-up,
 * authorisation, upgrade and hot-fix data; phone-code login and member profiles; prices,
 * pre-orders, payment results and order lists; favourites, coupons, VIP records and upgrades;
 * catalogue, search, recommendations and wallpapers; play history; messages; activation cards; and
 * log reporting. A caller invokes a method, and Retrofit turns its annotations into a request: the
 * url_name header, the relative path and one query parameter per argument, plus a body where one
 * is declared. The returned Observable then emits the decoded wrapper. No mutable state is kept
 * here. Many calls need identifiers such as memberCode, preOrderCode or an Authorization value
 * that the caller must already hold.
 */
package cn.braletor.ott.education.http;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.DingResoportData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.IsRecivedBirthdayCoupon;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.OrderAllPricesData;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.QueryoOrReceiveCouponData;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.entity.ServerInfo;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.entity.SpecialGData;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitService {
    /**
     * 启动页数据 oms
     *
     * @param serServiceComboCode
     * @param serExtraInformation
     * @return
     */

    @Headers("url_name:oms")
    @GET("oms_api/device!deviceInit")
    Observable<BaseEntity<InitData>> deviceInit(
            @Query("mac") String mac,
            @Query("externalUserCode") String externalUserCode,
            @Query("agentCode") String serAgentCode,
            @Query("comboCode") String serServiceComboCode,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 三方设备登录 ums
     *
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/tv/isLogin")
    Observable<BaseEntity<LoginData>> getSanFangLoginState(
            @Query("mac") String mac,
            @Query("registeTime") String registeTime,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 设置学生信息 crm
     *
     * @return
     */

    @Headers("url_name:crm")
    @POST("crm_api/member/studentInfo")
    Observable<BaseEntity<String>> setStudentInfo(@Body RequestBody body,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取学生信息 crm
     *
     * @return
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/studentInfo")
    Observable<BmsBaseEntity<StudentData>> getStudentInfo(
            @Header("Authorization") String Authorization,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 三方设备登出 ums
     *
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/tv/logout")
    Observable<BaseEntity<String>> exitLogin(
            @Query("mac") String mac,
            @Query("registeTime") String registeTime,
            @Query("externalUserId") String externalUserId,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取获取验证码 学员登录 ums
     *
     * @param memberCode
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/phone/login")
    Observable<BaseEntity<String>> getVerifyCodeStudent(
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("phoneNum") String phoneNum,
            @Query("mac") String mac,
            @Query("registeTime") String registeTime,
            @Query("memberCode") String memberCode,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取获取验证码 ums
     *
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/phone/login")
    Observable<BaseEntity<String>> getVerifyCode(
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("phoneNum") String phoneNum,
            @Query("mac") String mac,
            @Query("registeTime") String registeTime,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 手机登录验证 ums
     *
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param phoneNum
     * @param verifyCode
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/phone/verify")
    Observable<BaseEntity<String>> getPhoneLoginVerifyMemberCode(
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("phoneNum") String phoneNum,
            @Query("verifyCode") String verifyCode,
            @Query("mac") String mac,
            @Query("registeTime") String registeTime,
            @Query("memberCode") String memberCode,
            @Query("extraInformation") String serExtraInformation
    );


    /**
     * 手机登录验证 ums
     *
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param phoneNum
     * @param verifyCode
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/phone/verify")
    Observable<BaseEntity<LoginData>> getPhoneLoginVerify(
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("phoneNum") String phoneNum,
            @Query("verifyCode") String verifyCode,
            @Query("mac") String mac,
            @Query("registeTime") String registeTime,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取鉴权信息
     *
     * @param mac                 设备唯一标
     * @param sexternalUserCode   外部用户ID 三方用户返回“-”
     * @param serAgentCode        渠道编码 渠道默认99999
     * @param serServiceComboCode 套餐包编码
     * @param extraInformation    空
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/device!deviceAuth?")
    Observable<BaseEntity<String>> deviceAuth(
            @Query("mac") String mac,
            @Query("externalUserCode") String sexternalUserCode,
            @Query("agentCode") String serAgentCode,
            @Query("comboCode") String serServiceComboCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 登录链接获取
     *
     * @param serExtraInformation
     * @return
     */

    @Headers("url_name:ums")
    @GET("ums_api/member/obtainLoginUrl")
    Observable<BaseEntity<String>> getLoginUrl(
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("mac") String mac,
            @Query("registeType") int registeType,
            @Query("registeTime") String registeTime,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取获取订单状态
     *
     * @param memberCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/getPayResult")
    Observable<BaseEntity<OrderResultData>> getOrderResult(
            @Query("memberCode") String memberCode,
            @Query("preOrderCode") String preOrderCode,
            @Query("queryType") String queryType,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取获取订单状态 循环查询
     *
     * @param memberCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/getPayResultCycle")
    Observable<BaseEntity<OrderResultData>> getOrderResultCycle(
            @Query("memberCode") String memberCode,
            @Query("preOrderCode") String preOrderCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 头像上传接口
     *
     * @param memberCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/uploadMemberPicture")
    Observable<BmsBaseEntity<String>> getMemberPicture(
            @Header("Authorization") String Authorization,
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("mac") String mac,
            @Query("source") String source,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 修改用户信息接口
     *
     * @param memberCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/updateMemberInfo")
    Observable<BaseEntity<String>> updateMemberInfo(
            @Header("Authorization") String Authorization,
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("areaCode") String areaCode,
            @Query("showName") String showName,
            @Query("showPicture") String showPicture,
            @Query("extraInformation") String extraInformation
    );


    //获取售卖价格BMS
    @Headers("url_name:bms")
    @GET("bms_api/price!getAllAssetPrices")
    Observable<BmsBaseEntity<OrderPricesData>> getAllAssetPrices(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取产品价格
     *
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/price!getProductPricing")
    Observable<BmsBaseEntity<OrderPricesData>> getOrderPricesData(
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("productCode") String productCode,
            @Query("authCode") String authCode,
            @Query("memberCode") String memberCode,
            @Query("hasAuth") String hasAuth,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取单个用户所有商品的可售价格BMS(暂定名称)
     *
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/price!getUserProductAll")
    Observable<BmsBaseEntity<OrderAllPricesData>> requestUserIsOrder(
            @Query("serviceComboCode") String serviceComboCode,
            @Query("userCode") String userCode,
            @Query("spKey") String spKey,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询会员或是领取优惠券(BMS) CRM接口
     *
     * @param action
     * @param extraInformation
     * @return
     */
    @Headers("url_name:crm")
    @POST("crm_api/member/queryoOrReceiveCoupon")
    Observable<BmsBaseEntity<QueryoOrReceiveCouponData>> queryoOrReceiveCoupon(
            @Query("action") int action,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 创建订单
     *
     * @param productCode      产品编码，视频items字段之一
     * @param memberCode
     * @param serviceComboCode 有序集合，套餐包编码，多个逗号分隔，如101,102
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/createPreOrder")
    Observable<BaseEntity<OrderCreateOrderData>> createPreOrder(
            @Query("productCode") String productCode,
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("vendorPolicyCode") String vendorPolicyCode,
            @Query("price") String price,
            @Query("source") String source,
            @Query("seriesCode") String seriesCode,
            @Query("requestTime") String requestTime,
            @Query("couponCode") String couponCode,
            @Query("couponDictionaryCode") String couponDictionaryCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 删除预订单
     *
     * @param memberCode       会员编码，用户唯一标识
     * @param preOrderCode     有序集合，预订单编码
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/deletePreOrderByCode")
    Observable<BaseEntity<String>> getCancleOrder(
            @Query("memberCode") String memberCode,
            @Query("preOrderCode") String preOrderCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * Creates an activity order and, unlike the member pre-order calls, uses the "order!" path
     * form and a BmsBaseEntity wrapper around OrderCreateActivityData. payType is an int, so it is
     * always sent, even as 0. The String arguments are dropped from the query string when null.
     * This means a caller with no externalUserId or seriesCode can pass null rather than an empty
     * string, which would be sent as an empty value. All parameters are query strings on a GET, so
     * none of them travels in a body.
     */
    @Headers("url_name:bms")
    @GET("bms_api/order!createActivityOrder")
    Observable<BmsBaseEntity<OrderCreateActivityData>> createActivityOrder(
            @Query("memberCode") String memberCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("assetCode") String assetCode,
            @Query("priceCode") String priceCode,
            @Query("payType") int payType,
            @Query("externalUserId") String externalUserId,
            @Query("spKey") String spKey,
            @Query("contentType") String contentType,
            @Query("seriesCode") String seriesCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取订单详情
     *
     * @param memberCode
     * @param orderCode
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param orderStatus
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/getOrderDetail")
    Observable<BaseEntity<OrderDetailData>> getOrderDetail(
            @Query("memberCode") String memberCode,
            @Query("orderCode") String orderCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("orderStatus") int orderStatus,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取订单列表
     *
     * @param memberCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/getOrderList")
    Observable<BaseEntity<OrderListData>> getOrderList(
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("orderType") int orderType,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("source") int source,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取用户全部订单
     *
     * @param memberCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/getOrderList")
    Observable<BaseEntity<UserOrdersData>> getUserAllOrder(
            @Query("memberCode") String memberCode,
            @Query("agentVendorCode") String agentVendorCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("orderType") int orderType,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("source") int source,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 创建免费产品订单
     *
     * @param orderCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:bms")
    @GET("bms_api/member/createFreeOrder")
    Observable<BaseEntity<String>> createFreeOrder(
            @Query("orderCode") String orderCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 第六版本启动页接口
     *
     * @param comboCode
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/device!deviceUpgrade")
    Observable<BaseEntity<UpgradeData>> deviceUpgrade(
            @Query("mac") String mac,
            @Query("comboCode") String comboCode
    );

    /**
     * OMS获取热修复信息
     *
     * @param mac              MacAddress
     * @param serviceComboCode 套餐包标
     * @return HotFixBean
     */
    @Headers("url_name:oms")
    @GET("oms_api/device!deviceHotFix")
    Observable<BaseEntity<HotFixBean>> deviceHotFix(
            @Query("mac") String mac,
            @Query("comboCode") String serviceComboCode,
            @Query("baseVersion") String baseVersion
    );


    /**
     * 获取焦点图数据--------------图片从换成三张
     *
     * @param code                1.大图 2.右上1 3有下2 ---------大图 上 下
     * @param serviceComboCode    套餐包编码 注册用传“-” 101/102
     * @param time                时间
     * @param serExtraInformation 扩展字段
     * @return
     */
    @Headers("url_name:wms")
    @GET("cbms_api/rotationApi/getData")
    Observable<BaseEntity<ArrayList<CarouseThreeData>>> getRotationData(
            @Query("code") String code,
            @Query("SCCode") String serviceComboCode,
            @Query("time") String time,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 频道图更新--------------图片从二张换成三张
     *
     * @param code                1.右1 2.右2 ---------右边 上 下
     * @param serExtraInformation 扩展字段
     * @return
     */
    @Headers("url_name:wms")
    @GET("cbms_api/channelApi/getData")
    Observable<BaseEntity<ArrayList<CarouselChannelData>>> getCarouselChannels(
            @Query("code") String code,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取单个产品信息 -- 产品详情界面 VOD
     *
     * @param cache            缓存
     * @param domainCodes      整合 默认传1
     * @param productCode      系列编号 例：se_169743
     * @param extraInformation 扩展字段
     * @return DetailData
     */
    @Headers("url_name:vod")
    @GET("edu_api/seriesInfo!getSeriesInfoByCode")
    Observable<BaseEntity<DetailData>> requestDetailData(
            @Query("cache") String cache,
            @Query("domainCodes") String domainCodes,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("userCode") String userCode,
            @Query("productCode") String productCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取产品详情宣传页
     *
     * @param comboCode           套餐包
     * @param modelName           模块名
     * @param serExtraInformation 扩展字段
     * @return DetailPropagandaData
     */
    @Headers("url_name:oms")
    @GET("oms_api/detail/page/config/get")
    Observable<BaseEntity<DetailPropagandaData>> requestDetailPropaganda(
            @Query("comboCode") String comboCode,
            @Query("modelName") String modelName,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 第六版启动页接口
     *
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/device!version")
    Observable<BaseEntity<String>> deviceVersion(
            @Query("mac") String mac,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("type") int type,
            @Query("apkName") String apkName,
            @Query("version") int version,
            @Query("apkMD5") String apkMD5
    );


    /**
     * 获取商品推荐列表
     *
     * @param userCode              用户编码（必填）
     * @param serviceGroupCode      服务组编码（必填）
     * @param packageCode           套餐编码（必填）
     * @param productCode           产品code，同时获取相关产品列表（可选）
     * @param commodityType         商品类型：vod,series,package，多个用逗号隔开，如果是vod，可选
     * @param recommendTagScopeCode 推荐标签code，如：PT01，视频标签和系列标签都可以传，如果是标签，必须填
     * @param serExtraInformation   扩展字段
     * @return DetailRecommendData
     */
    @Headers("url_name:vod")
    @GET("edu_api/commodityList!getRecommendList")
    Observable<BaseEntity<DetailRecommendData>> requestDetailRecommendData(
            @Query("userCode") String userCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("packageCode") String packageCode,
            @Query("productCode") String productCode,
            @Query("commodityType") String commodityType,
            @Query("recommendType") String recommendTagScopeCode,
            @Query("pageLimit") String pageLimit,
            @Query("pageNum") String pageNum,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取专辑数据 VOD 测试
     *
     * @param serviceGroupCode
     * @param pageLimit
     * @param pageNum
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:vod")
    @GET("edu_api/packageInfo!getPackageInfoByCode")
    Observable<BaseEntity<SpecialData>> getSpecialData(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("packageCode") String packageCode,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 获取专辑数据 VOD 测试
     *
     * @param serviceGroupCode
     * @param pageLimit
     * @param pageNum
     * @param serExtraInformation
     * @return
     */
    @Headers("url_name:vod")
    @GET("edu_api/packageInfo!getPackageInfoByCode")
    Observable<BaseEntity<SpecialGData>> getSpecialGData(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("packageCode") String packageCode,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("extraInformation") String serExtraInformation
    );

    /**
     * 设置产品收藏setFavouriteInfoByMember
     *
     * @param memberCode       用户ID
     * @param serviceComboCode 套餐包编号
     * @param extraInformation 扩展信息
     * @return
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/setFavouriteInfoByMember")
    Observable<BaseEntity<String>> setFavouriteInfoByMember(
            @Query("memberCode") String memberCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("productCode") String productCode,
            @Query("pictureUrl") String pictureUrl,
            @Query("pictureUrl1") String pictureUrl1,
            @Query("productName") String productName,
            @Query("itemCode") String itemCode,
            @Query("contentType") String contentType,
            @Query("assetType") int assetType,
            @Query("operFlag") int operFlag,
            @Query("source") int source,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 批量删除删除收藏
     *
     * @param memberCode
     * @param productCodes
     * @param serviceComboCode
     * @param extraInformation
     * @return
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/batchDelFavouriteByMember")
    Observable<BaseEntity<String>> batchDelFavouriteByMember(
            @Query("memberCode") String memberCode,
            @Query("productCodes") String productCodes,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取我的收藏列表
     *
     * @param memberCode          收藏用户ID (必填)
     * @param pageLimit           每页限制（选填）
     * @param pageNum             页数（选填）
     * @param serviceComboCode    套餐包编码
     * @param serExtraInformation 扩展信息
     * @return
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/getFaovouriteInfoByMember")
    Observable<BmsBaseEntity<MyCollectionNewData>> getFaovouriteInfoByMember(
            @Query("memberCode") String memberCode,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("extraInformation") String serExtraInformation
    );


    /**
     * 删除全部收藏
     *
     * @param memberCode          收藏用户ID
     * @param serviceComboCode    当前套餐包编码
     * @param serExtraInformation 扩展信息
     * @return
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/delAllFavouriteInfoByMember")
    Observable<BaseEntity<String>> delAllFavouriteInfoByMember(
            @Query("memberCode") String memberCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("extraInformation") String serExtraInformation
    );


    /**
     * 获取我的优惠券列表
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/coupon")
    Observable<BmsBaseEntity<CouponBean>> getCoupon(
            @Query("type") String type,
            @Query("price") int price,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("extraInformation") String extraInformation

    );

    /**
     * 获取我的优惠券列表
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/coupon")
    Observable<BmsBaseEntity<CouponBean>> getCoupon(
            @Query("type") String type,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("extraInformation") String extraInformation

    );

    /**
     * 获取查询产品是否被收藏接口
     *
     * @param memberCode          用户ID (必填)
     * @param productCode         视频编次
     * @param serExtraInformation 扩展信息
     * @return
     */
    @Headers("url_name:crm")
    @GET("crm_api/member/getProductIsFavourite")
    Observable<BmsBaseEntity<DetailCollectStateInfo>> getProductIsFavourite(
            @Query("memberCode") String memberCode,
            @Query("productCode") String productCode,
            @Query("extraInformation") String serExtraInformation
    );


    /**
     * 查询会员列表接口 Vip
     *
     * @param mserExtraInformation 扩展信息
     * @return
     */
    @Headers("url_name:crm")
    @POST("crm_api/member/queryMemberVipRecordByMemberCode")
    Observable<BmsBaseEntity<MyVipData>> getQueryMemberVip(
            @Query("extraInformation") String mserExtraInformation
    );

    /**
     * 我的课程 接口
     *
     * @param extraInformation
     * @return
     */

    @Headers("url_name:bms")
    @POST("bms_api/ccms/member/queryCourseOrderInfo")
    Observable<BmsBaseEntity<List<MyCourseData>>> getQueryCourseOrderInfo(
            @Body RequestBody requestBody,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询会员时间
     *
     * @param extraInformation
     * @return
     */

    @Headers("url_name:bms")
    @GET("bms_api/member/queryMemberOrderInfo")
    Observable<BmsBaseEntity<MyOrderBean>> queryMemberOrderInfo(
            @Header("Authorization") String Authorization,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 上报接口
     *
     * @param requestBody
     * @return
     */
    @Headers("url_name:report")
    @POST("v4/device/report")
    Observable<BaseEntity<String>> reportInfo(@Body RequestBody requestBody);

    /**
     * 钉钉日志
     *
     * @return
     */
    @Headers({"url_name:oms", "Content-Type:application/text;charset=utf-8"})
    @POST("oms_api/device!apklog?")
    Observable<BaseEntity<String>> apkLog(
            @Query("mac") String mac,
            @Query("userCode") String userCode,
            @Query("comboCode") String comboCode,
            @Query("extraInformation") String extraInformation,
            @Body RequestBody requestBody);

    /**
     * 服务器日志
     *
     * @return
     */
    @Headers({"url_name:oms", "Content-Type:application/text;charset=utf-8"})
    @POST("oms_api/device!dingding")
    Observable<BaseEntity<String>> dingDing(
            @Body RequestBody requestBody);


    /**
     * IM地址
     *
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/device!imServer")
    Observable<BaseEntity<ServerInfo>> getImServerInfo(
            @Query("userCode") String userCode,
            @Query("comboCode") String comboCode,
            @Query("extraInformation") String extraInformation);


    /**
     * 获取时间段优惠券
     *
     * @return
     */
    @Headers({"url_name:crm"})
    @POST("crm_api/member/getIsRecivedBirthdayCoupon")
    Observable<BmsBaseEntity<IsRecivedBirthdayCoupon>> getIsRecivedBirthdayCoupon();

    /**
     * 领取生日优惠券
     *
     * @return
     */
    @Headers({"url_name:crm"})
    @POST("crm_api/member/birthdayCoupon")
    Observable<BaseEntity<String>> getBirthCoupon(
            @Header("Authorization") String Authorization,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询分类列表
     *
     * @return
     */
    @Headers("url_name:vod")
    @GET("edu_api/category!getCategoryList")
    Observable<BaseEntity<List<ListCateGoryData>>> getCategory(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("extraInformation") String extraInformation);

    /**
     * 查询分类列表
     *
     * @return
     */
    @Headers("url_name:vod")
    @GET("edu_api/category!getChildCategory")
    Observable<BaseEntity<List<ChildCategoryData>>> getChildCategory(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("categoryCode") String categoryCode,
            @Query("extraInformation") String extraInformation);

    /**
     * 根据分类获取对应列表
     *
     * @param serviceGroupCode
     * @return
     */
    @Headers({"url_name:vod"})
    @GET("edu_api/category!getCategoryTreeSeries")
    Observable<BaseEntity<ListData>> getListData(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("categoryCode") String categoryCode,
            @Query("pageNumber") String pageNumber,
            @Query("pageLimit") String pageLimit,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 搜索
     *
     * @return
     */
    @Headers({"url_name:vod"})
    @GET("edu_api/commodityList!getCommodityListBySerach")
    Observable<BaseEntity<SearchResultsData>> getSearchData(
            @Query("userCode") String userCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("property") String property,
            @Query("keyword") String keyword,
            @Query("year") String year,
            @Query("areaCode") String areaCode,
            @Query("contentType") String contentType,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询大家都在搜
     *
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:vod"})
    @GET("edu_api/commodityList!searchTop")
    Observable<BaseEntity<SearchEverybodyData>> getSearchEverybody(
            @Query("userCode") String userCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("pageLimit") int pageLimit,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询热门搜索
     *
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:oms"})
    @GET("oms_api/recommend/box")
    Observable<BaseEntity<List<SearchHotData>>> getSearchHot(
            @Query("boxType") int boxType,
            @Query("comboCode") String comboCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询VIP课程列表
     *
     * @param extraInformation
     * @return
     */
    @Headers("url_name:vod")
    @GET("edu_api/recommend!getVIPSeriesInfo")
    Observable<BaseEntity<VipClassRecommenData>> getVIPSeriesInfo(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("limit") int limit,
            @Query("extraInformation") String extraInformation
    );


    /**
     * 搜索标签结果
     *
     * @param serviceGroupCode
     * @param userCode
     * @param topics
     * @param values
     * @param mustKey
     * @param pageLimit
     * @param pageNum
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:vod"})
    @GET("edu_api/v1/seriesList!education?")
    Observable<BaseEntity<SearchResultsData>> getSearchTagsResult(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("userCode") String userCode,
            @Query("topics") String topics,
            @Query("values") String values,
            @Query("mustKey") String mustKey,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("extraInformation") String extraInformation
    );


    /**
     * 获取首页导航栏接口
     *
     * @param serviceComboCode
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/serviceGroup!getNavigationInfo")
    Observable<BaseEntity<HomeNavigationData>> getHomeNavigationInfo(
            @Query("serviceComboCode") String serviceComboCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 首页推荐接口
     *
     * @param comboCode "serviceCombo":"102",
     * @param navCode   navigation_code
     * @return
     */
    @Headers("url_name:oms")
    @GET("oms_api/recommend5/info")
    Observable<BaseEntity<HomeRecommendData>> getHomeRecommendInfo(
            @Query("comboCode") String comboCode,
            @Query("navItemCode") String navCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取tag列表接口
     *
     * @param serviceGroupCode
     * @param catCode
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:vod"})
    @GET("edu_api/tagInfo!getTagList")
    Observable<BaseEntity<List<ListTagData>>> getTagListData(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("catCode") String catCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询优惠等级列表接口
     *
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:crm"})
    @GET("crm_api/crm/grade")
    Observable<BmsBaseEntity<List<String>>> getGrade(
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取退出页列表接口
     *
     * @return
     */
    @Headers({"url_name:oms"})
    @GET("oms_api/recommend/box")
    Observable<BaseEntity<List<ExitRecommendData>>> getOtherRecommend(
            @Query("boxType") int boxType,
            @Query("comboCode") String comboCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取对应查看数据列表接口
     *
     * @param serviceGroupCode
     * @param packageCodes
     * @param pageLimit
     * @param pageNumber
     * @param isAll
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:vod"})
    @GET("edu_api/assetList!getPackageList")
    Observable<BaseEntity<ListData>> getPackageList(
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("packageCodes") String packageCodes,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNumber,
            @Query("isAll") int isAll,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 获取107换肤呢数据
     *
     * @param comboCode
     * @param orderStatus
     * @return
     */
    @Headers({"url_name:oms"})
    @GET("oms_api/wallpaper!getData")
    Observable<BaseEntity<WallPaperData>> requestWallpaper(
            @Query("name") String name,
            @Query("comboCode") String comboCode,
            @Query("type") String type,
            @Query("orderStatus") int orderStatus
    );

    /**
     * 获取播放历史接口
     *
     * @return
     */
    @Headers({"url_name:ums"})
    @GET("ums_api/member/getPlayHistoryInfoByMember")
    Observable<BaseEntity<PlayRecordData>> getAllPlayHistorytData(
            @Query("memberCode") String memberCode,
            @Query("userCode") String userCode,
            @Query("queryType") int queryType,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("pageLimit") int pageLimit,
            @Query("pageNum") int pageNum,
            @Query("seriesCode") String seriesCode,
            @Query("areaCode") String areaCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 删除样本播放历史接口
     *
     * @return
     */
    @Headers({"url_name:ums"})
    @GET("ums_api/member/deletePlayHistoryInfo")
    Observable<BaseEntity<String>> deletePlayHistoryInfo(
            @Query("memberCode") String memberCode,
            @Query("userCode") String userCode,
            @Query("seriesCodes") String seriesCodes,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("areaCode") String areaCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 删除整个播放历史接口
     *
     * @return
     */
    @Headers({"url_name:ums"})
    @GET("ums_api/member/deleteAllPlayHistoryInfo")
    Observable<BaseEntity<String>> deleteAllPlayHistoryInfo(
            @Query("memberCode") String memberCode,
            @Query("userCode") String userCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("areaCode") String areaCode,
            @Query("extraInformation") String extraInformation
    );

    /***
     * 设置播放历史
     *
     * @param extraInformation
     * @return
     */
    @Headers("url_name:ums")
    @GET("ums_api/member/setPlayHistoryInfoByMember")
    Observable<BaseEntity<String>> addPlayHistoryInfoByMember(
            @Query("memberCode") String memberCode,
            @Query("userCode") String userCode,
            @Query("deviceCode") String deviceCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("areaCode") String areaCode,
            @Query("mac") String mac,
            @Query("seriesName") String seriesName,
            @Query("seriesCode") String seriesCode,
            @Query("programCode") String programCode,
            @Query("programName") String programName,
            @Query("productCode") String productCode,
            @Query("playPoint") String playPoint,
            @Query("coursePoint") int coursePoint,
            @Query("source") int source,
            @Query("volumnCount") String volumnCount,
            @Query("pictureUrl") String pictureUrl,
            @Query("pictureUrl1") String pictureUrl1,
            @Query("playUrl") String playUrl,
            @Query("learnProgress") float learnProgress,
            @Query("extraInformation") String extraInformation
    );

    /**
     * Fetches one page of the member's messages as a list inside a BmsBaseEntity. The int
     * arguments are pageNum followed by pageLimit. Other paging methods, such as
     * getFaovouriteInfoByMember, take pageLimit first, and because both arguments are int, a
     * swapped call still compiles. For example, getMyMessages(code, 20, 1, x) asks for page 20
     * with one item per page. Both ints are always sent, so there is no way to omit paging from
     * the request.
     */
    @Headers({"url_name:crm"})
    @GET("crm_api/member/myMessages")
    Observable<BmsBaseEntity<List<MyMessageData>>> getMyMessages(@Query("memberCode") String memberCode,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageLimit") int pageLimit,
                                                                 @Query("extraInformation") String extraInformation);

    /**
     * Reports a status for one message through a GET with three string query values and an
     * extra-information value, returning only a string payload in a BmsBaseEntity. Any null
     * argument is silently left out of the URL rather than sent empty, so the server sees a
     * missing parameter, not a blank one. The request is only sent when the returned Observable is
     * subscribed. A caller that discards the Observable without subscribing reports nothing.
     */
    @Headers({"url_name:crm"})
    @GET("crm_api/member/reportMsgStatus")
    Observable<BmsBaseEntity<String>> getReportMsgStatus(@Query("memberCode") String memberCode,
                                                         @Query("msgCode") String msgCode,
                                                         @Query("code") String code,
                                                         @Query("extraInformation") String extraInformation
    );

    /**
     * 激活卡激活
     *
     * @return
     */
    @Headers("url_name:ccms")
    @GET("ccms_api/api/card/activate")
    Observable<BaseEntity<List<ActivateData>>> getActivate(
            @Query("code") String code,
            @Query("activateCode") String activateCode,
            @Query("memberCode") String memberCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("serviceGroupCode") String serviceGroupCode,
            @Query("commodityCode") String commodityCode,
            @Query("policyCode") String policyCode,
            @Query("isSend") boolean isSend,
            @Query("paramSign") String paramSign,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 激活卡校验
     *
     * @return
     */
    @Headers("url_name:ccms")
    @GET("ccms_api/api/card/verification")
    Observable<BaseEntity<VerificationData>> getVerification(
            @Query("code") String code,
            @Query("activateCode") String activateCode,
            @Query("serviceComboCode") String serviceComboCode,
            @Query("paramSign") String paramSign,
            @Query("extraInformation") String extraInformation
    );

    /**
     * Takes nothing but extraInformation and returns a single string in a BmsBaseEntity. No
     * memberCode or Authorization header is passed here, so the request carries only whatever
     * headers the client adds globally, plus the url_name value. Passing null for extraInformation
     * produces a request with no query string at all.
     */
    @Headers({"url_name:crm"})
    @GET("crm_api/crm/vipRightsUrl")
    Observable<BmsBaseEntity<String>> getVipRightsUrl(
            @Query("extraInformation") String extraInformation
    );

    /**
     * 升级
     *
     * @param memberCode
     * @param memberTypeCode
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:crm"})
    @POST("crm_api/vipRights/upGrade")
    Observable<BaseEntity<String>> upGrade(
            @Query("memberCode") String memberCode,
            @Query("memberTypeCode") String memberTypeCode,
            @Query("packageCode") String packageCode,
            @Query("extraInformation") String extraInformation
    );

    /**
     * 查询升级规则
     *
     * @param extraInformation
     * @return
     */
    @Headers({"url_name:crm"})
    @GET("crm_api/vipRights/queryUpgradeRules")
    Observable<BmsBaseEntity<ClassUpRuleData>> queryUpgradeRules(
            @Query("extraInformation") String extraInformation
    );

    /**
     * 钉钉上传日志
     *
     * @param requestBody
     * @return Observable
     */
    @Headers("url_name:ding")
    @POST("robot/send?access_token=YOUR_ACCESS_TOKEN")
    Observable<DingResoportData> reportDingDingInfo(
            @Body RequestBody requestBody
    );


    /**
     * Fields in an interface are implicitly public static final, so this and the next two are
     * compile-time constants shared by any implementer or caller. Each matches the prefix used in
     * the literal paths above: for example, the ums group's paths start with ums_api. None of the
     * annotations refer to these constants, so editing a value here changes no request path. A
     * path change must be made in each affected annotation string.
     */
    String umsPath = "ums_api";
    /**
     * The prefix matching the bms group's literal paths, such as bms_api/member/getOrderList.
     * Changing this constant leaves every bms annotation unchanged.
     */
    String bmsPath = "bms_api";
    /**
     * The vod group's paths use edu_api, not a vod-named prefix, and this constant holds that
     * value. For example, requestDetailData goes to edu_api/seriesInfo!getSeriesInfoByCode while
     * its header says vod.
     */
    String vodPath = "edu_api";
}
