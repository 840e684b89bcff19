package cn.jalsavel.callback;

/**
 * 回调接口
 */
public interface StringCallback {

    /** 异步回调执行的方法 **/
    void onString(String json);
}
