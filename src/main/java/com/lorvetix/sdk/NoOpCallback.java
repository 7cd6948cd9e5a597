package com.lorvetix.sdk;

import com.lorvetix.attribution.ResponseSink;

import java.util.Map;

final class NoOpCallback implements ResponseSink {
    @Override
    public void onSuccess(Map response) {

    }

    @Override
    public void onSuccessMessage(String message) {

    }

    @Override
    public void onFailure(Map response) {

    }

    @Override
    public void onFailureMessage(String message) {

    }
}
