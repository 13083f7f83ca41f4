/*
 * Gathers what one payment request needs: merchant account name, identifier and scheme id,
 * transaction identifier, type, subtype, currency and date, a cart item string and a surcharge. It
 * also holds lists of payment modes, bank details, account configurations and merchant
 * configurations. It performs no logic of its own, since every value passes in and out through its
 * own getter and setter. Being Serializable, a filled instance can be written out whole, but any
 * element in the lists must itself be serializable or writing fails with NotSerializableException.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentDetails implements Serializable {
    /**
     * All transaction fields, the date and surcharge included, are held as unparsed strings, so
     * any formatting or numeric conversion happens outside this class. The Transcation spelling is
     * part of every matching accessor name and must be used as it stands.
     */
    private String MerchantAccountName,MerchantIdentifier,MerchantSchemeId,TranscationIdentifier,TranscationType,TranscationSubType,
    TranscationCurrency,TranscationDate,AddCartItem,  surcharge;

    /**
     * Each of the four lists stays null until its setter is called. The setter keeps the caller's
     * list object rather than a copy, so later additions to that list are visible through the
     * getter.
     */
    private ArrayList<PaymentMode> paymentModes;

    private ArrayList<BankData> bankDetails;

    private ArrayList<AccountConfiguration> accountConfigurations;

    private ArrayList<MerchantConfiguration> merchantConfigurations;

    public String getMerchantAccountName() {
        return MerchantAccountName;
    }

    public void setMerchantAccountName(String merchantAccountName) {
        MerchantAccountName = merchantAccountName;
    }

    public String getMerchantIdentifier() {
        return MerchantIdentifier;
    }

    public void setMerchantIdentifier(String merchantIdentifier) {
        MerchantIdentifier = merchantIdentifier;
    }

    public String getMerchantSchemeId() {
        return MerchantSchemeId;
    }

    public void setMerchantSchemeId(String merchantSchemeId) {
        MerchantSchemeId = merchantSchemeId;
    }

    public String getTranscationIdentifier() {
        return TranscationIdentifier;
    }

    public void setTranscationIdentifier(String transcationIdentifier) {
        TranscationIdentifier = transcationIdentifier;
    }

    public String getTranscationType() {
        return TranscationType;
    }

    public void setTranscationType(String transcationType) {
        TranscationType = transcationType;
    }

    public String getTranscationSubType() {
        return TranscationSubType;
    }

    public void setTranscationSubType(String transcationSubType) {
        TranscationSubType = transcationSubType;
    }

    public String getTranscationCurrency() {
        return TranscationCurrency;
    }

    public void setTranscationCurrency(String transcationCurrency) {
        TranscationCurrency = transcationCurrency;
    }

    public String getTranscationDate() {
        return TranscationDate;
    }

    public void setTranscationDate(String transcationDate) {
        TranscationDate = transcationDate;
    }

    public String getAddCartItem() {
        return AddCartItem;
    }

    public void setAddCartItem(String addCartItem) {
        AddCartItem = addCartItem;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public ArrayList<BankData> getBankDetails() {
        return bankDetails;
    }

    public void setBankDetails(ArrayList<BankData> bankDetails) {
        this.bankDetails = bankDetails;
    }

    public ArrayList<AccountConfiguration> getAccountConfigurations() {
        return accountConfigurations;
    }

    public void setAccountConfigurations(ArrayList<AccountConfiguration> accountConfigurations) {
        this.accountConfigurations = accountConfigurations;
    }

    public ArrayList<MerchantConfiguration> getMerchantConfigurations() {
        return merchantConfigurations;
    }

    public void setMerchantConfigurations(ArrayList<MerchantConfiguration> merchantConfigurations) {
        this.merchantConfigurations = merchantConfigurations;
    }
}
