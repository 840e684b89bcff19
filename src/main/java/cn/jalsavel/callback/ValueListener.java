/*
 * Reports either a string value or an error message.
 */
package cn.jalsavel.callback;

public interface ValueListener {

    void onError(String message);

    void onValue(String value);
}
