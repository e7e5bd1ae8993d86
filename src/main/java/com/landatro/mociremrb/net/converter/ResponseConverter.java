package com.landatro.mociremrb.net.converter;

import com.google.gson.Gson;
import com.landatro.mociremrb.common.rx.AppException;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses an answer into T, the type argument that an anonymous subclass
 * ({@code new ResponseConverter<BaseModel<User>>() {}}) keeps in its class signature. An answer
 * whose errCode ends the session (SSO, ticket error or expiry, failed signature) is thrown as an
 * AppException, which BaseObserver turns into a logout.
 */
public abstract class ResponseConverter<T> implements Converter<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        String json = body == null ? null : body.string();
        response.close();
        T result = GSON.fromJson(json, type);
        if (result == null && type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == BaseModel.class) {
            result = (T) new BaseModel<Object>();
        }
        if (result instanceof BaseModel) {
            BaseModel<?> model = (BaseModel<?>) result;
            model.setResponse(response.code(), response.message());
            if (model.isSSOError() || model.isTicketError() || model.isTicketEXPIRE() || model.isVisaFailure()) {
                throw new AppException(model);
            }
        }
        return result;
    }
}
