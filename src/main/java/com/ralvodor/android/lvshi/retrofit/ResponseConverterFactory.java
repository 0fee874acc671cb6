/*
 * Plugs into Retrofit as a converter factory that uses one Gson in both directions. Every response
 * type goes to GsonResponseBodyConverter. Request bodies are delegated to a GsonConverterFactory
 * built around the same Gson, so both sides share one configuration.
 */
package com.ralvodor.android.lvshi.retrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 响应体交给 GsonResponseBodyConverter (state 非 0 时抛出 ApiException), 请求体按 Gson 转换
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Private; instances come only from create, which supplies a default Gson.
     */
    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A new GsonConverterFactory is built on each call, only to reuse Gson's request
        // conversion with this gson.
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
