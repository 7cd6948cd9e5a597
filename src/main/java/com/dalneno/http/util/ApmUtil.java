/*
 * Turns one OkHttp exchange into an ApmManager.ApmInfo performance record and submits it. Timings
 * and sizes come from the network response when present, and host, path, resolved IP and request
 * size come from the request. Error code, network mode and app version come from the caller and
 * context. getCodeByException maps an IOException to one of the negative codes that submit
 * records.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.Corgi;
import com.dalneno.sdk.apm.ApmManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

public class ApmUtil {
    public static final int ERROR_CODE_CALCEL = -997;
	public static final int ERROR_CODE_CONNECT = -1000;
	public static final int ERROR_CODE_TIMEOUT = -999;
	public static final int ERROR_CODE_UNKOWNHOST = -998;

	public static void submit(Context ctx, Response response, Request request, int transTime, int errorCode) {
		try {
			ApmManager.ApmInfo apmInfo = new ApmManager.ApmInfo();

			if (response != null) {
				Response networkResponse = response.networkResponse();

				if (networkResponse != null) {
					String requestTime = String.valueOf(networkResponse.sentRequestAtMillis());
					String respTime = String.valueOf(networkResponse.receivedResponseAtMillis());
					// Connect time is the receive timestamp minus the send timestamp in
					// milliseconds, e.g. sent at 1000 and received at 1350 gives 350.
					int connectTime = (int) (Long.parseLong(respTime) - Long.parseLong(requestTime));
					String respLength = networkResponse.header("Content-Length");

					apmInfo.connectTime = connectTime;
					// A missing Content-Length records -1; a non-numeric one throws, and the catch
					// below drops the whole record.
					apmInfo.responseLength = !TextUtils.isEmpty(respLength) ? Long.parseLong(respLength) : -1;
					apmInfo.requestTime = Long.parseLong(requestTime);
					apmInfo.resultCode = networkResponse.header("ResultCode");
					// The request that actually went over the network replaces the caller's, so
					// host and length describe what was sent.
					request = networkResponse.request();
				}
			}

			if (request != null) {
				String requestLength = request.header("Content-Length");
				apmInfo.host = request.url().host();
				apmInfo.path = request.url().uri().getPath();
				// Resolving the host name is a lookup that can block the calling thread.
				apmInfo.serverIP = getIp(apmInfo.host);
				apmInfo.requestLength = !TextUtils.isEmpty(requestLength) ? Long.parseLong(requestLength) : -1;
			}

			apmInfo.errCode = errorCode;
			apmInfo.netMode = Util.getNetState(ctx).value();
			apmInfo.transTime = transTime;
			apmInfo.divideVersion = AppUtil.getVersionName(ctx);
			apmInfo.countryCode = Corgi.getInstance().getCountryCode();

			ApmManager.submitEvent(ctx, apmInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getIp(String domain) {
		String ip = "";
		try {
			ip = InetAddress.getByName(domain).toString();
			// InetAddress.toString gives "hostname/address", so only the text after the slash is
			// kept; an unresolvable host yields a fixed fallback string.
			ip = ip.substring(ip.indexOf("/") + 1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			ip = "0.0.0.0";
		}
		return ip;
	}

	public static int getCodeByException(IOException e) {
		int errorCode = ERROR_CODE_CONNECT;

		// Timeouts arrive as InterruptedIOException subclasses such as SocketTimeoutException and
		// map to the timeout code; anything not listed counts as a connect error.
		if (e instanceof InterruptedIOException) {
			errorCode = ERROR_CODE_TIMEOUT;
		} else if (e instanceof UnknownHostException) {
			errorCode = ERROR_CODE_UNKOWNHOST;
		}

		return errorCode;
	}
}
