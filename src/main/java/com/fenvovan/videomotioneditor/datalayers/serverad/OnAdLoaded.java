/*
 * It carries no data, so listeners read the ads from AppStorage's cache.
 */
package com.fenvovan.videomotioneditor.datalayers.serverad;

/**
 * Told once fresh server ads have been cached.
 */
public interface OnAdLoaded {

    void adLoad();
}
