/*
 * Builds the app's one Retrofit instance from the shared GlobalConfig and turns each response body
 * into the type a call declares. GlobalConfig must be filled in before the first retrofit() call.
 * The base URL is read only once, when the instance is built, so later changes have no effect. The
 * converter parses the body as the configured envelope class, checks isSuccess(), and only then
 * decodes the inner data for the declared type.
 */
package com.torroria.rxpanda;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.torroria.rxpanda.entity.EmptyData;
import com.torroria.rxpanda.entity.IApiData;
import com.torroria.rxpanda.exception.ApiException;
import com.torroria.rxpanda.utils.GsonUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Network entry point: one Retrofit on OkHttp, Gson and RxJava2, whose answers arrive in the
 * envelope class of the global config. A code other than the success code becomes an
 * ApiException, a missing data becomes EmptyData, and a String result is the data as text.
 */
public final class RxPanda {

    private static final GlobalConfig CONFIG = new GlobalConfig();
    /**
     * Built on the first retrofit() call and then reused.
     */
    private static Retrofit retrofit;

    private RxPanda() {
    }

    public static GlobalConfig globalConfig() {
        return CONFIG;
    }

    /**
     * Synchronized so that two first callers cannot build two instances.
     */
    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            // Connecting waits up to 15 seconds, and each read waits up to 30.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(CONFIG.getBaseUrl())
                    .client(client)
                    .addConverterFactory(new ApiDataConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static final class GlobalConfig {
        private String baseUrl;
        private String apiSuccessCode;
        /**
         * Read each time a converter is made, so it must be set before the first call is created.
         */
        private Class<? extends IApiData> apiDataClazz;

        public GlobalConfig baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public GlobalConfig apiSuccessCode(String apiSuccessCode) {
            this.apiSuccessCode = apiSuccessCode;
            return this;
        }

        public GlobalConfig apiDataClazz(Class<? extends IApiData> apiDataClazz) {
            this.apiDataClazz = apiDataClazz;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getApiSuccessCode() {
            return apiSuccessCode;
        }
    }

    /**
     * Reads each body as the configured envelope and hands on its data in the type the call asks for.
     */
    private static final class ApiDataConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The envelope is parameterized with JsonElement so that its data stays raw until the
            // declared type is known. With AppApiData, for example, the body is read as
            // AppApiData<JsonElement>.
            Type envelope = TypeToken.getParameterized(CONFIG.apiDataClazz, JsonElement.class).getType();
            return (Converter<ResponseBody, Object>) body -> {
                IApiData<JsonElement> api;
                try {
                    api = GsonUtil.gson().fromJson(body.charStream(), envelope);
                } finally {
                    // The body is closed even when parsing throws.
                    body.close();
                }
                // A failed envelope becomes an ApiException with the server's code and message,
                // before the data is looked at.
                if (!api.isSuccess()) {
                    throw new ApiException(api.getCode(), api.getMsg(), null);
                }
                JsonElement data = api.getData();
                // Calls declared as EmptyData succeed whatever the data holds, including nothing.
                if (type == EmptyData.class) {
                    return new EmptyData();
                }
                if (data == null || data.isJsonNull()) {
                    // Every other type needs data. A missing or JSON-null value fails, and the
                    // server's message goes in as the third argument.
                    throw new ApiException(api.getCode(), "数据为空", api.getMsg());
                }
                if (type == String.class) {
                    // A primitive gives its bare text, so "abc" comes without quotes and 12
                    // becomes "12". An object or array gives its JSON text.
                    return data.isJsonPrimitive() ? data.getAsString() : data.toString();
                }
                // Any other type is decoded from the data with the shared Gson.
                return GsonUtil.gson().fromJson(data, type);
            };
        }
    }
}
