/*
 * Ad switch that keeps all of the base class defaults unchanged.
 */
package com.nd.android.launcherbussinesssdk.ad.control;

public class DefaultAdSwitch extends AdSwitch {
}
