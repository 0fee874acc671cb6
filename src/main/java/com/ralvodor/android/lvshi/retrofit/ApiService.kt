/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation
 * at runtime from these annotations. Each method maps to one path, and a form-encoded method sends
 * each @Field argument as a key=value pair in the request body, under the annotated key. Every
 * method except getToken returns an RxJava 2 Flowable; that return type needs an RxJava call
 * adapter on the Retrofit instance, and each subscription sends the request again. The instance's
 * converter decodes responses into CommonModel, which wraps a payload type specific to each
 * endpoint. The methods share no state and need no particular call order.
 */
package com.ralvodor.android.lvshi.retrofit

import com.ralvodor.android.lvshi.bean.ContactsBean
import com.ralvodor.android.lvshi.bean.LawyerPersonalProductsBean
import com.ralvodor.android.lvshi.bean.OneOrder
import com.ralvodor.android.lvshi.bean.TokenBean
import com.ralvodor.android.lvshi.javabean.AdvertisementBean
import com.ralvodor.android.lvshi.javabean.AppealDetailBean
import com.ralvodor.android.lvshi.javabean.AppealOrderBean
import com.ralvodor.android.lvshi.javabean.AuthenticationBean
import com.ralvodor.android.lvshi.javabean.AuthenticationFieldBean
import com.ralvodor.android.lvshi.javabean.CaseOrderBean
import com.ralvodor.android.lvshi.javabean.CaseTitlesBean
import com.ralvodor.android.lvshi.javabean.ChangeBankNoBean
import com.ralvodor.android.lvshi.javabean.ChangePassWordBean
import com.ralvodor.android.lvshi.javabean.ChatInfoBean
import com.ralvodor.android.lvshi.javabean.ChatInfoThirdIdBean
import com.ralvodor.android.lvshi.javabean.ChoiceBidListBean
import com.ralvodor.android.lvshi.javabean.Cid
import com.ralvodor.android.lvshi.javabean.CommentDetailBean
import com.ralvodor.android.lvshi.javabean.CommentListBean
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.javabean.ConfirmOrdersBean
import com.ralvodor.android.lvshi.javabean.CooperationDetailBean
import com.ralvodor.android.lvshi.javabean.DepositListBean
import com.ralvodor.android.lvshi.javabean.FloatingNoticeBean
import com.ralvodor.android.lvshi.javabean.GetAllOrderBean
import com.ralvodor.android.lvshi.javabean.GetLawyerInfoByGuidBean
import com.ralvodor.android.lvshi.javabean.GetLvdouBean
import com.ralvodor.android.lvshi.javabean.IncomeBillBean
import com.ralvodor.android.lvshi.javabean.IncomeDetailBean
import com.ralvodor.android.lvshi.javabean.IncomeRankBean
import com.ralvodor.android.lvshi.javabean.LawyerCommonProductsBean
import com.ralvodor.android.lvshi.javabean.LawyerSignStatesBean
import com.ralvodor.android.lvshi.javabean.LevelDetailBean
import com.ralvodor.android.lvshi.javabean.LoginBean
import com.ralvodor.android.lvshi.javabean.LscommonPayBean
import com.ralvodor.android.lvshi.javabean.MemberInfoBean
import com.ralvodor.android.lvshi.javabean.MemberOrdersBean
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean
import com.ralvodor.android.lvshi.javabean.MyMessageOrderReplyBean
import com.ralvodor.android.lvshi.javabean.MyOrdersBean
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean
import com.ralvodor.android.lvshi.javabean.PointDetailBean
import com.ralvodor.android.lvshi.javabean.PrivateOrderTypeBean
import com.ralvodor.android.lvshi.javabean.SendCooperationBean
import com.ralvodor.android.lvshi.javabean.ServiceInfo
import com.ralvodor.android.lvshi.javabean.ServiceTime
import com.ralvodor.android.lvshi.javabean.SessionData
import com.ralvodor.android.lvshi.javabean.ShareCard
import com.ralvodor.android.lvshi.javabean.SystemNoticeBean
import com.ralvodor.android.lvshi.javabean.UpdateUserInfoBean
import com.ralvodor.android.lvshi.javabean.VersionBean
import com.ralvodor.android.lvshi.javabean.WritingOrderBean

import io.reactivex.Flowable

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    /**
     * The cids field carries one string, so a caller deleting several contacts must combine them
     * into that single value first. This method does no joining.
     */
    @FormUrlEncoded
    @POST("api/v3/PhoneBook/deletePhoneBook")
    fun deletePhoneBook(@Field("cids") cids: String): Flowable<CommonModel<Any?>?>

    /**
     * The key is sent exactly as written, OrdeFrom. The payload is a nullable String inside a
     * nullable wrapper, so Kotlin callers must null-check both.
     */
    @FormUrlEncoded
    @POST("api/v3/chat/canVideo")
    fun canVideo(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("OrdeFrom") ordeFrom: String
    ): Flowable<CommonModel<String?>?>


    /**
     * The memberMobile argument is sent under the key Tel. The payload type LoginBean is also what
     * fetchUserInfo returns.
     */
    @FormUrlEncoded
    @POST("api/v3/Login/appLogin")
    fun doLogin(
            @Field("Tel") memberMobile: String,
            @Field("Password") password: String
    ): Flowable<CommonModel<LoginBean?>?>

    /**
     * Unlike most methods here, the wrapper and payload are declared non-null, so Kotlin callers
     * get no null checks forced on them.
     */
    @FormUrlEncoded
    @POST("api/v3/Register/SendVerificationCode")
    fun sendVerificationCode(
            @Field("Tel") tel: String
    ): Flowable<CommonModel<String>>

    /**
     * Sends the phone number together with a verification code. Nothing in this interface forces
     * sendVerificationCode to be called first; any such order is left to callers and the server.
     */
    @FormUrlEncoded
    @POST("api/v3/Register/appRegisterStepOne")
    fun appRegisterStepOne(
            @Field("Tel") tel: String,
            @Field("VerificationCode") verificationCode: String
    ): Flowable<CommonModel<String>>

    /**
     * Returns the list of stored phrases for one member. The list type has no nullable marks.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatPlus/OftenWordQuery")
    fun oftenWordQuery(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<List<OftenWordQueryBean>>>

    /**
     * Adding a phrase is keyed by MemberGuid plus the phrase text; no OftenwordGuid is sent.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatPlus/OftenWordAdd")
    fun oftenWordAdd(
            @Field("MemberGuid") memberGuid: String,
            @Field("Oftenword") oftenword: String
    ): Flowable<CommonModel<String>>

    /**
     * Deletion names the entry only by OftenwordGuid, without a MemberGuid.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatPlus/OftenWordDelete")
    fun oftenWordDelete(
            @Field("OftenwordGuid") oftenwordGuid: String
    ): Flowable<CommonModel<String>>

    /**
     * Update sends all three values: the owner, the new text, and the entry's guid.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatPlus/OftenWordUpdate")
    fun oftenWordUpdate(
            @Field("MemberGuid") memberGuid: String,
            @Field("Oftenword") oftenword: String,
            @Field("OftenwordGuid") oftenwordGuid: String
    ): Flowable<CommonModel<String>>

    /**
     * Sends both parties' guids with the content and a remark, and gets a String payload back.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatPlus/feedBackLawyer")
    fun feedBackLawyer(
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("MemberGuid") memberGuid: String,
            @Field("FeedBackContent") feedBackContent: String,
            @Field("Remark") remark: String
    ): Flowable<CommonModel<String>>

    /**
     * Sort and Platform are plain strings; which values are valid is not defined in this
     * interface.
     */
    @FormUrlEncoded
    @POST("api/v3/Version/Version")
    fun checkVersionUpdate(
            @Field("Sort") sort: String,
            @Field("Platform") platform: String
    ): Flowable<CommonModel<VersionBean>>


    /**
     * The phone number goes under the key spelled MemberMoblie, and the code under YZM. The same
     * YZM key appears in changeBankNo and changePassWord.
     */
    @FormUrlEncoded
    @POST("api/v3/Login/ForgetPassWord")
    fun forgetPassWord(
            @Field("MemberMoblie") memberMoblie: String,
            @Field("YZM") yzm: String,
            @Field("Password") password: String
    ): Flowable<CommonModel<String>>

    @FormUrlEncoded
    @POST("api/v3/Chat/ChatInfo_ThirdId")
    fun fetchChatInfoByThirdId(
            @Field("LawyerThirdId") lawyerThirdId: String?,
            @Field("MemberThirdId") memberThirdId: String?
    ): Flowable<CommonModel<List<ChatInfoThirdIdBean>>>

    /**
     * Nullable like fetchChatInfoByThirdId, but sends FirstThirdId and SecondThirdId, and decodes
     * into ChatInfoBean, the same element type fetchChatInfo uses.
     */
    @FormUrlEncoded
    @POST("api/v3/Chat/ChatInfo_ThirdId_L")
    fun fetchLawyerInfoByThirdId(
            @Field("FirstThirdId") firstThirdId: String?,
            @Field("SecondThirdId") secondThirdId: String?
    ): Flowable<CommonModel<List<ChatInfoBean>>>

    /**
     * Note the key LawyerThirdid ends in a lowercase d, unlike LawyerThirdId elsewhere;
     * fetchServiceTime uses the same spelling.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatAbove/InviteComment")
    fun inviteComment(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdid") lawyerThirdid: String
    ): Flowable<CommonModel<String>>

    /**
     * A null memberGuid is omitted from the body, so the request is still sent, just without that
     * key.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/AuthenticationField")
    fun getAuthenticationField(
            @Field("MemberGuid") memberGuid: String?
    ): Flowable<CommonModel<AuthenticationFieldBean>>

    /**
     * Identifies the chat by the lawyer and member guids, not by a chat guid.
     */
    @FormUrlEncoded
    @POST("api/v3/Chat/FinishChat")
    fun finishChat(
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * ThirdIds is one string, so several ids must be combined by the caller. The result is a
     * nullable list of SessionData.
     */
    @FormUrlEncoded
    @POST("api/v3/Chat/GetInfoByThirdIds")
    fun fetchSessionData(
            @Field("ThirdIds") thirdIds: String
    ): Flowable<CommonModel<List<SessionData>?>?>

    /**
     * pageSize and pageNum are Int here, and Retrofit sends them as decimal text. For example,
     * pageSize 20 and pageNum 2 give pageSize=20&pageNum=2 in the body. Most other paged methods
     * take these as String instead.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/myOrders")
    fun fetchOrders(
            @Field("MemberGuid") memberGuid: String,
            @Field("States") states: String,
            @Field("IsCustomized") isCustomized: String,
            @Field("pageSize") pageSize: Int,
            @Field("pageNum") pageNum: Int
    ): Flowable<CommonModel<MyOrdersBean?>?>

    /**
     * Sends the order guid and lawyer guid, and the payload decodes into Cid.
     */
    @FormUrlEncoded
    @POST("api/v3/Fetch/GetAndCheckOrder")
    fun grabOrder(@Field("OrderGuid") orderGuid: String, @Field("LawyerGuid") lawyerGuid: String): Flowable<CommonModel<Cid?>?>

    /**
     * Paired with stopGetOrder: both post only MemberGuid to HomePage and return a nullable
     * String. The interface does not track which one was called last.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/startGetOrder")
    fun startGetOrder(@Field("MemberGuid") memberGuid: String): Flowable<CommonModel<String?>?>

    @FormUrlEncoded
    @POST("api/v3/HomePage/stopGetOrder")
    fun stopGetOrder(@Field("MemberGuid") memberGuid: String): Flowable<CommonModel<String?>?>

    @POST("api/v3/HomePage/SystemNotice")
    fun systemNotice(): Flowable<CommonModel<List<SystemNoticeBean?>?>?>

    /**
     * Only the order guid is sent. The result is this order's WritingOrderBean detail.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/WritingOrder")
    fun myOrderWritingOrder(@Field("OrderGuid") orderGuid: String): Flowable<CommonModel<WritingOrderBean?>?>

    /**
     * Like the neighbouring MyOrder calls, it is keyed solely by OrderGuid.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/ConfirmOrders")
    fun confirmOrders(@Field("OrderGuid") orderGuid: String): Flowable<CommonModel<ConfirmOrdersBean?>?>

    /**
     * Returns a nullable list whose elements are also nullable, so each CommentDetailBean may be
     * null.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/CommentDetail")
    fun getCommentDetail(@Field("OrderGuid") orderGuid: String): Flowable<CommonModel<List<CommentDetailBean?>?>?>

    /**
     * OrderType is sent as free text; no set of allowed values is enforced on the client.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/addOrderType")
    fun addOrderType(
            @Field("OrderGuid") orderGuid: String,
            @Field("OrderType") orderType: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Read-only detail for an appeal; getAppealOrder below is the one that submits CommentDes.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/AppealDetail")
    fun getAppealDetail(@Field("OrderGuid") orderGuid: String): Flowable<CommonModel<AppealDetailBean?>?>

    /**
     * Despite the get prefix, this posts the appeal text in CommentDes along with the order guid.
     */
    @FormUrlEncoded
    @POST("api/v3/MyOrder/AppealOrder")
    fun getAppealOrder(
            @Field("OrderGuid") orderGuid: String,
            @Field("CommentDes") commentDes: String
    ): Flowable<CommonModel<AppealOrderBean?>?>


    /**
     * Keyed by the lawyer guid alone, and returns a single nullable OneOrder.
     */
    @FormUrlEncoded
    @POST("api/v3/Fetch/getOneOrder")
    fun fetchOneOrder(
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<OneOrder?>?>

    /**
     * Uses the two third-party ids instead of guids, unlike finishChat.
     */
    @FormUrlEncoded
    @POST("api/v3/Chat/FinishChatRemind")
    fun finishChatRemind(
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("MemberThirdId") memberThirdId: String
    ): Flowable<CommonModel<String?>?>

    /**
     * The page values are String here, so callers convert numbers themselves, for example "10" and
     * "1".
     */
    @FormUrlEncoded
    @POST("api/v3/MessageOrder/GetAllOrder")
    fun getAllOrder(
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String
    ): Flowable<CommonModel<GetAllOrderBean?>?>

    /**
     * Adds a level filter to the String paging pair; valid level values are not defined in this
     * interface.
     */
    @FormUrlEncoded
    @POST("api/v3/Comment/CommentList")
    fun getCommentList(
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("level") level: String,
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String
    ): Flowable<CommonModel<CommentListBean?>?>

    /**
     * Paging here uses the lowercase keys pageindex and pagesize, not pageSize and pageNum as
     * elsewhere. Year and Month are also strings.
     */
    @FormUrlEncoded
    @POST("api/v3/Income/IncomeBill")
    fun getIncomeBill(
            @Field("MemberGuid") memberGuid: String,
            @Field("ordertype") ordertype: String,
            @Field("Year") year: String,
            @Field("Month") month: String,
            @Field("pageindex") pageindex: String,
            @Field("pagesize") pagesize: String
    ): Flowable<CommonModel<IncomeBillBean?>?>


    @POST("api/v3/OrderCase/caseTitles")
    fun getCaseTitles(): Flowable<CommonModel<List<CaseTitlesBean?>?>?>

    /**
     * The only method returning a plain Call, so a caller runs it with execute, which blocks, or
     * enqueue, and without Rx. A Call object can run only once; running it again needs clone. Each
     * map entry becomes one form field, and the relative path token sits outside the api/v3
     * prefix.
     */
    @FormUrlEncoded
    @POST("token")
    fun getToken(@FieldMap body: Map<String, String>): Call<TokenBean?>

    /**
     * Sort selects which hotline is returned, and the payload is a nullable String.
     */
    @FormUrlEncoded
    @POST("api/v3/Login/CustomerHotline")
    fun fetchHotline(
            @Field("Sort") sort: String
    ): Flowable<CommonModel<String?>?>

    /**
     * The argument named firstThirdId is sent under the key MemberGuid. A null value omits that
     * key from the body.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/GetUserInfo")
    fun fetchUserInfo(
            @Field("MemberGuid") firstThirdId: String?
    ): Flowable<CommonModel<LoginBean?>?>

    /**
     * Looks up chat details by ChatGuid and returns a nullable list of ChatInfoBean.
     */
    @FormUrlEncoded
    @POST("api/v3/Chat/ChatInfo")
    fun fetchChatInfo(
            @Field("ChatGuid") chatGuid: String
    ): Flowable<CommonModel<List<ChatInfoBean>?>?>


    /**
     * Keyed by the lawyer guid; the payload is one PrivateOrderTypeBean, not a list.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/PrivateOrderType")
    fun getPrivateOrderTypeList(
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<PrivateOrderTypeBean?>?>


    /**
     * All four values are strings, so Sex and Age arrive in whatever text form the caller chooses.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/UpdateUserInfo")
    fun updateUserInfo(
            @Field("MemberGuid") memberGuid: String,
            @Field("Name") name: String,
            @Field("Sex") sex: String,
            @Field("Age") age: String
    ): Flowable<CommonModel<UpdateUserInfoBean?>?>

    /**
     * Sends only MemberGuid to MemberCard, unlike getMemberOrders, which also needs LawyerGuid.
     */
    @FormUrlEncoded
    @POST("api/v3/MemberCard/MemberInfo")
    fun getMemberInfo(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<MemberInfoBean?>?>

    /**
     * Returns a nullable list of the orders between this member and this lawyer.
     */
    @FormUrlEncoded
    @POST("api/v3/MemberCard/MemberOrders")
    fun getMemberOrders(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<List<MemberOrdersBean?>?>?>


    @GET("api/v3/Product/LawyerCommonProducts")
    fun getLawyerCommonProducts(): Flowable<CommonModel<List<LawyerCommonProductsBean?>?>?>

    /**
     * Unlike getLawyerCommonProducts, this is a form POST that needs the member guid.
     */
    @FormUrlEncoded
    @POST("api/v3/Product/LawyerPersonalProducts")
    fun getLawyerPersonalProducts(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<LawyerPersonalProductsBean?>?>

    /**
     * Sets a remark on the member–lawyer pair; setRemarkByChatGuid does the same kind of write
     * keyed by chatGuid.
     */
    @FormUrlEncoded
    @POST("api/v3/MemberCard/memberRemark")
    fun memberRemark(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("Remark") remark: String
    ): Flowable<CommonModel<String?>?>


    /**
     * Posts reply text for one message order. messageCanReply takes the same order and lawyer
     * guids, but the interface does not require calling it first.
     */
    @FormUrlEncoded
    @POST("api/v3/MessageOrder/MessageReply")
    fun messageReply(
            @Field("OrderGuid") orderGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("ReplyContent") replyContent: String
    ): Flowable<CommonModel<String?>?>


    /**
     * Paged by String values, like getAllOrder, but keyed by MemberGuid.
     */
    @FormUrlEncoded
    @POST("api/v3/MessageOrder/myMessageOrderReply")
    fun myMessageOrderReply(
            @Field("MemberGuid") memberGuid: String,
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String
    ): Flowable<CommonModel<MyMessageOrderReplyBean?>?>


    /**
     * ThirdIds is one combined string; the result is a list of nullable strings.
     */
    @FormUrlEncoded
    @POST("api/v3/Chat/GetMemberTypeByThirdIds")
    fun getMemberType(
            @Field("ThirdIds") thirdIds: String
    ): Flowable<CommonModel<List<String?>?>?>

    /**
     * Both ids are third-party ids; no product or price is sent.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/TelOrder")
    fun sendTelOrder(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Adds ProductGuid to the pair of third-party ids.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/PrivateOrder")
    fun sendPrivateOrder(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("ProductGuid") productGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Only the two guids are sent; any number handling is decided by the server.
     */
    @FormUrlEncoded
    @POST("api/v3/Call/twoWayCall")
    fun twoWayCall(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * The keys from and to are lowercase here, unlike the capitalised keys around them.
     */
    @FormUrlEncoded
    @POST("api/v3/Call/getSaveNumber")
    fun getSaveNumber(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("from") from: String,
            @Field("to") to: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Mixes id kinds: two third-party ids plus the lawyer guid.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/VideoOrder")
    fun sendVideoOrder(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * All thirteen parameters are String, so passing arguments in the wrong order still compiles
     * and sends values under the wrong keys; named arguments guard against this. The fields match
     * sendWritingOrderEnterprise exactly, and only the path differs.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/WritingOrder")
    fun sendWritingOrder(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("Layefinish") layefinish: String,
            @Field("Description") description: String,
            @Field("Remark") remark: String,
            @Field("Money") money: String,
            @Field("TT") tt: String,
            @Field("T1") t1: String,
            @Field("T2") t2: String,
            @Field("T3") t3: String,
            @Field("T4") t4: String,
            @Field("NeedDeliver") needDeliver: String,
            @Field("WritingType") writingType: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Uses the LawyerThirdid key with a lowercase d, as inviteComment does, and returns a nullable
     * ServiceTime.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatAbove/serviceTime")
    fun fetchServiceTime(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdid") lawyerThirdId: String
    ): Flowable<CommonModel<ServiceTime?>?>

    /**
     * Same five fields as sendLetterOrderEnterprise; the two differ only in path.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/LetterOrder")
    fun sendLetterOrder(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("Layefinish") layefinish: String,
            @Field("Description") description: String,
            @Field("Remark") remark: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Field for field the same as sendWritingOrder, posted to the enterprise path instead.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/WritingOrderEnterprise")
    fun sendWritingOrderEnterprise(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("Layefinish") layefinish: String,
            @Field("Description") description: String,
            @Field("Remark") remark: String,
            @Field("Money") money: String,
            @Field("TT") tt: String,
            @Field("T1") t1: String,
            @Field("T2") t2: String,
            @Field("T3") t3: String,
            @Field("T4") t4: String,
            @Field("NeedDeliver") needDeliver: String,
            @Field("WritingType") writingType: String
    ): Flowable<CommonModel<String?>?>

    /**
     * The path segment here starts with a lowercase letterOrderEnterprise, while sendLetterOrder's
     * path uses LetterOrder.
     */
    @FormUrlEncoded
    @POST("api/v3/ChatSide/letterOrderEnterprise")
    fun sendLetterOrderEnterprise(
            @Field("MemberThirdId") memberThirdId: String,
            @Field("LawyerThirdId") lawyerThirdId: String,
            @Field("Layefinish") layefinish: String,
            @Field("Description") description: String,
            @Field("Remark") remark: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Posts MemberGuid and decodes an AuthenticationBean. getAuthenticationField returns a
     * different bean from the same guid.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/authentication")
    fun authentication(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<AuthenticationBean?>?>

    /**
     * Takes only the lawyer guid; getChoiceCanBid adds TypeGuid for a per-type check.
     */
    @FormUrlEncoded
    @POST("api/v3/Bid/CanBid")
    fun canBid(
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<String?>?>


    @FormUrlEncoded
    @POST("api/v3/Bid/ChoiceCanBid")
    fun getChoiceCanBid(
            @Field("TypeGuid") typeGuid: String,
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Sends five strings: BidDate, the TimeInerval key (written exactly so), and BidPrice, with
     * the type and lawyer guids.
     */
    @FormUrlEncoded
    @POST("api/v3/Bid/ChoiceAdd")
    fun addChoice(
            @Field("TypeGuid") typeGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("BidDate") bidDate: String,
            @Field("TimeInerval") timeInerval: String,
            @Field("BidPrice") bidPrice: String
    ): Flowable<CommonModel<String?>?>

    /**
     * An existing bid is named only by BidGuid, and only its price can be changed through this
     * call.
     */
    @FormUrlEncoded
    @POST("api/v3/Bid/ChoiceUpdate")
    fun updateChoice(
            @Field("BidGuid") bidGuid: String,
            @Field("BidPrice") bidPrice: String
    ): Flowable<CommonModel<String?>?>


    /**
     * Returns the lawyer's bids as one ChoiceBidListBean, not a list.
     */
    @FormUrlEncoded
    @POST("api/v3/Bid/ChoiceBidList")
    fun getChoiceBidList(
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<ChoiceBidListBean?>?>

    /**
     * Sort and Position both go as plain strings.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/Advertisement")
    fun advertisement(
            @Field("Sort") sort: String,
            @Field("Position") position: String
    ): Flowable<CommonModel<AdvertisementBean?>?>

    /**
     * Pages a member's point records. The type field is sent as text alongside the String paging
     * values.
     */
    @FormUrlEncoded
    @POST("api/v3/Point/Detail")
    fun pointDetail(
            @Field("MemberGuid") memberGuid: String,
            @Field("type") type: String,
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String
    ): Flowable<CommonModel<PointDetailBean?>?>

    /**
     * Only the member guid is sent; the payload is one DepositListBean.
     */
    @FormUrlEncoded
    @POST("api/v3/Deposit/DepositList")
    fun getDepositList(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<DepositListBean?>?>

    /**
     * Besides the two guids, sends an EndDate string whose format is left to the caller.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/receiveCooperation")
    fun receiveCooperation(
            @Field("CooperationGuid") cooperationGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("EndDate") endDate: String
    ): Flowable<CommonModel<String?>?>

    /**
     * First of two overloads on the same path. This one sends LawyerGuid, SendOrReceive and States
     * and no MyGuid. Kotlin tells the overloads apart by their six and four String parameters.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/myCooperationList")
    fun getMyCooperationList(
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String,
            @Field("RequirementType") requirementType: String,
            @Field("SendOrReceive") sendOrReceive: String,
            @Field("States") states: String
    ): Flowable<CommonModel<MyCooperationListBean?>?>


    /**
     * Second overload: sends MyGuid in place of LawyerGuid, SendOrReceive and States. The keys it
     * leaves out are not sent at all.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/myCooperationList")
    fun getMyCooperationList(
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String,
            @Field("RequirementType") requirementType: String,
            @Field("MyGuid") myGuid: String
    ): Flowable<CommonModel<MyCooperationListBean?>?>

    /**
     * Confirms by cooperation guid alone; no lawyer guid is sent.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/confirmCooperation")
    fun confirmCooperation(
            @Field("CooperationGuid") cooperationGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Returns a nullable list even though a single CooperationGuid is sent.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/cooperationDetail")
    fun cooperationDetail(
            @Field("CooperationGuid") cooperationGuid: String
    ): Flowable<CommonModel<List<CooperationDetailBean?>?>?>

    /**
     * The key is chatGuid with a lowercase c, unlike ChatGuid in fetchChatInfo.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/SetRemarkByChatGuid")
    fun setRemarkByChatGuid(
            @Field("chatGuid") chatGuid: String,
            @Field("MemberGuid") memberGuid: String,
            @Field("Remark") remark: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Twelve String fields in a fixed order, so a misplaced argument still compiles. The reply
     * decodes into SendCooperationBean rather than a bare String.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/sendCooperation")
    fun sendCooperation(
            @Field("RequirementType") requirementType: String,
            @Field("CooperationType") cooperationType: String,
            @Field("EventP") eventP: String,
            @Field("EventC") eventC: String,
            @Field("EventA") eventA: String,
            @Field("Address") address: String,
            @Field("Price") price: String,
            @Field("PriceType") priceType: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("EndDate") endDate: String,
            @Field("Description") description: String,
            @Field("Remark") remark: String
    ): Flowable<CommonModel<SendCooperationBean?>?>

    /**
     * The wrapper is declared non-null but its String payload is nullable.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/ShareCooperation")
    fun shareCooperation(
            @Field("CooperationGuid") cooperationGuid: String
    ): Flowable<CommonModel<String?>>


    /**
     * Sends both MemberGuid and MyGuid, and declares a non-null payload type.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/GetLawyerInfoByGuid")
    fun getLawyerInfoByGuid(
            @Field("MemberGuid") memberGuid: String,
            @Field("MyGuid") myGuid: String
    ): Flowable<CommonModel<GetLawyerInfoByGuidBean>>

    /**
     * Only MemberGuid is sent, and the payload is declared non-null.
     */
    @FormUrlEncoded
    @POST("api/v3/Cooperation/GetLvdou")
    fun getLvdou(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<GetLvdouBean>>


    /**
     * Paging uses Int values, as in fetchOrders, while IsService is a String. The payload
     * ContactsBean is declared non-null.
     */
    @FormUrlEncoded
    @POST("api/v3/PhoneBook/getPhoneBook")
    fun getPhoneBook(
            @Field("IsService") isService: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("pageSize") pageSize: Int,
            @Field("pageNum") pageNum: Int
    ): Flowable<CommonModel<ContactsBean>>


    /**
     * A GET with no parameters, like getLawyerCommonProducts; it returns a nullable String inside
     * a non-null wrapper.
     */
    @GET("api/v3/Cooperation/CooperationRules")
    fun getCooperationRules(): Flowable<CommonModel<String?>>

    /**
     * Keyed by MemberGuid; getIncomeBill is the paged and filtered counterpart.
     */
    @FormUrlEncoded
    @POST("api/v3/Income/IncomeDetail")
    fun getIncomeDetail(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<IncomeDetailBean?>?>

    /**
     * Returns the member's LevelDetailBean from a single guid.
     */
    @FormUrlEncoded
    @POST("api/v3/Level/levelDetail")
    fun levelDetail(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<LevelDetailBean?>?>

    /**
     * Every value, including money and paytype, is sent as a string. The key YHGuid is bound to
     * the parameter yhGuid.
     */
    @FormUrlEncoded
    @POST("api/v3/Pay/lscommonPay")
    fun lscommonPay(
            @Field("OrderGuid") orderGuid: String,
            @Field("YHGuid") yhGuid: String,
            @Field("money") money: String,
            @Field("paytype") paytype: String,
            @Field("bankname") bankname: String,
            @Field("webremark") webremark: String,
            @Field("pc") pc: String
    ): Flowable<CommonModel<LscommonPayBean?>?>



    /**
     * Takes the same pair of guids that messageReply sends.
     */
    @FormUrlEncoded
    @POST("api/v3/MessageOrder/MessageCanReply")
    fun messageCanReply(
            @Field("OrderGuid") orderGuid: String,
            @Field("LawyerGuid") lawyerGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Posts MemberGuid to HomePage and returns a nullable ServiceInfo.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/serviceInfo")
    fun fetchServiceInfo(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<ServiceInfo?>?>

    /**
     * Sends the new bank number together with a YZM code, and decodes a ChangeBankNoBean.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/ChangeBankNo")
    fun changeBankNo(
            @Field("MemberGuid") memberGuid: String,
            @Field("BankNo") bankNo: String,
            @Field("YZM") yzm: String
    ): Flowable<CommonModel<ChangeBankNoBean?>?>

    /**
     * Sends both OldPassword and Password along with YZM; all four keys are required by this
     * signature.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/ChangePSW")
    fun changePassWord(
            @Field("MemberGuid") memberGuid: String,
            @Field("YZM") yzm: String,
            @Field("OldPassword") oldPassword: String,
            @Field("Password") password: String
    ): Flowable<CommonModel<ChangePassWordBean?>?>



    /**
     * Sort selects which agreement text comes back as a nullable String.
     */
    @FormUrlEncoded
    @POST("api/v3/Register/Agreement")
    fun agreement(
            @Field("Sort") sort: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Returns a ShareCard for the member, not a plain URL string.
     */
    @FormUrlEncoded
    @POST("api/v3/UserCenter/shareLawyerCard")
    fun fetchShareUrl(
            @Field("MemberGuid") memberGuid: String
    ): Flowable<CommonModel<ShareCard?>?>


    /**
     * Paged with String values and keyed by LawyerGuid, returning CaseOrderBean.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/CaseInfoList")
    fun caseInfoList(
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("pageSize") pageSize: String,
            @Field("pageNum") pageNum: String
    ): Flowable<CommonModel<CaseOrderBean?>?>

    /**
     * Each case-type method below sends MemberGuid and LawyerGuid first, then its own fields.
     * Flags such as HasNeedMeet and IsClose are Strings, so their encoding is up to the caller.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/Criminal")
    fun sendCriminal(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasNeedMeet") hasNeedMeet: String,
            @Field("Stage") stage: String,
            @Field("Problems") problems: String,
            @Field("IsClose") isClose: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Money and Placeoflitigation go as text, as do the three Has flags.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/Debt")
    fun sendDebt(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasDebt") hasDebt: String,
            @Field("HasSignDate") hasSignDate: String,
            @Field("HasIDcode") hasIDcode: String,
            @Field("Money") money: String,
            @Field("Way") way: String,
            @Field("Placeoflitigation") placeoflitigation: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Key HasCofirmPaper is written exactly so. DutyProportion is sent as a string, so no numeric
     * range is checked on the client.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/Traffic")
    fun sendTraffic(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasCofirmPaper") hasCofirmPaper: String,
            @Field("HasFixedOver") hasFixedOver: String,
            @Field("FixedMoney") fixedMoney: String,
            @Field("Wages") wages: String,
            @Field("HasInsurance") hasInsurance: String,
            @Field("DutyProportion") dutyProportion: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Seven case fields plus the two guids, all String, so argument order matters.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/Marriage")
    fun sendMarriage(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("IsYourOwn") isYourOwn: String,
            @Field("HasDivorce") hasDivorce: String,
            @Field("Placeofdefendant") placeofdefendant: String,
            @Field("Commonproperty") commonproperty: String,
            @Field("HasDebt") hasDebt: String,
            @Field("HasSon") hasSon: String,
            @Field("DivorceReason") divorceReason: String
    ): Flowable<CommonModel<String?>?>

    /**
     * WorkAge and AvgWages are strings, so no numeric checks happen on the client.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/LaborDispute")
    fun sendLaborDispute(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasContract") hasContract: String,
            @Field("HasPaySocialSecurity") hasPaySocialSecurity: String,
            @Field("HasLaborArbitration") hasLaborArbitration: String,
            @Field("WorkAge") workAge: String,
            @Field("AvgWages") avgWages: String,
            @Field("HasWorkPaper") hasWorkPaper: String,
            @Field("PlaceWork") placeWork: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Shares HasContract, HasPaySocialSecurity, AvgWages and HasFixedOver with other case methods
     * but posts to Case/Claims.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/Claims")
    fun sendClaims(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasContract") hasContract: String,
            @Field("HasPaySocialSecurity") hasPaySocialSecurity: String,
            @Field("AvgWages") avgWages: String,
            @Field("HasFixedOver") hasFixedOver: String,
            @Field("HasConfirm") hasConfirm: String,
            @Field("Workplace") workplace: String,
            @Field("WorkLevel") workLevel: String
    ): Flowable<CommonModel<String?>?>


    /**
     * CaseBiaodi and EvidenceMaterial are sent as free text.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/ContractDispute")
    fun sendContractDispute(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasContract") hasContract: String,
            @Field("CaseBiaodi") caseBiaodi: String,
            @Field("Placeoflitigation") placeoflitigation: String,
            @Field("EvidenceMaterial") evidenceMaterial: String,
            @Field("HasConsult") hasConsult: String
    ): Flowable<CommonModel<String?>?>

    /**
     * The catch-all case type, with four case-specific fields.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/Other")
    fun sendOther(
            @Field("MemberGuid") memberGuid: String,
            @Field("LawyerGuid") lawyerGuid: String,
            @Field("HasRelatedToProperty") hasRelatedToProperty: String,
            @Field("Placeoflitigation") placeoflitigation: String,
            @Field("Compensation") compensation: String,
            @Field("AccompanyingNegotiation") accompanyingNegotiation: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Resends an existing case by CaseGuid alone, without the case fields.
     */
    @FormUrlEncoded
    @POST("api/v3/Case/ResendCase")
    fun resendCase(
            @Field("CaseGuid") caseGuid: String
    ): Flowable<CommonModel<String?>?>

    /**
     * Posts the complainant and respondent member guids with a type and remark.
     */
    @FormUrlEncoded
    @POST("api/v3/LawyerCard/complain")
    fun lawyerComplain(@Field("ComplainantMemberGuid") complainantMemberGuid: String,
                       @Field("RespondentMemberGuid") respondentMemberGuid: String,
                       @Field("ComplainType") complainType: String,
                       @Field("ComplainRemark") complainRemark: String): Flowable<CommonModel<String?>?>

    /**
     * Returns the same LawyerSignStatesBean type as lawyerSignStates, so a sign-in reply and a
     * status query decode alike.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/LawyerSign")
    fun lawyerSign(@Field("MemberGuid") memberGuid: String): Flowable<CommonModel<LawyerSignStatesBean>>

    /**
     * Read counterpart of lawyerSign: same key, same path prefix, same payload type.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/LawyerSignStates")
    fun lawyerSignStates(@Field("MemberGuid") memberGuid: String): Flowable<CommonModel<LawyerSignStatesBean>>

    /**
     * Keyed by MemberGuid, with a non-null FloatingNoticeBean payload.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/floatingNotice")
    fun floatingNotice(@Field("MemberGuid") memberGuid: String): Flowable<CommonModel<FloatingNoticeBean>>

    /**
     * Keyed by MemberGuid; the payload IncomeRankBean is declared non-null.
     */
    @FormUrlEncoded
    @POST("api/v3/HomePage/IncomeRank")
    fun incomeRank(@Field("MemberGuid") memberGuid: String): Flowable<CommonModel<IncomeRankBean>>
}
