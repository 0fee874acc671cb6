/*
 * Sets up the whole process at startup and holds process-wide state in its companion object.
 * onCreate stores the application context and instance first, then starts JPush, the Hyphenate UI
 * helper and Umeng, and opens the greenDAO database last. The companion's context, instance() and
 * daoSession are unset until onCreate reaches them. logout undoes the per-user setup.
 */
package com.ralvodor.android.lvshi

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.support.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.ralvodor.android.lvshi.greendao.DaoMaster
import com.ralvodor.android.lvshi.greendao.DaoSession
import com.ralvodor.android.lvshi.huanxin.EaseUIHelper
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.umeng.analytics.MobclickAgent

import kotlin.properties.Delegates

/**
 *全局的Application
 */
class App : Application() {


    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException, and so does
         * calling either string() helper.
         */
        var context: Context by Delegates.notNull()

        const val UPDATE_PERSONAL_INFORMATION = 100007
        const val IMPROVE_PERSONAL_INFORMATION = 100005//完善个人信息 的保存键

        /**
         * 接单模式弹出框
         */
        const val POPUP_FILTER_MY_ORDERS: Int = 7
        const val SEX_SELECT: Int = 4
        const val AGE_SELECT: Int = 8
        const val BIAO_DI_SELECT: Int = 9
        const val OFTEN_WORD_DIALOG: Int = 17

        //收入弹窗 pop
        const val POPUP_FILTER_INCOME: Int = 21

        var hasSaveLevel: Boolean = false

        var setMyAcceptCooperation: Boolean = false
        var showMyFragment: Boolean = false

        //悬赏认证
        const val AUTHENTICATION_SUBMIT: Int = 100073
        //竞标大厅
        const val BID_BIDLIST: Int = 100069
        //竞标
        const val BID_ADD: Int = 100070
        //修改~竞标
        const val BID_UPDATE: Int = 100071

        const val POPUP_TELEPHONE_DIALING: Int = 24
        const val POPUP_VOICE_TELEPHONE: Int = 25
        var OrientedProductIsRecommended: String = "0"
        // 会话列表的分发key
        var SWITCH_SESSION_FRAGMENT: Int = 0

        /**
         * 第一次 透过back键 退出程序
         */
        var firstTime: Long = 0
        var isAppOpen: Boolean = true

        /**
         * This stays null until onCreate runs, so instance() can return null.
         */
        private var instance: App? = null
        /**
         * This stays null until setupDatabase finishes, which happens at the end of onCreate.
         */
        var daoSession: DaoSession? = null

        fun instance(): App? {
            return instance
        }

        /**
         * 获取String的快捷方式
         */
        fun string(id: Int): String = context.resources.getString(id)

        /**
         * 获取String的快捷方式
         * 有格式化的选项的
         */
        fun string(id: Int, vararg args: Any): String = context.resources.getString(id, *args)
    }

    override fun onCreate() {
        super.onCreate()
        // This must come first, because the init calls below may use App.context.
        context = applicationContext
        instance = this
        JPushInterface.init(this)
        JPushInterface.setDebugMode(false)
        //环信初始化
        EaseUIHelper.getInstance().init(this)
        //umeng的调试模式
        MobclickAgent.setDebugMode(false)
        setupDatabase();
    }

    private fun setupDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema version upgrade, so
        // stored rows are lost then.
        val helper = DaoMaster.DevOpenHelper(this, "ralvodorLawyer.db")
        val db: SQLiteDatabase = helper.writableDatabase
        daoSession = DaoMaster(db).newSession()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //multidex分包方法
        MultiDex.install(this)
    }

    /**
     * This logs out of the Hyphenate chat client, then wipes all SharedPreferences and replaces
     * the JPush alias with an empty one.
     */
    fun logout(emCallBack: EMCallBack) {
        // 环信退出
        EMClient.getInstance().logout(true, emCallBack)
        // 清除SharedPreferences配置
        SharedPreferencesUtil.clear(this@App)
        // 清除别名
        val set = HashSet<String>()
        set.add("")
        JPushInterface.setAliasAndTags(this@App, "", set)
    }
}
