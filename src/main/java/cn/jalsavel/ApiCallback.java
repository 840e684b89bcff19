/*
 * Turns each HTTP response body into an ApiResult: Jackson parses the whole body as one map, then
 * code, msg and result are copied over, with result going to one of two setters according to its
 * JSON shape.
 */
package cn.jalsavel;

import cn.jalsavel.model.ApiResult;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Reads the server's answer, {code, msg, result}, into an ApiResult whose result is a map or a
 * list. An answer that is not such JSON reaches the failure handler.
 */
public abstract class ApiCallback extends com.f.a.a.b.Callback<ApiResult> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public ApiResult b(Response response, int id) throws Exception {
        // The body is read in full. A top-level array or bad JSON throws out of b.
        Map answer = MAPPER.readValue(response.body().string(), Map.class);
        ApiResult model = new ApiResult();
        model.setCode(((Number) answer.get("code")).intValue());
        model.setMsg((String) answer.get("msg"));
        Object result = answer.get("result");
        // A result that is neither an object nor an array, such as a string or null, is left
        // unset.
        if (result instanceof Map) {
            model.setResult((Map) result);
        } else if (result instanceof List) {
            model.setResultList((List) result);
        }
        return model;
    }
}
