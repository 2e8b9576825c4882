// Stand-in for the WeChat SDK's PayReq: an empty payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
}
