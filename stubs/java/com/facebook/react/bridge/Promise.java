package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise (React Native can't run here): how a native method settles
 * the JS promise it was handed.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
