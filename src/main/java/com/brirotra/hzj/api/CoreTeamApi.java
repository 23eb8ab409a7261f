/*
 * Client for the car-team endpoints: teams, team members, invites and join applications, check-in
 * events and their addresses, and alerts. The constructor builds one TeamService proxy, and each
 * public method turns its arguments into a call on that proxy and enqueues it. The result or
 * failure reaches the caller's callback asynchronously. The annotations on TeamService fix each
 * request's verb, path and encoding. Several list methods take caller-built maps whose entries
 * become query parameters.
 */
package com.brirotra.hzj.api;

import com.brirotra.hzj.model.CoreAlertListModel;
import com.brirotra.hzj.model.CoreBase;
import com.brirotra.hzj.model.CoreCheckInAddressListModel;
import com.brirotra.hzj.model.CoreCheckInListModel;
import com.brirotra.hzj.model.CoreCheckInModel;
import com.brirotra.hzj.model.CoreNewTeamModel;
import com.brirotra.hzj.model.CoreTeamListModel;
import com.brirotra.hzj.model.CoreTeamMembersListModel;
import com.brirotra.hzj.model.CoreTeamModel;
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
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * 车友相关接口
 */

public class CoreTeamApi extends CoreApi {

    /**
     * This proxy is created once in the constructor and used by every public method; the class
     * keeps no other state.
     */
    TeamService service;

    public CoreTeamApi(Retrofit retrofit) {
        super(retrofit);
        // Reads the inherited sRetrofit, which happens only after super(retrofit) has run.
        service = sRetrofit.create(TeamService.class);
    }

    public void acceptTeamInvite(boolean accept, int car_team_id, Callback<CoreBase> callback) {
        // Posts a form body with accept and car_team, where the boolean is written as true or
        // false. For example, accepting team 5 sends accept=true&car_team=5.
        service.acceptTeamInvite(accept, car_team_id).enqueue(callback);
    }

    public void acceptTeamApply(boolean accept, int car_team_id, int app_user_id, Callback<CoreBase> callback) {
        // Sends the same form as acceptTeamInvite plus app_user, which names the applicant the
        // accept flag applies to.
        service.acceptTeamApply(accept, car_team_id, app_user_id).enqueue(callback);
    }

    //    1.车队 新建
    public void createTeam(String name, int product_id, Callback<CoreNewTeamModel> callback) {
        // A form POST of name and product to /mobile/car_team/. Unlike most calls here, which
        // return CoreBase, the reply is decoded as CoreNewTeamModel.
        service.createTeam(name, product_id).enqueue(callback);
    }

    //    ****1.车队 查
    public void getTeamList(int page, int pageSize, Callback<CoreTeamListModel> callback) {
        // page and page_size go out as query parameters. For example, (2, 20) gives GET
        // /mobile/car_team/?page=2&page_size=20.
        service.getTeamList(page, pageSize).enqueue(callback);
    }

    //    1.车队 查询
    public void searchTeamList(int page, int pageSize, String search, Callback<CoreTeamListModel> callback) {
        // Uses the same endpoint as getTeamList with an extra search parameter. For example, (1,
        // 10, "abc") gives ?page=1&page_size=10&search=abc.
        service.searchTeamList(page, pageSize, search).enqueue(callback);
    }

    //    1.车队 详细(查)
    public void getTeamDetail(int id, Callback<CoreTeamModel> callback) {
        // The id fills the {pk} path segment, so 8 gives /mobile/car_team/8/.
        service.getTeamDetail(id).enqueue(callback);
    }

    //    1.车队 修改
    public void updateTeam(int id, Map<String, Object> fields, Callback<CoreBase> callback) {
        // A PATCH in which each map entry becomes a form field holding the value's toString form.
        // For example, {name=A} sends name=A.
        service.updateTeam(id, fields).enqueue(callback);
    }

    //    ***1.车队 删除
    public void deleteTeam(int id, Callback<CoreBase> callback) {
        // A DELETE that carries only the id, in the path, and sends no body.
        service.deleteTeam(id).enqueue(callback);
    }

    //    2.车队成员 查
    public void getTeamMembersList(Map<String, Integer> countsMap, Callback<CoreTeamMembersListModel> callback) {
        // Each entry in countsMap becomes a query parameter on /mobile/car_team_member/. The keys
        // are chosen by the caller and are not fixed here.
        service.getTeamMembersList(countsMap).enqueue(callback);
    }

    //    2.车队成员 修改
    public void updateTeamMember(int pk, Map<String, Object> fields, Callback<CoreBase> callback) {
        // Builds its form the same way as updateTeam, but against /mobile/car_team_member/{pk}/.
        service.updateTeamMember(pk, fields).enqueue(callback);
    }

    //    ***2.车队成员 删除
    public void deleteTeamMember(int member_id, Callback<CoreBase> callback) {
        // member_id fills {pk} of the member path, not the team path.
        service.deleteTeamMember(member_id).enqueue(callback);
    }

    //    2.车队成员 邀请
    public void inviteToTeam(int car_team_id, int app_user[], Callback<CoreBase> callback) {
        // Retrofit repeats the app_user field once per array element. Inviting users 7 and 9 to
        // team 5 sends car_team=5&app_user=7&app_user=9, and an empty array sends only car_team.
        service.inviteToTeam(car_team_id, app_user).enqueue(callback);
    }

    //    2.车队成员 申请
    public void applyJoinTeam(int car_team_id, Callback<CoreBase> callback) {
        // Sends only car_team; no user id is passed from here.
        service.applyJoinTeam(car_team_id).enqueue(callback);
    }

    //    3.签到 签到
    public void checkIn(int check_event_id, double lat, double lng, String address, Callback<CoreBase> callback) {
        // Posts check_event, lat, lng and address as form fields, with the doubles written in
        // Java's string form. For example, (3, 31.2, 121.5, "x") sends
        // check_event=3&lat=31.2&lng=121.5&address=x.
        service.checkIn(check_event_id, lat, lng, address).enqueue(callback);
    }

    //    3.签到事件 新增
    public void addCheckInEvent(RequestBody fields, Callback<CoreCheckInModel> callback) {
        // The caller builds the whole body, including its content type, and it is sent unchanged.
        // The created event comes back as CoreCheckInModel.
        service.addCheckInEvent(fields).enqueue(callback);
    }

    //    3.签到事件 查
    public void getCheckInList(Map<String, Integer> countsMap, Callback<CoreCheckInListModel> callback) {
        // As with getTeamMembersList, the query parameters come entirely from the map.
        service.getCheckInList(countsMap).enqueue(callback);
    }

    //    3.签到事件 删除
    public void deleteCheckIn(int pk, Callback<CoreBase> callback) {
        service.deleteCheckIn(pk).enqueue(callback);
    }

    //    3.签到地址 查
    public void getCheckInAddressList(Map<String, Integer> check_event, Callback<CoreCheckInAddressListModel> callback) {
        // The map named check_event is used as a whole query map, and each of its entries is added
        // to /mobile/check_address/.
        service.getCheckInAddressList(check_event).enqueue(callback);
    }

    //    3.签到事件 确认收到通知
    public void check(int pk, Callback<CoreBase> callback) {
        // Posts to the same /mobile/check/ endpoint as checkIn, but sends only check_event and no
        // location fields.
        service.check(pk).enqueue(callback);
    }

    //    2.车队成员 申请跟车
    public void applyFollowMe(int pk, Callback<CoreBase> callback) {
        // Issues a GET with pk as the car_team path segment, so 8 gives
        // /mobile/car_team/8/follow_me/.
        service.applyFollowMe(pk).enqueue(callback);
    }

    //    3.签到 提醒
    public void notifyCheckIn(int pk, Callback<CoreBase> callback) {
        // A GET on the notice sub-path of one check-in event, so 3 gives
        // /mobile/check_event/3/notice/.
        service.notifyCheckIn(pk).enqueue(callback);
    }

    //获取预警信息
    public void getAlertInfo(Map<String, Integer> car_state, Callback<CoreAlertListModel> callback) {
        // Each entry of car_state becomes a query parameter on /mobile/car_team_alert/, and the
        // reply is decoded as CoreAlertListModel.
        service.getAlertInfo(car_state).enqueue(callback);
    }


    interface TeamService {

        //    ****1.车队 查
        @GET("/mobile/car_team/")
        Call<CoreTeamListModel> getTeamList(
                @Query("page") int page,
                @Query("page_size") int pageSize
        );

        //    1.车队 查询
        @GET("/mobile/car_team/")
        Call<CoreTeamListModel> searchTeamList(
                @Query("page") int page,
                @Query("page_size") int pageSize,
                @Query("search") String search
        );

        //    1.车队 详细(查)
        @GET("/mobile/car_team/{pk}/")
        Call<CoreTeamModel> getTeamDetail(
                @Path("pk") int pk
        );

        //    车队 通过车队邀请
        @FormUrlEncoded
        @POST("/mobile/car_team_invite/accept/")
        Call<CoreBase> acceptTeamInvite(
                @Field("accept") boolean accept,
                @Field("car_team") int car_team_id
        );

        //    2.车队成员 通过申请
        @FormUrlEncoded
        @POST("/mobile/car_team_apply/accept/")
        Call<CoreBase> acceptTeamApply(
                @Field("accept") boolean accept,
                @Field("car_team") int car_team_id,
                @Field("app_user") int appuser_id
        );

        //    1.车队 修改
        @FormUrlEncoded
        @PATCH("/mobile/car_team/{pk}/")
        Call<CoreBase> updateTeam(
                @Path("pk") int pk,
                @FieldMap Map<String, Object> fields
        );

        //    ***1.车队 删除
        @DELETE("/mobile/car_team/{pk}/")
        Call<CoreBase> deleteTeam(
                @Path("pk") int pk
        );

        //    1.车队 新建
        @FormUrlEncoded
        @POST("/mobile/car_team/")
        Call<CoreNewTeamModel> createTeam(
                @Field("name") String name,
                @Field("product") int product_id
        );

        /**
         * A second createTeam overload on the same endpoint. It sends name, product and
         * car_team_members as strings and decodes the reply as CoreBase; Java picks between the
         * overloads by argument types.
         */
        @FormUrlEncoded
        @POST("/mobile/car_team/")
        Call<CoreBase> createTeam(
                @Field("name") String product_name,
                @Field("product") String product_id,
                @Field("car_team_members") String app_user_id
        );


        //    2.车队成员 查
        @GET("/mobile/car_team_member/")
        Call<CoreTeamMembersListModel> getTeamMembersList(
                @QueryMap Map<String, Integer> map
        );

        //    2.车队成员 修改
        @FormUrlEncoded
        @PATCH("/mobile/car_team_member/{pk}/")
        Call<CoreBase> updateTeamMember(
                @Path("pk") int pk,
                @FieldMap Map<String, Object> fields
        );

        //    ***2.车队成员 删除
        @DELETE("/mobile/car_team_member/{pk}/")
        Call<CoreBase> deleteTeamMember(
                @Path("pk") int member_pk
        );

        //    *2.车队成员 邀请
        @FormUrlEncoded
        @POST("/mobile/car_team_invite/")
        Call<CoreBase> inviteToTeam(
                @Field("car_team") int car_team_id,
                @Field("app_user") int app_user_id[]
        );

        //    2.车队成员 申请
        @FormUrlEncoded
        @POST("/mobile/car_team_apply/")
        Call<CoreBase> applyJoinTeam(
                @Field("car_team") int car_team_id
        );

        //    3.签到 签到
        @FormUrlEncoded
        @POST("/mobile/check/")
        Call<CoreBase> checkIn(
                @Field("check_event") int check_event_id,
                @Field("lat") double lat,
                @Field("lng") double lng,
                @Field("address") String address
        );

        //    3.签到事件 新增
        @POST("/mobile/check_event/")
        Call<CoreCheckInModel> addCheckInEvent(
                @Body RequestBody fields
        );

        //    3.签到事件 查 (***)
        @GET("/mobile/check_event/")
        Call<CoreCheckInListModel> getCheckInList(
                @QueryMap Map<String, Integer> map
        );

        //    3.签到事件 删除
        @DELETE("/mobile/check_event/{pk}/")
        Call<CoreBase> deleteCheckIn(
                @Path("pk") int pk
        );

        //    3.签到地址 查 ****
        @GET("/mobile/check_address/")
        Call<CoreCheckInAddressListModel> getCheckInAddressList(
                @QueryMap Map<String, Integer> map
        );

        //    3.签到事件 确认收到通知
        @FormUrlEncoded
        @POST("/mobile/check/")
        Call<CoreBase> check(
                @Field("check_event") int timing_event
        );

        //    2.车队成员 申请跟车
        @GET("/mobile/car_team/{pk}/follow_me/")
        Call<CoreBase> applyFollowMe(
                @Path("pk") int member_pk
        );

        //    3.签到 提醒
        @GET("/mobile/check_event/{pk}/notice/")
        Call<CoreBase> notifyCheckIn(
                @Path("pk") int pk
        );

        //    获取预警信息
        @GET("/mobile/car_team_alert/")
        Call<CoreAlertListModel> getAlertInfo(
                @QueryMap Map<String, Integer> map
        );
    }
}
