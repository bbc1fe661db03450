/*
 * Exposes one shared set of form-POST calls, built once on first use. getInstance returns the
 * single client. Its apiRoot lazily builds Retrofit with Gson parsing and RxJava2 Flowable
 * results.
 */
package melon.south.com.baselibrary.mvp.net

import melon.south.com.baselibrary.module.TemplateExampleModuleNew
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.baselibrary.mvp.MvpObjectModel
import io.reactivex.Flowable
import com.ixlebex.baselibrary.network.JCHttpConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit client of the template look-ups (the goods scan and the cloud template search of
 * JCApi), on the app server's root address. Its Flowable answers need RxJava2's call adapter.
 */
class RetrofitClient private constructor() {

    /**
     * Each call sends its one argument as a form field and returns a Flowable that runs the
     * request when subscribed.
     */
    interface ApiRoot {
        @FormUrlEncoded
        @POST("product/customStorage/scanCode")
        fun getTemplateDataNew(@Field("barcode") barcode: String): Flowable<MvpObjectModel<TemplateExampleModuleNew>>

        @FormUrlEncoded
        @POST("template/cloudTemplatePage")
        fun getTemplateListNew(@Field("keywords") keyword: String): Flowable<MvpObjectModel<TemplateInfo>>
    }

    /**
     * Built on first access and reused afterwards; a new OkHttpClient is created for it here.
     */
    val apiRoot: ApiRoot by lazy {
        // The added slash makes the base URL end in /, which Retrofit requires, and the relative
        // paths above resolve under it.
        Retrofit.Builder()
            .baseUrl(JCHttpConfig.ROOT_URL + "/")
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiRoot::class.java)
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the first getInstance call creates the one
         * instance and every thread then shares it.
         */
        private val client by lazy { RetrofitClient() }

        @JvmStatic
        fun getInstance(): RetrofitClient = client
    }
}
