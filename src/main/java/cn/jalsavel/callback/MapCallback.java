package cn.jalsavel.callback;

import java.util.Map;

/**
 * Receives map results from uploads, goods info and sent messages. onString must be provided
 * too.
 */
public interface MapCallback extends StringCallback{

    void onMap(Map resultMap);
}
