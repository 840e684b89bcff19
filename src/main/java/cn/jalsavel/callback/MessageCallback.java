package cn.jalsavel.callback;

import cn.jalsavel.model.ChatMessage;

/**
 * In KsManager.sendServiceEvaluate, each delivered message is saved and then broadcast, while onString
 * is left empty.
 */
public interface MessageCallback extends StringCallback{

    void onMessage(ChatMessage chatMessage);
}
