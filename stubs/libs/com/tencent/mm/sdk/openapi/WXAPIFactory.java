// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat, so every call answers false and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final IWXAPI NO_WECHAT = new IWXAPI() {
		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(PayReq req) {
			return false;
		}
	};

	public static IWXAPI createWXAPI(Context context, String appId) {
		return NO_WECHAT;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return NO_WECHAT;
	}
}
