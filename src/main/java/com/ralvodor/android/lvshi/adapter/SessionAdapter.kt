package com.ralvodor.android.lvshi.adapter

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.widget.GlideApp
import com.hyphenate.util.DateUtils
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.SessionData
import com.ralvodor.android.lvshi.utils.DateTimeUtils
import com.ralvodor.android.lvshi.utils.SmileUtils

import java.util.Date

/**
 * 描述:会话列表的适配器
 */
class SessionAdapter(@LayoutRes layoutResId: Int, data: List<SessionData>?) : BaseQuickAdapter<SessionData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SessionData?) {
        item?.let {  session->
            val memberType = session.memberType
            var picId: Int = R.drawable.icon_default_headpic
            if ("D64B1C4D-90D8-429B-9B03-8717166F0E42".equals(memberType, true)) {
                //公司 头像
                picId = R.drawable.default_enterprise_avatar
            }

            val load = GlideApp.with(mContext)
                    .load("http://img.example/" + session.memberPersonalPic)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(picId)

            load.into(helper.getView<View>(R.id.civ_session_headpic) as ImageView)

            session.lastMessage?.let { lastMessage ->
                helper.setText(R.id.tv_session_lastmessage_date, formatTime(lastMessage.msgTime))
                helper.setText(R.id.tv_session_lastmessage, SmileUtils.getSmiledText(mContext,
                        getMessageDigest(lastMessage, mContext)))
                helper.setGone(R.id.tv_session_unread_msg_count,(session.unreadCount>0  && session.isEdit==false))
                helper.setGone(R.id.iv_session_delete,session.isEdit==true)
                helper.setText(R.id.tv_session_unread_msg_count, session.unreadCount.toString())
                helper.setText(R.id.tv_session_username, session.memberName)
            }

            if (session.isSelect) {
                helper.getView<ImageView>(R.id.iv_session_delete).setBackgroundResource(R.drawable.icon_message_group_creat_check)
            } else {
                helper.getView<ImageView>(R.id.iv_session_delete).setBackgroundResource(R.drawable.icon_message_group_creat_check_disable)
            }
        }
    }


    private fun formatTime(time: Long): String {
        try {
            return DateTimeUtils.getTimestampString(Date(time))
        } catch (e: Exception) {
            e.printStackTrace()
            return DateUtils.getTimestampString(Date(time))
        }

    }


    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private fun getMessageDigest(message: EMMessage, context: Context): String {
        var digest = ""
        when (message.type) {
            EMMessage.Type.LOCATION -> {
                digest = if (message.direct() == EMMessage.Direct.RECEIVE) {
                    String.format(getString(context, R.string.location_recv),
                            message.from)
                } else {
                    getString(context, R.string.location_prefix)
                }
            }

            EMMessage.Type.IMAGE -> {
                val imageBody = message.body as EMImageMessageBody
                digest = getString(context, R.string.picture) + imageBody.fileName
            }

            EMMessage.Type.VOICE -> {
                digest = getString(context, R.string.voice)
            }

            EMMessage.Type.VIDEO -> {
                digest = getString(context, R.string.video)
            }

            EMMessage.Type.TXT -> run {
                digest = if (!message.getBooleanAttribute("is_voice_call", false)) {
                    val txtBody = message.body as EMTextMessageBody
                    txtBody.message
                } else {
                    val txtBody = message.body as EMTextMessageBody
                    getString(context, R.string.voice_call) + txtBody.message
                }
            }

            EMMessage.Type.FILE -> {
                digest = getString(context, R.string.file)
            }

            else -> System.err.println("error, unknow type")
        }

        return digest
    }

    private fun getString(context: Context, resId: Int): String {
        return context.resources.getString(resId)
    }
}
