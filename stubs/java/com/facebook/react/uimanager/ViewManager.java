package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's ViewManager (React Native can't run here): no package here exports
 * native views.
 */
public abstract class ViewManager {
}
