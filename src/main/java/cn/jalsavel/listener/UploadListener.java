/*
 * Init reports its end here: onSuccess, or onFailure with a code and text.
 */
package cn.jalsavel.listener;

/**
 * Hears how SDK init ended.
 */
public interface UploadListener {

    void onSuccess();

    void onFailure(int code, String message);
}
