package com.lorvetix.attribution;

import java.util.Map;

/**
 * Receives what the attribution server answers: conversion data or its error, install data or its error.
 */
public interface ResponseSink {
   void onConversionData(Map data);

   void onConversionError(String error);

   void onInstallData(Map data);

   void onInstallError(String error);
}
