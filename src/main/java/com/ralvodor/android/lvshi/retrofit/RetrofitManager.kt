/*
 * Builds one shared Retrofit on first use, backed by an OkHttpClient with a disk cache, 60-second
 * timeouts, an RxJava2 call adapter and the project's response converter, and exposes an
 * ApiService created from it. Each request passes through tokenInterceptor, which sends the
 * current Authorization value and, on a 401, fetches a client-credentials token through the same
 * client and replays the request.
 */
package com.ralvodor.android.lvshi.retrofit

import com.ralvodor.android.lvshi.App
import com.ralvodor.android.lvshi.httputils.URLs
import com.ralvodor.android.lvshi.utils.CommonUtil

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitManager {
    private var retrofit: Retrofit? = null
    private val baseUrl = URLs.HTTP + URLs.HOST + "/" //线上正式
    private var client: OkHttpClient? = null
    @Volatile
    private var token: String = ""
    /**
     * Marks, per thread, that fetchToken's own token request is in flight, so a 401 on that
     * request does not start another refresh and recurse.
     */
    private val fetchingToken = ThreadLocal<Boolean>()

    /**
     * Created on first access, which also triggers getRetrofit; later accesses return the same
     * instance.
     */
    val service: ApiService by lazy {
        getRetrofit()!!.create(ApiService::class.java)
    }

    private val tokenInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()

            //带上Authorization请求
            val sentToken = token
            // sentToken keeps the value actually sent, so the refresh step can tell whether
            // another thread has already replaced it.
            var response = chain.proceed(request.newBuilder().header("Authorization", sentToken).build())

            //判读是否需要重新请求，即通过判断Authorization是否过期
            if (response.code() == 401 && fetchingToken.get() != true) {
                // Releases the rejected response's connection before chain.proceed is called a
                // second time.
                response.close()
                //得到新的Authorization
                synchronized(this) {
                    // Only one thread refreshes at a time; one that waited sees token already
                    // changed and skips the fetch, e.g. three requests rejected with the same old
                    // token cause one fetch and all three retry with the new value.
                    if (token == sentToken) fetchToken()
                }

                //重新请求
                response = chain.proceed(request.newBuilder().header("Authorization", token).build())
            }

            return response
        }
    }

    /**
     * 获取token
     */
    internal fun fetchToken() {
        val map = HashMap<String, String>()
        map["grant_type"] = "client_credentials"
        map["client_id"] = "YOUR_CLIENT_ID"
        map["client_secret"] = "YOUR_CLIENT_SECRET"

        val retrofit = getRetrofit()

        retrofit?.apply {
            val service = this.create<ApiService>(ApiService::class.java)

            service?.apply {
                fetchingToken.set(true)
                // The finally resets the flag even if execute throws, so later 401s on this thread
                // still refresh.
                val tokenBean = try {
                    this.getToken(map).execute().body()
                } finally {
                    fetchingToken.set(false)
                }

                // Type and access token joined by a space, e.g. Bearer and abc give Bearer abc,
                // the value sent as Authorization.
                token = "${tokenBean?.token_type} ${tokenBean?.access_token}"
            }
        }
    }

    /**
     * 缓存拦截器：无网络时强制读取缓存
     *
     */
    private fun addCacheInterceptor(): Interceptor {
        val addCacheInterceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                var cacheRequest = chain.request()

                // 有网络时只从网络获取
                if (!CommonUtil.isNetworkConnected(App.context)) {
                    // 无网络时只从缓存中读取
                    cacheRequest = cacheRequest.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE).build()
                }

                val response = chain.proceed(cacheRequest)
                if (CommonUtil.isNetworkConnected(App.context)) {
                    val maxAge = 0
                    // 有网络时, 不缓存, 最大保存时长为0
                    response.newBuilder()
                            .header("Cache-Control", "public, max-age=$maxAge")
                            .removeHeader("Retrofit")// 清除头信息
                            .build()
                } else {
                    // 无网络时，设置超时为4周
                    val maxStale = 60 * 60 * 24 * 28
                    // max-stale is 28 days in seconds: 60 × 60 × 24 × 28 = 2,419,200.
                    response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                            .removeHeader("nyn")
                            .build()
                }
                return response
            }
        }
        return addCacheInterceptor
    }


    internal fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(RetrofitManager::class.java) {
                // Checked again inside the lock so a thread that waited does not build a second
                // client and cache.
                if (retrofit == null) {
                    val logging = HttpLoggingInterceptor()
                    // 日志显示级别（不记录请求头和请求体，避免token和密钥写入日志）
                    logging.level = HttpLoggingInterceptor.Level.BASIC
                    // 新建log拦截器

                    // 定义缓存路径
                    val cacheFile = File(App.context.cacheDir, "cache")
                    // 1024 × 1024 × 50 = 52,428,800 bytes.
                    val cache = Cache(cacheFile, 1024 * 1024 * 50L) //50Mb 缓存的大小

                    // tokenInterceptor comes before logging, so each chain.proceed it makes,
                    // including the retry after a 401, is logged separately.
                    client = OkHttpClient.Builder()
                            .addInterceptor(tokenInterceptor)
                            .addInterceptor(logging)
                            .cache(cache).connectTimeout(60, TimeUnit.SECONDS) //设置连接超时
                            .readTimeout(60, TimeUnit.SECONDS) //设置读取超时
                            .writeTimeout(60, TimeUnit.SECONDS) //设置写入超时
                            .build()
                    retrofit = Retrofit.Builder().baseUrl(baseUrl)
                            .client(client!!)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(ResponseConverterFactory.create())
                            .build()
                }
            }
        }
        return retrofit
    }
}
