package cn.jalsavel.callback;

/**
 * KsManager.openChatWindow passes this to the chat window opener. It has start and stop hooks
 * only.
 */
public interface ActionCallback {

    /** 异步回调执行的方法 **/
    void onStart();

    /** 回调执行的方法 **/
    void onStop();
}
