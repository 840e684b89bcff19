package cn.jalsavel.callback;

import java.util.Map;

/**
 * Receives map results from uploads, registration info and subscribe. onString must be provided
 * too.
 */
public interface MapCallback extends StringCallback{

    void onMap(Map resultMap);
}
