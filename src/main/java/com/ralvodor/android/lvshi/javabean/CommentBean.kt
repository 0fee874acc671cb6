package com.ralvodor.android.lvshi.javabean

import com.google.gson.annotations.SerializedName

/**
 * 评价
 */
data class CommentBean(// 第几行
        @SerializedName("Row")
        val row: Int,
        // 订单评价表主键
        @SerializedName("CommentGuid")
        val commentGuid: String,
        // 父类ID
        @SerializedName("ParentGuid")
        val parentGuid: String,
        // 评一个人的手机号
        @SerializedName("MemberMoblie")
        val memberMobile: String,
        // 星级
        @SerializedName("Stars")
        val stars: Double,
        // 内容
        @SerializedName("CommentDes")
        val commentDes: String,
        // 评价时间
        @SerializedName("CreateDate")
        val createDate: String,
        // 客户Guid
        @SerializedName("MemberGuid_kh")
        val memberGuidKh: String,
        // 客户名称
        @SerializedName("MemberName_kh")
        val memberNameKh: String,
        // 客户昵称
        @SerializedName("MemberThirdId_kh")
        val memberThirdIdKh: String,
        // 客户头像
        @SerializedName("MemberPersonalPic_kh")
        val memberPersonalPicKh: String,
        // 客户手机号
        @SerializedName("MemberMoblie_kh")
        val memberMobileKh: String,
        // 律师Guid
        @SerializedName("MemberGuid_ls")
        val memberGuidLs: String,
        // 律师名称
        @SerializedName("MemberName_ls")
        val memberNameLs: String,
        // 律师真实姓名
        @SerializedName("MemberRealName_ls")
        val memberRealNameLs: String,
        // 律师昵称
        @SerializedName("MemberThirdId_ls")
        val memberThirdIdLs: String,
        // 律师头像
        @SerializedName("MemberPersonalPic_ls")
        val memberPersonalPicLs: String,
        // 订单标题
        @SerializedName("OrderTitle")
        val orderTitle: String,
        // 产品主键
        @SerializedName("ProductGuid")
        val productGuid: String,
        // 是否评价
        @SerializedName("IsPJ")
        val isPJ: Int,
        // 订单Guid
        @SerializedName("OrderGuid")
        val orderGuid: String,
        @SerializedName("States")
        val states: String,
        @SerializedName("OrderNeedPay")
        val orderNeedPay: String,
        @SerializedName("QuestionType")
        val questionType: String,
        @SerializedName("Layefinish")
        val layeFinish: String,
        @SerializedName("OrderCustomerId")
        val orderCustomerId: String,

        @SerializedName("OCreateDate")
        val oCreateDate: String,

        @SerializedName("OOrderTag")
        val oOrderTag: String
)
