/*
 * ResponseSink whose four callbacks have empty bodies; AppInitializer passes it to
 * TrackerManager.init, so conversion and install results and errors are ignored.
 */
package com.lorvetix.sdk;

import com.lorvetix.attribution.ResponseSink;

import java.util.Map;

final class NoOpCallback implements ResponseSink {
    @Override
    public void onConversionData(Map response) {

    }

    @Override
    public void onConversionError(String message) {

    }

    @Override
    public void onInstallData(Map response) {

    }

    @Override
    public void onInstallError(String message) {

    }
}
