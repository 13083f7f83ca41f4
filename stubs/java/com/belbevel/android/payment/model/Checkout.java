// Stand-in for the payment gateway SDK's Checkout: a billing stand-in that answers "not paid" (status 0399,
// failure). Only a test's own call to answerPaidForTest(true) makes later checkouts answer paid (status 0300).
package com.belbevel.android.payment.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Checkout implements Serializable {
	private static final long serialVersionUID = 1L;
	private static volatile boolean answerPaid;

	private final RequestPayload merchantRequestPayload = new RequestPayload();
	private final ResponsePayload merchantResponsePayload;

	// For tests only: whether checkouts made from now on answer paid.
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public Checkout(String merchantTransactionIdentifier, String amount, String bankCode) {
		merchantResponsePayload = new ResponsePayload(merchantTransactionIdentifier, new PaymentMethod(bankCode, new PaymentTransaction(amount, answerPaid)));
	}

	public RequestPayload getMerchantRequestPayload() {
		return merchantRequestPayload;
	}

	public ResponsePayload getMerchantResponsePayload() {
		return merchantResponsePayload;
	}

	public static class RequestPayload implements Serializable {
		private final Transaction transaction = new Transaction();

		public Transaction getTransaction() {
			return transaction;
		}
	}

	public static class Transaction implements Serializable {
		public String getType() {
			return "SALE";
		}

		public String getSubType() {
			return "DEBIT";
		}
	}

	public static class ResponsePayload implements Serializable {
		private final String merchantTransactionIdentifier;
		private final PaymentMethod paymentMethod;

		ResponsePayload(String merchantTransactionIdentifier, PaymentMethod paymentMethod) {
			this.merchantTransactionIdentifier = merchantTransactionIdentifier;
			this.paymentMethod = paymentMethod;
		}

		public String getMerchantTransactionIdentifier() {
			return merchantTransactionIdentifier;
		}

		public PaymentMethod getPaymentMethod() {
			return paymentMethod;
		}

		@Override
		public String toString() {
			PaymentTransaction t = paymentMethod.getPaymentTransaction();
			return "MerchantResponsePayload [merchantTransactionIdentifier=" + merchantTransactionIdentifier + ", statusCode=" + t.getStatusCode()
					+ ", statusMessage=" + t.getStatusMessage() + ", amount=" + t.getAmount() + "]";
		}
	}

	public static class PaymentMethod implements Serializable {
		private final String bankSelectionCode;
		private final PaymentTransaction paymentTransaction;

		PaymentMethod(String bankSelectionCode, PaymentTransaction paymentTransaction) {
			this.bankSelectionCode = bankSelectionCode;
			this.paymentTransaction = paymentTransaction;
		}

		public String getBankSelectionCode() {
			return bankSelectionCode;
		}

		public String getInstrumentAliasName() {
			return "";
		}

		public PaymentTransaction getPaymentTransaction() {
			return paymentTransaction;
		}
	}

	public static class PaymentTransaction implements Serializable {
		private final String amount;
		private final boolean paid;
		private final String identifier;
		private final String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
		private final Instruction instruction = new Instruction();

		PaymentTransaction(String amount, boolean paid) {
			this.amount = amount;
			this.paid = paid;
			this.identifier = paid ? UUID.randomUUID().toString() : "";
		}

		public String getStatusCode() {
			return paid ? "0300" : "0399";
		}

		public String getStatusMessage() {
			return paid ? "SUCCESS" : "FAILURE";
		}

		public String getErrorMessage() {
			return paid ? "" : "Not paid: no payment gateway is reached from this build";
		}

		public String getAmount() {
			return amount;
		}

		public String getDateTime() {
			return dateTime;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getBankReferenceIdentifier() {
			return "";
		}

		public String getRefundIdentifier() {
			return "";
		}

		public String getBalanceAmount() {
			return "";
		}

		public Instruction getInstruction() {
			return instruction;
		}
	}

	// The standing-instruction (mandate) part of a transaction: none is set up here.
	public static class Instruction implements Serializable {
		public String getId() {
			return "";
		}

		public String getStatusCode() {
			return "";
		}

		public String getErrorcode() {
			return "";
		}
	}
}
