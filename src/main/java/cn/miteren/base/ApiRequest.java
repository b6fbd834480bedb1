/*
 * Request envelope with a token, a system code and a typed Data payload. Each setter marks its
 * property as changed before storing it, so only the fields that were set reach PropertyBean's
 * dictionary and JSON output.
 */
package cn.miteren.base;

public class ApiRequest<T> extends PropertyBean {
	public String getToken() {
		return Token;
	}

	public void setToken(String value) {
		SetChangedProperty("Token");
		Token = value;
	}

	private String Token;

	public String getSystemCode() {
		return SystemCode;
	}

	public void setSystemCode(String value) {
		SetChangedProperty("SystemCode");
		SystemCode = value;
	}

	private String SystemCode;

	public T getData() {
		return Data;
	}

	public void setData(T value) {
		SetChangedProperty("Data");
		Data = value;
	}

	private T Data;
}
