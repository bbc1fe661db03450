package com.ixlebex.okgolibrary.okgo.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlebex.okgolibrary.okgo.model.Response;
import com.ixlebex.okgolibrary.okgo.response.LzyResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Reads the server's envelope {"code": 0, "msg": "...", "data": ...} and hands "data" to onSuccess
 * as T, the type argument of the subclass (JsonCallback&lt;List&lt;Bean&gt;&gt; gives a list of
 * beans). For T String, data comes as text: a string as it is, an object or array as its JSON,
 * missing data as "". A code other than 0 goes to onError with that code as errorCode and the
 * server's msg as errorMessage; a reply that is no envelope, an HTTP error or no answer go to
 * onError with errorCode 0.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        response.close();
        JSONObject envelope = JSON.parseObject(text);
        if (envelope == null) {
            throw new IllegalStateException("empty reply");
        }
        int code = envelope.getIntValue("code");
        if (code != LzyResponse.SUCCESS_CODE) {
            throw new Response.ApiException(code, envelope.getString("msg"));
        }
        return parseData(envelope.get("data"), dataType());
    }

    @SuppressWarnings("unchecked")
    private T parseData(Object data, Type type) {
        if (type == String.class) {
            if (data == null) {
                return (T) "";
            }
            return (T) (data instanceof String ? data : JSON.toJSONString(data));
        }
        if (data == null) {
            return null;
        }
        if (type == Object.class) {
            return (T) data;
        }
        // data sent as a JSON text is read as that JSON
        return JSON.parseObject(data instanceof String ? (String) data : JSON.toJSONString(data), type);
    }

    /**
     * The type argument given to JsonCallback by the nearest subclass that names one.
     */
    private Type dataType() {
        Map<Type, Type> bound = new HashMap<>();
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != JsonCallback.class) {
            Type generic = clazz.getGenericSuperclass();
            if (generic instanceof ParameterizedType && clazz.getSuperclass() != null) {
                Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
                TypeVariable<?>[] vars = clazz.getSuperclass().getTypeParameters();
                for (int i = 0; i < args.length && i < vars.length; i++) {
                    bound.put(vars[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
                }
            }
            clazz = clazz.getSuperclass();
        }
        Type superType = clazz == null ? null : clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (type instanceof TypeVariable && bound.containsKey(type)) {
                type = bound.get(type);
            }
            if (type instanceof Class || type instanceof ParameterizedType) {
                return type;
            }
        }
        return Object.class;
    }

    @Override
    public abstract void onSuccess(Response<T> response);
}
