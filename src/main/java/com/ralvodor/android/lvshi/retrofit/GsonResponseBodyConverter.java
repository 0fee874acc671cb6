package com.ralvodor.android.lvshi.retrofit;

import com.google.gson.Gson;
import com.ralvodor.android.lvshi.javabean.CommonModel;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Throws ApiException for a nonzero state without data. A nonzero state that carries data (log in's
 * -2 / -3 with the member) is parsed as T, and callers route on its state.
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is kept as a string and parsed twice: first as the
        // envelope, then as T.
        String response = value.string();
        CommonModel model = gson.fromJson(response, CommonModel.class);

        if (model.getState() != 0 && model.getData() == null) {
            throw new ApiException(model.getState(), model.getDes());
        } else {
            // The type is matched by name substring. The check below needs the exact text
            // "totalrows": 0 with one space, so "totalrows":0 passes as success.
            if (type.toString().contains("IncomeBillBean")) {
                // 收入账单 totalrows 为 0 时按错误处理
                if (response.contains("\"totalrows\": 0")) {
                    throw new ApiException(model.getState(), model.getDes());
                } else {
                    return gson.fromJson(response, type);
                }
            }

            return gson.fromJson(response, type);
        }
    }
}
