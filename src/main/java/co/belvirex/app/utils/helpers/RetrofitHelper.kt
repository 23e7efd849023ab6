package co.belvirex.app.utils.helpers

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * A JSON client for the service at [baseUrl]; a [token] goes in the [tokenHeader] header.
     */
    fun createClient(baseUrl: String, token: String? = null, tokenHeader: String = "Authorization"): Retrofit {
        val client = OkHttpClient.Builder().apply {
            token?.let { value -> addInterceptor { it.proceed(it.request().newBuilder().header(tokenHeader, value).build()) } }
        }.build()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
