// Stand-in for the payment gateway SDK's DigitalMandateBank: a bank offering digital mandates (code and name).
package com.belbevel.android.payment.model.response.bank;

import java.io.Serializable;

public class DigitalMandateBank implements Serializable {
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
		return "DigitalMandateBank [bankCode=" + bankCode + ", bankName=" + bankName + "]";
	}
}
