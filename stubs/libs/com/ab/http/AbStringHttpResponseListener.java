// Stand-in for the AndBase library's string response listener: every callback is a no-op that callers override.
package com.ab.http;

public class AbStringHttpResponseListener {

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onStart() {
	}

	public void onFinish() {
	}
}
