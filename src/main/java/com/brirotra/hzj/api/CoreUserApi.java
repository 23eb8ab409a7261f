/*
 * Wraps a REST backend's user-side endpoints (authentication, profile, travel notes, friends,
 * feedback, orders, refunds, notifications, favorites and activity sign-ups) behind callback-style
 * methods. Each public method asks the nested UserService proxy for a Call and enqueues it, so the
 * request runs asynchronously and the caller's Callback later receives the parsed model or the
 * failure. UserService's annotations decide the HTTP verb, the path and where each argument goes:
 * form field, query string, path segment or raw body. The only shared state is the proxy, built
 * once per instance from the inherited sRetrofit. No method returns a result directly, and the
 * class enforces no order among calls.
 */
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreConsumptionDetailModel;
import com.brirotra.hzj.model.CoreConsumptionListModel;
import com.brirotra.hzj.model.CoreCouponCountModel;
import com.brirotra.hzj.model.CoreEventProductListModel;
import com.brirotra.hzj.model.CoreFeedbackListModel;
import com.brirotra.hzj.model.CoreFriendsListModel;
import com.brirotra.hzj.model.CoreItineraryListModel;
import com.brirotra.hzj.model.CoreItineraryModel;
import com.brirotra.hzj.model.CoreItineraryProductListModel;
import com.brirotra.hzj.model.CoreMomentTravelModel;
import com.brirotra.hzj.model.CoreMySignUpListModel;
import com.brirotra.hzj.model.CoreMySignUpModel;
import com.brirotra.hzj.model.CoreMyStuff;
import com.brirotra.hzj.model.CoreNotificationListModel;
import com.brirotra.hzj.model.CoreOrderListModel;
import com.brirotra.hzj.model.CoreOrderModel;
import com.brirotra.hzj.model.CoreOrdersForTravelListModel;
import com.brirotra.hzj.model.CoreProductListModel;
import com.brirotra.hzj.model.CoreTicketsProductListModel;
import com.brirotra.hzj.model.CoreToken;
import com.brirotra.hzj.model.CoreTravelsListModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.model.CoreUser;
import com.brirotra.hzj.model.CoreUserListModel;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.model.CoreVerifyCodeModel;
import com.brirotra.hzj.model.CoreVipItineraryListModel;
import com.brirotra.hzj.model.CoreVipItineraryModel;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Every public method returns void at once, before any network work is done, so results reach the
 * caller only through the Callback passed in.
 */
public class CoreUserApi extends CoreApi {

    /**
     * The field initializer runs after super(retrofit) returns, so whatever the superclass
     * constructor does with sRetrofit is already in effect when the proxy is created from it.
     */
    UserService service = sRetrofit.create(UserService.class);

    /**
     * The Retrofit instance goes straight to CoreApi, and this class keeps no reference of its own
     * to it.
     */
    public CoreUserApi(Retrofit retrofit) {
        super(retrofit);
    }

    /**
     * 校验token
     *  @param token token
     */
    public void verifyToken(String token, Callback<CoreToken> callback) {
        // A Call can run only once, but each invocation here builds a fresh one, so verifyToken
        // may be called again with the same token and callback.
        service.verifyToken(token).enqueue(callback);
    }

    /**
     * 刷新token
     *  @param token token
     */
    public void refreshToken(String token, Callback<CoreToken> callback) {
        // Has the same request shape as verifyToken, a single form field named token, but uses a
        // different path; both deliver a CoreToken.
        service.refreshToken(token).enqueue(callback);
    }

    /**
     * 登录
     *  @param username 用户名
     * @param password 密码
     */
    public void login(String username, String password, Callback<CoreToken> callback) {
        // Username and password go as form-encoded fields in the POST body, not in the URL, and
        // the reply is parsed into the same CoreToken type that refreshToken uses.
        service.login(username, password).enqueue(callback);
    }

    /**
     * 发送短信验证码
     * @param phone 手机号
     * @param action 操作类型
     */
    public void sendVerifyCode(String phone, int action, Callback<CoreBase> callback) {
        // action is sent as an integer query parameter on a GET; for example, phone "x" with
        // action 1 gives ?phone=x&action=1. This endpoint is separate from the ones used by
        // getVerificationCode and getVerifyCode.
        service.sendVerifyCode(phone,action).enqueue(callback);
    }

    /**
     * 注册
     * @param smsCode 短信验证码
     * @param password 密码
     * @param phone 手机号
     */
    public void register(String smsCode, String password, String phone, Callback<CoreBase> callback) {
        // Uses the same registration path as registerWithInviteCode, but this request carries no
        // invite_code field. The argument order is smsCode, password, phone.
        service.register(smsCode, password, phone).enqueue(callback);
    }

    //邀请码注册
    public void registerWithInviteCode(String smsCode, String password, String phone, String inviteCode, Callback<CoreBase> callback) {
        // Sends the same three form fields as register, plus invite_code, to the same POST path.
        service.registerWithInviteCode(smsCode, password, phone, inviteCode).enqueue(callback);
    }

    /**
     * 忘记密码
     * @param phone 手机号
     * @param password 密码
     * @param smsCode 验证码
     */
    public void forgetPwd(String phone, String password, String smsCode, Callback<CoreBase> callback) {
        // The parameter order here is phone, password, smsCode, while register takes smsCode
        // first; swapping two String arguments still compiles, so callers must follow this order.
        service.forgetPwd(phone, password, smsCode).enqueue(callback);
    }

    /**
     * 修改密码
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    public void modifyPwd(String oldPassword, String newPassword, Callback<CoreBase> callback) {
        // Only the two passwords are sent, as the form fields old_password and new_password.
        service.modifyPwd(oldPassword, newPassword).enqueue(callback);
    }

    /**
     * 列出所有的用户
     * @param params 查询参数
     */
    public void getUser(Map<String,Object> params, Callback<CoreUserListModel> callback) {
        // Each map entry becomes one query parameter on the profile list GET; for example,
        // {page=2} gives ?page=2, and an empty map sends the bare path.
        service.getUser(params).enqueue(callback);
    }

    /**
     * 获取验证码
     * @param phone
     * @param action
     * @param code
     * @param callback
     */
    public void getVerificationCode(String phone,String action,String code, Callback<CoreBase> callback) {
        // All three arguments are strings sent as query parameters, including code. sendVerifyCode
        // differs in two ways: it sends action as an int and uses another path.
        service.getVerificationCode(phone,action,code).enqueue(callback);
    }

    /**
     * 获取自己用户信息
     */
    public void getMyUserInfo(Callback<CoreUserModel> callback) {
        // No identifier is sent, so the fixed path alone selects the record. The result type,
        // CoreUserModel, is the same one that updateUserInfo returns.
        service.getMyUserInfo().enqueue(callback);
    }

    /**
     * 更新用户信息
     * @param id 用户的id
     * @param params 需要的参数
     */
    public void updateUserInfo(int id, Map<String,Object> params, Callback<CoreUserModel> callback) {
        // This is the form-encoded variant: each map entry becomes one form field of a PATCH to
        // the profile item path, so only the supplied fields are sent. For example, id 7 with
        // {k=v} patches /mobile/account/profile/7/ with k=v.
        service.updateUserInfo(id, params).enqueue(callback);
    }
    /**
     * This is the raw-body overload: the caller builds the RequestBody and chooses its content
     * type, and the body is sent unchanged.
     */
    public void updateUserInfo(int id, RequestBody params, Callback<CoreUserModel> callback) {
        // Java picks this overload or the map one from the static type of the second argument;
        // both reach the same PATCH path and yield the same model.
        service.updateUserInfo(id, params).enqueue(callback);
    }
    /**
     * 获取我的内容概况
     *  @param callback
     */
    public void getMYStuff(Callback<CoreMyStuff> callback) {
        // The wrapper's name differs in case from service.getMyStuff. The result type CoreMyStuff
        // is also what getServicePhone yields, from a different endpoint.
        service.getMyStuff().enqueue(callback);
    }

    /**
     * 添加旅游笔记
     */
    public void addTravel(RequestBody body, Callback<CoreTravelsModel> callback) {
        // The body is posted unchanged, so the caller owns its encoding. The reply is the created
        // note parsed as CoreTravelsModel, the same type getTravelDetail returns.
        service.addTravel(body).enqueue(callback);
    }

    /**
     * 我的旅游笔记列表
     */
    public void getMyTravels(Map<String,Integer> params, Callback<CoreTravelsListModel> callback) {
        // The Integer-valued map becomes the query string of the note list GET; addTravel posts to
        // this same path.
        service.getMyTravelsList(params).enqueue(callback);
    }

    /**
     * 修改游记的状态
     */
    public void updateTravel(String id, String title, boolean is_public, Callback<CoreBase> callback) {
        // Uses PUT, not PATCH, with exactly two form fields, title and is_public; the boolean goes
        // as its text form, "true" or "false". id is a String here while deleteTravel takes an
        // int, yet both fill the same {pk} segment.
        service.updateTravel(id, title, is_public).enqueue(callback);
    }

    /**
     * 游记详情
     * @param id
     * @param callback
     */
    public void getTravelDetail(String id, Callback<CoreTravelsModel> callback) {
        // id is placed into the path; for example, "12" gives GET /mobile/account/travel_note/12/.
        service.getTravelDetail(id).enqueue(callback);
    }

    /**
     * 删除游记
     * @param id
     * @param callback
     */
    public void deleteTravel(int id, Callback<CoreBase> callback) {
        // Sends a DELETE to the same per-note path that getTravelDetail reads and updateTravel
        // puts to; the int id is written into the path as decimal text.
        service.deleteTravel(id).enqueue(callback);
    }
    /**
     * 添加即时旅行笔记
     * @param body
     * @param callback
     */
    public void addMomentTravel(RequestBody body, Callback<CoreBase> callback) {
        // Posts a caller-built body to the moment-note collection, but unlike addTravel the reply
        // is parsed only as CoreBase; getMomentTravel reads a single note by id.
        service.addMomentTravel(body).enqueue(callback);
    }

    /**
     * 添加朋友
     * @param name
     * @param phone
     * @param idCardNum
     * @param callback
     */
    public void addFriend(String name,String phone,String idCardNum, Callback<CoreBase> callback) {
        // The three values become the form fields name, phone and id_card_num; note that the
        // parameter idCardNum maps to id_card_num.
        service.addFriend(name,phone,idCardNum).enqueue(callback);
    }

    /**
     * 修改朋友信息
     * @param id
     * @param params
     * @param callback
     */
    public void modifyFriend(int id,Map<String,String> params, Callback<CoreBase> callback) {
        // Sends a PATCH with each map entry as a form field, so only the supplied fields are sent;
        // for example, id 3 with {k=v} sends PATCH /mobile/friend/3/ with k=v.
        service.modifyFriend(id,params).enqueue(callback);
    }
    /**
     * 列出用户所有的朋友
     * @param params
     * @param callback
     */
    public void getMyFriendsList(Map<String,Object> params, Callback<CoreFriendsListModel>callback) {
        // Reads the same /mobile/friend/ path that addFriend posts to, with params sent as query
        // parameters.
        service.getMyFriendsList(params).enqueue(callback);
    }

    /**
     * 删除好友
     * @param id
     * @param callback
     */
    public void deleteFriend(int id, Callback<CoreBase> callback) {
        // Sends a DELETE to /mobile/friend/{id}/, the same item path that modifyFriend patches.
        service.deleteFriend(id).enqueue(callback);
    }

    /**
     * 即时旅行笔记详情
     * @param id
     * @param callback
     */
    public void getMomentTravel(String id, Callback<CoreMomentTravelModel> callback) {
        // id is a String here although deleteFriend and others take an int; it only fills the {pk}
        // path segment.
        service.getMomentTravel(id).enqueue(callback);
    }

    /**
     * 意见反馈
     * @param content 反馈内容
     * @param callback
     */
    public void feedback(String content,Callback<CoreBase> callback) {
        // The single content field is form-encoded and posted to the suggestion path, whose GET
        // getFeedbackList reads.
        service.feedback(content).enqueue(callback);
    }

    /**
     * 意见反馈记录
     * @param callback
     */
    public void getFeedbackList(Map<String,String> params,Callback<CoreFeedbackListModel> callback) {
        // Takes a String-valued map, unlike most list methods here, which take Integer or Object
        // maps; each entry becomes one query parameter.
        service.getFeedbackList(params).enqueue(callback);
    }

    //获取行程列表
    public void getMyItineraryList(Map<String,Integer> params, Callback<CoreItineraryListModel> callback) {
        // Sends an Integer-valued query map on the journey list GET; getMyItineraryDetail appends
        // an id to this same path.
        service.getMyItineraryList(params).enqueue(callback);
    }

    //获取行程详情
    public void getMyItineraryDetail(int id, Callback<CoreItineraryModel> callback) {
        // For example, id 5 requests /mobile/journey/list/5/.
        service.getMyItineraryDetail(id).enqueue(callback);
    }

    /**
     * 获取订单列表
     * @param params
     * @param callback
     */
    public void getMyOrderList(Map<String,Object> params,Callback<CoreOrderListModel> callback) {
        // The map is Object-valued, so mixed value types can be passed; each value is written into
        // the query string as text.
        service.getMyOrderList(params).enqueue(callback);
    }

    /**
     * 获取订单详情
     * @param id
     * @param callback
     */
    public void getMyOrderDetail(int id,Callback<CoreOrderModel> callback) {
        // Fetches one order from the item path under the list that getMyOrderList reads.
        // getOrderCanRefundProductList also returns CoreOrderModel, but from a refund path.
        service.getMyOrderDetail(id).enqueue(callback);
    }

    /**
     * 消费记录
     * @param params
     * @param callback
     */
    public void getMyConsumptionList(Map<String,Object> params,Callback<CoreConsumptionListModel> callback){
        // Reads the validation list under /mobile/order/, the same area that validProduct and
        // getVaildProductDetail use.
        service.getMyConsumptionList(params).enqueue(callback);
    }

    /**
     * 获取消息通知列表
     * @param params
     * @param callback
     */
    public void getNotificationList(Map<String,Object> params,Callback<CoreNotificationListModel> callback) {
        // Lists notifications from /common/notification/, which setNotificationReaded and
        // deleteNotification extend with an id, and clearAllReadedMessage with flush/.
        service.getNotificationList(params).enqueue(callback);
    }

    /**
     * 设置消息已读
     * @param id
     * @param callback
     */
    public void setNotificationReaded(int id,Callback<CoreBase> callback) {
        // Always sends readed=true, because the flag is fixed here rather than taken from the
        // caller; this is the only place the service's mark-read call is made.
        service.setNotificationReaded(id, true).enqueue(callback);
    }

    /**
     * 删除消息通知
     * @param id
     * @param callback
     */
    public void deleteNotification(int id,Callback<CoreBase> callback) {
        // Sends a DELETE to the single-notification path, so unlike clearAllReadedMessage it
        // affects only the item chosen by id.
        service.deleteNotification(id).enqueue(callback);
    }

    /**
     * 我收藏过的假日独旅产品
     * @param params
     * @param callback
     */
    public void getMyFavoriteItineraryList(Map<String,Integer> params,Callback<CoreItineraryProductListModel> callback) {
        // The four favorite lists share one shape, an Integer-valued query map on a GET, and
        // differ only in path and result model; this one reads collected journeys.
        service.getMyFavoriteItineraryList(params).enqueue(callback);
    }

    /**
     * 我收藏过的同游活动产品
     * @param params
     * @param callback
     */
    public void getMyFavoriteEventList(Map<String,Integer> params,Callback<CoreEventProductListModel> callback) {
        // Reads collected activities into CoreEventProductListModel.
        service.getMyFavoriteEventList(params).enqueue(callback);
    }

    /**
     * 我收藏过的玩主游记
     * @param params
     * @param callback
     */
    public void getMyFavoriteTravelsList(Map<String,Integer> params,Callback<CoreTravelsListModel> callback){
        // Unlike the other favorite lists, this path lies under /mobile/account/, and the result
        // reuses CoreTravelsListModel, the type getMyTravels returns.
        service.getMyFavoriteTravelsList(params).enqueue(callback);
    }

    /**
     * 我收藏过的景区门票产品
     * @param params
     * @param callback
     */
    public void getMyFavoriteTicketsList(Map<String,Integer> params,Callback<CoreTicketsProductListModel> callback){
        // Reads collected tickets into CoreTicketsProductListModel.
        service.getMyFavoriteTicketsList(params).enqueue(callback);
    }

    /**
     * 取消待支付订单
     * @param id
     * @param status
     * @param callback
     */
    public void cancelUnPayOrder(int id,String status,Callback<CoreBase> callback) {
        // The caller's status is sent as the pay_status form field of a PUT to
        // /mobile/order/cancel/{id}/; this method does not check its value.
        service.cancelUnPayOrder(id, status).enqueue(callback);
    }

    /**
     * 获取我的同游报名列表
     * @param params
     * @param callback
     */
    public void getMySignUpList(Map<String,Integer> params, Callback<CoreMySignUpListModel> callback) {
        // Sends an Integer-valued query map on the sign-up list GET.
        service.getMySignUpList(params).enqueue(callback);
    }

    /**
     * 我的同游报名详情
     * @param id
     * @param callback
     */
    public void getMySignUpDetail(int id,Callback<CoreMySignUpModel> callback) {
        // Reads one sign-up by id from the item path under the list.
        service.getMySignUpDetail(id).enqueue(callback);
    }

    /**
     * 更改同游报名状态
     * @param id
     * @param status
     * @param callback
     */
    public void updateMySignUpStatus(int id, String status, Callback<CoreBase> callback) {
        // status is sent as the check_status form field of a PUT to the same item path that
        // getMySignUpDetail reads; no value check happens here.
        service.updateMySignUpStatus(id, status).enqueue(callback);
    }

    /**
     * 生成游记时选择合单活动和已下单的活动和同游列表
     * @param params
     * @param callback
     */
    public void getOrdersListForTravel(Map<String,Integer> params, Callback<CoreOrdersForTravelListModel> callback) {
        // Reads orders for a note from /mobile/order/order_for_note/, while getListForTravel reads
        // products for a note from /mobile/product/; both take an Integer query map.
        service.getOrdersListForTravel(params).enqueue(callback);
    }


    /**
     * 验证产品是否核销
     * @param vaildCode
     * @param callback
     */
    public void validProduct(String vaildCode, Callback<CoreBase> callback) {
        // The wrapper is spelled validProduct but calls service.vaildProduct; the code goes as the
        // valid_code form field of a POST.
        service.vaildProduct(vaildCode).enqueue(callback);
    }

    /**
     * 获取核销后的产品详情
     * @param vaildCode
     * @param callback
     */
    public void getVaildProductDetail(String vaildCode,Callback<CoreConsumptionDetailModel> callback) {
        // Uses the same path as validProduct, but as a GET with valid_code in the query string,
        // and returns the detail model instead of CoreBase.
        service.getVaildProductDetail(vaildCode).enqueue(callback);
    }

    //清除已读信息
    public void clearAllReadedMessage(Callback<CoreBase> callback) {
        // A plain GET with no parameters; unlike deleteNotification, the request names no single
        // notification.
        service.clearAllReadedMessage().enqueue(callback);
    }

    //分享当增加一张优惠券
    public void shareAddCouponCount(int id, Callback<CoreCouponCountModel> callback) {
        // A PUT with no body or fields, only the id in the path; the reply is a
        // CoreCouponCountModel rather than CoreBase.
        service.shareAddCouponCount(id).enqueue(callback);
    }

    //退款
    public void refund(String id, RequestBody body, Callback<CoreBase> callback) {
        // id fills the {order_id} path segment, and the caller's body is sent unchanged in a PUT.
        service.refund(id, body).enqueue(callback);
    }

    //获取退款页面需要展示的产品列表
    public void getOrderCanRefundProductList(int id, Callback<CoreOrderModel> callback) {
        // Returns CoreOrderModel, the same type as getMyOrderDetail, but from
        // /mobile/order/product/refund/{id}/.
        service.getOrderCanRefundProductList(id).enqueue(callback);
    }

    //新建游记上方的列表
    public void getListForTravel(Map<String, Integer> params, Callback<CoreProductListModel> callback) {
        // Reads products for a new note from /mobile/product/product_for_note/; each map entry
        // becomes a query parameter.
        service.getListForTravel(params).enqueue(callback);
    }

    //获取我的私制独旅列表
    public void getMyVipItineraryList(Map<String, Object> params, Callback<CoreVipItineraryListModel> callback) {
        // Sends an Object-valued query map on the custom journey record list GET.
        service.getMyVipItineraryList(params).enqueue(callback);
    }

    //获取我的私制独旅详情
    public void getMyVipItineraryDetail(int id, Callback<CoreVipItineraryModel> callback) {
        // For example, id 4 requests /mobile/journey/man_made_custom_journey_record/4.
        service.getMyVipItineraryDetail(id).enqueue(callback);
    }

    //获取客服电话
    public void getServicePhone(Callback<CoreMyStuff> callback) {
        // Reads /common/public_system_settings/ but parses the reply into CoreMyStuff, the same
        // type getMYStuff uses.
        service.getServicePhone().enqueue(callback);
    }

    //获取验证码
    public void getVerifyCode(Callback<CoreVerifyCodeModel> callback) {
        // Takes no phone or action, unlike sendVerifyCode and getVerificationCode; it sends GET
        // /auth/validation_code/ and parses the reply into CoreVerifyCodeModel.
        service.getVerifyCode().enqueue(callback);
    }



    /**
     * Retrofit builds an implementation of this interface at runtime, with one method per
     * endpoint. Each method only returns a Call; nothing goes over the network until the Call is
     * enqueued or executed.
     */
    interface UserService{
        /**
         * A form-encoded POST like this one puts the token in the request body rather than the
         * URL.
         */
        @FormUrlEncoded
        @POST("/auth/token/verify/")
        Call<CoreToken> verifyToken(@Field("token") String token);

        @FormUrlEncoded
        @POST("/auth/token/refresh/")
        Call<CoreToken> refreshToken(@Field("token") String token);

        @FormUrlEncoded
        @POST("/auth/token/app_user/get/")
        Call<CoreToken> login(@Field("username") String username,
                              @Field("password") String password);

        @GET("/auth/sms/")
        Call<CoreBase> sendVerifyCode(@Query("phone") String phone,
                                      @Query("action") int action);

        @FormUrlEncoded
        @POST("/auth/app/register/")
        Call<CoreBase> register(@Field("sms_code") String smsCode,
                                @Field("password") String password,
                                @Field("phone") String phone);

        /**
         * Declares the same POST path as register; the two are separate methods, one sending three
         * fields and one sending four.
         */
        @FormUrlEncoded
        @POST("/auth/app/register/")
        Call<CoreBase> registerWithInviteCode(@Field("sms_code") String smsCode,
                                              @Field("password") String password,
                                              @Field("phone") String phone,
                                              @Field("invite_code") String inviteCode);
        @FormUrlEncoded
        @POST("/auth/app/password/")
        Call<CoreBase> forgetPwd(@Field("phone") String phone,
                                 @Field("password") String password,
                                 @Field("sms_code") String smsCode);

        @FormUrlEncoded
        @POST("/auth/password/")
        Call<CoreBase> modifyPwd(@Field("old_password") String oldPassword,
                                 @Field("new_password") String newPassword);

        /**
         * Shares its base path with getUserInfo and updateUserInfo, which append {pk}/.
         */
        @GET("/mobile/account/profile/")
        Call<CoreUserListModel> getUser(@QueryMap Map<String,Object> params);

        @GET("/auth/send_sms/")
        Call<CoreBase> getVerificationCode(@Query("phone")String phone, @Query("action")String action,@Query("code")String code);

        /**
         * 获取自己用户信息
         * @return
         */
        @GET("/mobile/account/my_profile/")
        Call<CoreUserModel> getMyUserInfo();

        /**
         * Returns CoreUser rather than CoreUserModel, and takes the {pk} value as a String, while
         * updateUserInfo takes an int.
         */
        @GET("/mobile/account/profile/{pk}/")
        Call<CoreUser> getUserInfo(@Path("pk") String id);

        @PATCH("/mobile/account/profile/{pk}/")
        @FormUrlEncoded
        Call<CoreUserModel> updateUserInfo(@Path("pk") int id, @FieldMap Map<String,Object> params);

        @PATCH("/mobile/account/profile/{pk}/")
        Call<CoreUserModel> updateUserInfo(@Path("pk") int id, @Body RequestBody params);

        /**
         * 获取我的内容概况
         * @return
         */
        @GET("/mobile/account/my_stuff/")
        Call<CoreMyStuff> getMyStuff();

        /**
         * 玩主游记列表
         * @return
         */
        @GET("/mobile/account/travel_note/")
        Call<CoreTravelsListModel> getMyTravelsList(@QueryMap Map<String, Integer> params);

        /**
         * 添加游记
         * @param body
         * @return
         */
        @POST("/mobile/account/travel_note/")
        Call<CoreTravelsModel> addTravel(@Body RequestBody body);

        /**
         * 修改游记标题
         * @return
         */
        @PUT("/mobile/account/travel_note/{pk}/")
        @FormUrlEncoded
        Call<CoreBase> updateTravel(@Path("pk") String id, @Field("title") String title, @Field("is_public")boolean is_public);

        /**
         * 游记笔记
         * @return
         */
        @GET("/mobile/account/travel_note/{pk}/")
        Call<CoreTravelsModel> getTravelDetail(@Path("pk") String id);


        /**
         * 删除游记
         * @param id
         * @return
         */
        @DELETE("/mobile/account/travel_note/{pk}/")
        Call<CoreBase> deleteTravel(@Path("pk") int id);

        /**
         * 添加即时旅行笔记
         * @param body
         * @return
         */
        @POST("/mobile/account/moment_note/")
        Call<CoreBase> addMomentTravel(@Body RequestBody body);

        /**
         * 添加好友
         * @param name
         * @param phone
         * @param cardNum
         * @return
         */
        @FormUrlEncoded
        @POST("/mobile/friend/")
        Call<CoreBase> addFriend(@Field("name") String name,
                                 @Field("phone")String phone,
                                 @Field("id_card_num")String cardNum);

        /**
         * 修改好友信息
         * @param id
         * @param params
         * @return
         */
        @PATCH("/mobile/friend/{pk}/")
        @FormUrlEncoded
        Call<CoreBase> modifyFriend(@Path("pk")int id,@FieldMap Map<String,String> params);

        /**
         * 获取自己所有的好友列表
         * @param params
         * @return
         */
        @GET("/mobile/friend/")
        Call<CoreFriendsListModel> getMyFriendsList(@QueryMap Map<String, Object> params);

        /**
         * 删除好友
         * @param id
         * @return
         */
        @DELETE("/mobile/friend/{pk}/")
        Call<CoreBase> deleteFriend(@Path("pk") int id);

        /**
         * 即时旅行笔记
         * @param id
         * @return
         */
        @GET("/mobile/account/moment_note/{pk}/")
        Call<CoreMomentTravelModel> getMomentTravel(@Path("pk") String id);

        /**
         * 意见反馈
         * @param content
         * @return
         */
        @FormUrlEncoded
        @POST("/mobile/account/suggestion/")
        Call<CoreBase> feedback(@Field("content") String content);

        /**
         * 意见反馈历史
         * @return
         */
        @GET("/mobile/account/suggestion/")
        Call<CoreFeedbackListModel> getFeedbackList(@QueryMap Map<String, String> params);

        /**
         * 获取我的假日独旅行程列表
         * @param params
         * @return
         */
        @GET("/mobile/journey/list/")
        Call<CoreItineraryListModel> getMyItineraryList(@QueryMap Map<String, Integer> params);

        /**
         * 获取我的假日独旅行程详情
         * @param id
         * @return
         */
        @GET("/mobile/journey/list/{pk}/")
        Call<CoreItineraryModel> getMyItineraryDetail(@Path("pk") int id);

        /**
         * 获取我的订单列表
         * @param params
         * @return
         */
        @GET("/mobile/order/order/")
        Call<CoreOrderListModel> getMyOrderList(@QueryMap Map<String, Object> params);

        /**
         * 获取订单详情
         * @param id
         * @return
         */
        @GET("/mobile/order/order/{pk}/")
        Call<CoreOrderModel> getMyOrderDetail(@Path("pk") int id);

        /**
         * 获取消费记录列表
         * @param params
         * @return
         */
        @GET("/mobile/order/validation/")
        Call<CoreConsumptionListModel> getMyConsumptionList(@QueryMap Map<String,Object> params);

        /**
         * 消息通知列表
         * @param params
         * @return
         */
        @GET("/common/notification/")
        Call<CoreNotificationListModel> getNotificationList(@QueryMap Map<String,Object> params);

        /**
         * 设置消息已读
         * @param id
         * @return
         */
        @PUT("/common/notification/{pk}/")
        @FormUrlEncoded
        Call<CoreBase> setNotificationReaded(@Path("pk") int id, @Field("readed") boolean status);

        /**
         * 删除消息通知
         * @param id
         * @return
         */
        @DELETE("/common/notification/{pk}/")
        Call<CoreBase> deleteNotification(@Path("pk") int id);

        /**
         * 获取我收藏过的假日独旅产品
         * @param params
         * @return
         */
        @GET("/mobile/product/my_collected_journey/")
        Call<CoreItineraryProductListModel> getMyFavoriteItineraryList(@QueryMap Map<String,Integer> params);

        /**
         * 获取我收藏过的同游活动产品
         * @param params
         * @return
         */
        @GET("/mobile/product/my_collected_activity/")
        Call<CoreEventProductListModel> getMyFavoriteEventList(@QueryMap Map<String,Integer> params);

        /**
         * 我收藏过的玩主游记
         * @param params
         * @return
         */
        @GET("/mobile/account/my_collected_note/")
        Call<CoreTravelsListModel> getMyFavoriteTravelsList(@QueryMap Map<String,Integer> params);

        /**
         * 我收藏过的门票产品
         * @param params
         * @return
         */
        @GET("/mobile/product/my_collected_ticket/")
        Call<CoreTicketsProductListModel> getMyFavoriteTicketsList(@QueryMap Map<String,Integer> params);

        /**
         * 取消待支付订单
         * @param id
         * @param payStatus
         * @return
         */
        @PUT("/mobile/order/cancel/{pk}/")
        @FormUrlEncoded
        Call<CoreBase> cancelUnPayOrder(@Path("pk") int id,@Field("pay_status") String payStatus);

        /**
         * 获取我的同游报名列表
         * @param params
         * @return
         */
        @GET("/mobile/activity/signup/")
        Call<CoreMySignUpListModel> getMySignUpList(@QueryMap Map<String,Integer> params);

        /**
         * 我的同游报名详情
         * @param id
         * @return
         */
        @GET("/mobile/activity/signup/{pk}/")
        Call<CoreMySignUpModel> getMySignUpDetail(@Path("pk") int id);

        /**
         * 修改同游报名状态
         * @param id
         * @param status
         * @return
         */
        @PUT("/mobile/activity/signup/{pk}/")
        @FormUrlEncoded
        Call<CoreBase> updateMySignUpStatus(@Path("pk") int id, @Field("check_status") String status);

        /**
         * Lists the orders that can be chosen when writing a note, filtered by an Integer query
         * map.
         */
        @GET("/mobile/order/order_for_note/")
        Call<CoreOrdersForTravelListModel> getOrdersListForTravel(@QueryMap Map<String,Integer> params);


        /**
         * 验证产品是否核销
         * @param vaildCode
         * @return
         */
        @FormUrlEncoded
        @POST("/mobile/order/valid_order_product/")
        Call<CoreBase> vaildProduct(@Field("valid_code") String vaildCode);

        /**
         * 获取核销后的产品详情
         * @param validCode
         * @return
         */
        @GET("/mobile/order/valid_order_product/")
        Call<CoreConsumptionDetailModel> getVaildProductDetail(@Query("valid_code") String validCode);

        /**
         * A GET with no parameters, so the path alone selects the action.
         */
        @GET("/common/notification/flush/")
        Call<CoreBase> clearAllReadedMessage();

        @PUT("/mobile/coupon/share/{pk}/")
        Call<CoreCouponCountModel> shareAddCouponCount(@Path("pk") int id);

        @PUT("/mobile/order/refund/{order_id}/")
        Call<CoreBase> refund(@Path("order_id") String id, @Body RequestBody body);

        @GET("/mobile/order/product/refund/{pk}/")
        Call<CoreOrderModel> getOrderCanRefundProductList(@Path("pk") int id);

        /**
         * The product counterpart of getOrdersListForTravel, sending an Integer-valued query map.
         */
        @GET("/mobile/product/product_for_note/")
        Call<CoreProductListModel> getListForTravel(@QueryMap Map<String, Integer> params);

        @GET("/mobile/journey/man_made_custom_journey_record/")
        Call<CoreVipItineraryListModel> getMyVipItineraryList(@QueryMap Map<String, Object> params);

        @GET("/mobile/journey/man_made_custom_journey_record/{pk}")
        Call<CoreVipItineraryModel> getMyVipItineraryDetail(@Path("pk") int id);

        /**
         * The reply is parsed into CoreMyStuff, the same model as getMyStuff, even though the path
         * is different.
         */
        @GET("/common/public_system_settings/")
        Call<CoreMyStuff> getServicePhone();

        @GET("/auth/validation_code/")
        Call< CoreVerifyCodeModel > getVerifyCode();


    }
}
