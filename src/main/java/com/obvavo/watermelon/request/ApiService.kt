/*
 * Retrofit interface whose four suspend calls cover form posts, queries, multipart uploads and
 * raw-body posts to any URL.
 */
package com.obvavo.watermelon.request

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The generic calls SuperRequest sends: each takes the full or relative URL, its parameters and
 * headers, and answers the body as text.
 */
interface ApiService {
    /**
     * A relative url resolves against the Retrofit base URL, and the parameters travel as a form
     * body, not in the address.
     */
    @FormUrlEncoded
    @POST
    suspend fun doPost(
        @Url url: String,
        @FieldMap parameter: Map<String, String>,
        @HeaderMap header: Map<String, String>
    ): String

    /**
     * The parameters are appended to the URL as query pairs.
     */
    @GET
    suspend fun doGet(
        @Url url: String,
        @QueryMap parameter: Map<String, String>,
        @HeaderMap header: Map<String, String>
    ): String

    /**
     * Each map entry becomes a named part beside the file parts.
     */
    @Multipart
    @POST
    suspend fun doPostFile(
        @Url url: String,
        @PartMap parameter: Map<String, String>,
        @Part files: List<MultipartBody.Part>,
        @HeaderMap header: Map<String, String>
    ): String

    /**
     * The caller builds the body with its own content type, such as JSON.
     */
    @POST
    suspend fun doPostJSON(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap header: Map<String, String>
    ): String
}
