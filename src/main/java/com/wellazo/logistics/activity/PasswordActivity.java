/*
 * Reuses the whole registration flow, but posts to the password-reset endpoint with its own title
 * and messages.
 */
package com.wellazo.logistics.activity;

/**
 * 找回密码：与注册同一表单，提交新密码
 */
public class PasswordActivity extends RegisterActivity {

	@Override
	protected String getTitleText() {
		return "找回密码";
	}

	@Override
	protected String getUrl() {
		return "http://logistics.example/wcf/user/findpwd";
	}

	@Override
	protected String getDoneText() {
		return "密码已重置，请登录";
	}

	@Override
	protected String getErrorText(int result) {
		// Every non-positive result gets this same message, whatever its value.
		return "用户名不存在";
	}
}
