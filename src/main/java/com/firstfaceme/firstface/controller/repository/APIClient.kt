/*
 * Builds a new APIInterface for the given base URL on each call, with Gson conversion and
 * callbacks posted to the main looper, where the callbacks above may set LiveData.value.
 */
package com.firstfaceme.firstface.controller.repository

import android.os.Handler
import android.os.Looper

import app.com.hola_fish.services.APIInterface

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    fun retrofit(baseUrl: String): APIInterface {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(APIInterface::class.java)
    }
}
