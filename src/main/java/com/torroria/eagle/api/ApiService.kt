/*
 * Declares the app's server endpoints as a Retrofit interface. Each method is a form-encoded POST
 * to a path relative to the Retrofit base URL, and each parameter becomes one form field named by
 * its @Field annotation. Every call sends authcode first. The endpoints cover accounts and images,
 * company texts, daily reports, leave and travel applications with their approvals, products,
 * orders, messages and sign-ins. List endpoints take a page number, and calls typed EmptyData
 * return no payload.
 */
package com.torroria.eagle.api

import com.torroria.eagle.beans.ApplyInfo
import com.torroria.eagle.beans.CodeBean
import com.torroria.eagle.beans.CompanyInfo
import com.torroria.eagle.beans.DailyReport
import com.torroria.eagle.beans.DailyReportInfo
import com.torroria.eagle.beans.HolidayApply
import com.torroria.eagle.beans.HolidayType
import com.torroria.eagle.beans.ImageBean
import com.torroria.eagle.beans.Member
import com.torroria.eagle.beans.Message
import com.torroria.eagle.beans.MessageInfo
import com.torroria.eagle.beans.Order
import com.torroria.eagle.beans.Product
import com.torroria.eagle.beans.ProductInfo
import com.torroria.eagle.beans.TravelApply
import com.torroria.eagle.beans.TravelSign
import com.torroria.eagle.beans.User
import com.torroria.rxpanda.entity.EmptyData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @desc 项目接口服务集合
 */
interface ApiService {

    /**
     * The image travels as base64 text in an ordinary form field rather than as a multipart part,
     * so the whole encoded image sits in the request body.
     */
    @POST("upload_base64")
    @FormUrlEncoded
    fun uploadImage(@Field("authcode") authCode: String?, @Field("base64_image_content") base64Data: String?): Observable<ImageBean>

    /**
     * Parameters are nullable throughout, and Retrofit leaves out any field whose value is null
     * instead of sending it empty.
     */
    @POST("get_code")
    @FormUrlEncoded
    fun getAuthCode(@Field("authcode") authCode: String?, @Field("mobile") mobile: String?,
                    @Field("type") type: String?): Observable<CodeBean>

    @POST("login")
    @FormUrlEncoded
    fun login(@Field("authcode") authCode: String?, @Field("username") username: String?,
              @Field("password") password: String?, @Field("clientid") clientid: String?): Observable<User>

    /**
     * register and resetpwd send the same password, mobile and yzm fields; register only adds
     * realname.
     */
    @POST("register")
    @FormUrlEncoded
    fun register(@Field("authcode") authCode: String?, @Field("password") password: String?,
                 @Field("mobile") mobile: String?, @Field("yzm") yzm: String?,
                 @Field("realname") realname: String?): Observable<EmptyData>

    @POST("resetpwd")
    @FormUrlEncoded
    fun resetPwd(@Field("authcode") authCode: String?, @Field("password") password: String?,
                 @Field("mobile") mobile: String?, @Field("yzm") yzm: String?): Observable<EmptyData>

    /**
     * Returns the whole list for uid with no page field, unlike the paged list calls below.
     */
    @POST("get_person")
    @FormUrlEncoded
    fun getMembers(@Field("authcode") authCode: String?,
                   @Field("uid") uid: String?): Observable<List<Member>>

    @POST("get_intro")
    @FormUrlEncoded
    fun getCompanyInfo(@Field("authcode") authCode: String?,
                       @Field("companyid") companyid: String?): Observable<CompanyInfo>

    /**
     * get_xieyi and get_tiaokuan are declared to yield a bare String rather than a bean, keyed
     * only by companyid.
     */
    @POST("get_xieyi")
    @FormUrlEncoded
    fun getUserProtal(@Field("authcode") authCode: String?,
                      @Field("companyid") companyid: String?): Observable<String>

    @POST("get_tiaokuan")
    @FormUrlEncoded
    fun getSecretProtal(@Field("authcode") authCode: String?,
                        @Field("companyid") companyid: String?): Observable<String>

    /**
     * userId is sent as duid. touids and dimgs are single strings, so any list of recipients or
     * images must already be joined by the caller.
     */
    @POST("ribao_add")
    @FormUrlEncoded
    fun applyDailyReport(@Field("authcode") authCode: String?, @Field("duid") userId: String?,
                         @Field("duname") duname: String?, @Field("dc_ywc") dc_ywc: String?,
                         @Field("dc_wwc") dc_wwc: String?, @Field("dc_xxt") dc_xxt: String?,
                         @Field("touids") touids: String?, @Field("dimgs") dimgs: String?): Observable<EmptyData>

    /**
     * page is an Int written into the form as its decimal text, so page 2 sends page=2.
     */
    @POST("ribao_list")
    @FormUrlEncoded
    fun getDailyReports(@Field("authcode") authCode: String?, @Field("duid") userId: String?,
                        @Field("page") page: Int): Observable<List<DailyReport>>

    @POST("ribao_show")
    @FormUrlEncoded
    fun getDailyReportInfo(@Field("authcode") authCode: String?, @Field("duid") userId: String?,
                           @Field("did") did: String?): Observable<DailyReportInfo>

    @POST("baobei_qjt")
    @FormUrlEncoded
    fun getHolidayType(@Field("authcode") authCode: String?): Observable<List<HolidayType>>

    @POST("baobei_qj_list")
    @FormUrlEncoded
    fun getHolidayApplies(@Field("authcode") authCode: String?, @Field("bbuid") bbuid: String?,
                          @Field("page") page: Int): Observable<List<HolidayApply>>

    /**
     * Own leave applications are listed by bbuid, while this approval list is keyed by bbcuid;
     * both return HolidayApply.
     */
    @POST("baobei_qjc_list")
    @FormUrlEncoded
    fun getHolidayApplyApprovals(@Field("authcode") authCode: String?, @Field("bbcuid") bbcuid: String?,
                                 @Field("page") page: Int): Observable<List<HolidayApply>>

    /**
     * The Kotlin names duid and duname are sent as bbuid and bbuname, so the parameter names do
     * not match the wire names.
     */
    @POST("baobei_qj_add")
    @FormUrlEncoded
    fun holidayApply(@Field("authcode") authCode: String?, @Field("bbuid") duid: String?,
                     @Field("bbuname") duname: String?, @Field("bbtid") bbtid: String?,
                     @Field("bbstime") bbstime: String?, @Field("bbetime") bbetime: String?,
                     @Field("bbqjts") bbqjts: String?, @Field("bbqjsm") bbqjsm: String?,
                     @Field("touids") touids: String?): Observable<EmptyData>

    /**
     * Written with the full package name although ApplyInfo is imported; it is the same type.
     */
    @POST("baobei_qj_show")
    @FormUrlEncoded
    fun getHolidayApplyDetail(@Field("authcode") authCode: String?,
                              @Field("bbid") bbid: String?): Observable<com.torroria.eagle.beans.ApplyInfo>

    @POST("baobei_qjc")
    @FormUrlEncoded
    fun holidayApplyApproval(@Field("authcode") authCode: String?, @Field("cbbid") cbbid: String?,
                     @Field("cuid") cuid: String?, @Field("cuname") cuname: String?,
                     @Field("ccontent") ccontent: String?,@Field("cstatus") cstatus: String?): Observable<EmptyData>

    /**
     * Travel types reuse the HolidayType bean, so both type lists share one shape.
     */
    @POST("baobei_cct")
    @FormUrlEncoded
    fun getTravelType(@Field("authcode") authCode: String?): Observable<List<HolidayType>>

    /**
     * Unlike the leave list, the travel list also sends bbstatus between bbuid and page.
     */
    @POST("baobei_cc_list")
    @FormUrlEncoded
    fun getTravelApplies(@Field("authcode") authCode: String?, @Field("bbuid") bbuid: String?,@Field("bbstatus") bbstatus: String?,
                         @Field("page") page: Int): Observable<List<TravelApply>>

    @POST("baobei_ccc_list")
    @FormUrlEncoded
    fun getTravelApplyApprovals(@Field("authcode") authCode: String?, @Field("bbcuid") bbcuid: String?,
                                 @Field("page") page: Int): Observable<List<TravelApply>>

    /**
     * Leave and travel details both return ApplyInfo keyed by bbid and differ only in path.
     */
    @POST("baobei_cc_show")
    @FormUrlEncoded
    fun getTravelApplyDetail(@Field("authcode") authCode: String?,
                              @Field("bbid") bbid: String?): Observable<com.torroria.eagle.beans.ApplyInfo>

    /**
     * Fourteen string fields, with userId sent as bbuid. Positional arguments must follow this
     * exact order, because swapping two String? values compiles without any error.
     */
    @POST("baobei_cc_add")
    @FormUrlEncoded
    fun travelApply(@Field("authcode") authCode: String?, @Field("bbuid") userId: String?,
                    @Field("bbuname") bbuname: String?, @Field("bbtid") bbtid: String?,
                    @Field("bbjtgj") bbjtgj: String?, @Field("bbcfcs") bbcfcs: String?,
                    @Field("bbmdcs") bbmdcs: String?, @Field("bbstime") bbstime: String?,
                    @Field("bbetime") bbetime: String?, @Field("bbccts") bbccts: String?,
                    @Field("bbtxry") bbtxry: String?, @Field("bbccsm") bbccsm: String?,
                    @Field("touids") touids: String?, @Field("bbccsy") bbccsy: String?): Observable<EmptyData>

    /**
     * Sends exactly the same fields as the leave approval (cbbid, cuid, cuname, ccontent,
     * cstatus); only the path differs.
     */
    @POST("baobei_ccc")
    @FormUrlEncoded
    fun travelApplyApproval(@Field("authcode") authCode: String?, @Field("cbbid") cbbid: String?,
                             @Field("cuid") cuid: String?, @Field("cuname") cuname: String?,
                             @Field("ccontent") ccontent: String?,@Field("cstatus") cstatus: String?): Observable<EmptyData>

    /**
     * Products are paged but carry no user field, unlike orders and messages.
     */
    @POST("product_list")
    @FormUrlEncoded
    fun getProducts(@Field("authcode") authCode: String?, @Field("page") page: Int): Observable<List<Product>>

    @POST("product_show")
    @FormUrlEncoded
    fun getProductInfo(@Field("authcode") authCode: String?, @Field("cpid") cpid: String?): Observable<ProductInfo>

    @POST("express_list")
    @FormUrlEncoded
    fun getOrderList(@Field("authcode") authCode: String?, @Field("muid") muid: String?,
                     @Field("page") page: Int): Observable<List<Order>>

    /**
     * The parameter mid is sent as field meid, whereas getMessage sends its mid as field mid.
     */
    @POST("express_show")
    @FormUrlEncoded
    fun getOrderDetail(@Field("authcode") authCode: String?, @Field("muid") muid: String?,
                       @Field("meid") mid: String?): Observable<Order>

    @POST("message_list")
    @FormUrlEncoded
    fun getMessages(@Field("authcode") authCode: String?, @Field("muid") muid: String?,
                    @Field("page") page: Int): Observable<List<Message>>

    @POST("message_show")
    @FormUrlEncoded
    fun getMessage(@Field("authcode") authCode: String?, @Field("muid") muid: String?,
                   @Field("mid") mid: String?): Observable<MessageInfo>

    /**
     * pictures is sent as dimgs, the same field name the daily report uses for images.
     */
    @POST("daka_add")
    @FormUrlEncoded
    fun sign(@Field("authcode") authCode: String?, @Field("duid") userId: String?,
             @Field("duname") duname: String?, @Field("daddress") daddress: String?,
             @Field("dbfdx") dbfdx: String?, @Field("dbfsy") dbfsy: String?,
             @Field("dbjg") dbjg: String?, @Field("dbz") dbz: String?,
             @Field("dimgs") pictures: String?): Observable<EmptyData>

    /**
     * The sign-in list is paged and keyed by duid, the same field that sign sends.
     */
    @POST("daka_list")
    @FormUrlEncoded
    fun getTravelSigns(@Field("authcode") authCode: String?, @Field("duid") userId: String?,
                       @Field("page") page: Int): Observable<List<TravelSign>>

}
