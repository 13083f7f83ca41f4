// Stand-in for the payment gateway SDK's Bank: a bank offered for a payment mode (code and name).
package com.belbevel.android.payment.model.response.bank;

import java.io.Serializable;

public class Bank implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String bankName;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Override
	public String toString() {
		return "Bank [bankCode=" + bankCode + ", bankName=" + bankName + "]";
	}
}
