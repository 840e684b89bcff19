/*
 * Adds a boolean result hook to the string callback contract.
 */
package cn.jalsavel.callback;

public interface BooleanCallback extends StringCallback{

    void onBoolean(boolean json);
}
