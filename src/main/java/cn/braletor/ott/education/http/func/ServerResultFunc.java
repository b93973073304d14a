package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * Unwraps a BaseEntity, throwing ServerException(code,
 * msg) when it is not a success.
 */
public class ServerResultFunc<T> implements Function<BaseEntity<T>, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T apply(BaseEntity<T> entity) {
        // The server code and message travel in ServerException; HttpResultFunc keeps that code as
        // the ApiException code.
        if (!entity.isSuccess()) {
            throw new ServerException(entity.getCode(), entity.getMsg());
        }
        // RxJava may not emit null. A null data field only occurs for String payloads (e.g.
        // exitLogin), so it becomes "".
        return entity.getData() == null ? (T) "" : entity.getData();
    }
}
