/*
 * Serializable holder for merchant and transaction settings, all plain strings with no checks or
 * conversion. It holds the account name, merchant identifier and scheme id, the transaction
 * identifier, type, subtype, currency and date, a cart item string and a surcharge. Setters take
 * lower-case parameter names and assign them to the capitalised fields, so each getter returns
 * exactly what its setter last received, or null. Nothing here formats or validates the date or
 * currency, so the caller must supply them in whatever form the consumer expects.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class MerchantConfiguration implements Serializable {
    private String MerchantAccountName;
    private String MerchantIdentifier;
    private String MerchantSchemeId;
    private String TranscationIdentifier;
    private String TranscationType;
    private String TranscationSubType;
    private String TranscationCurrency;
    private String TranscationDate;
    /**
     * The surcharge is text and must be parsed before any arithmetic.
     */
    private String surcharge;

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

    /**
     * AddCartItem is a single string, so the caller must encode several items into one value
     * before setting it.
     */
    public String getAddCartItem() {
        return AddCartItem;
    }

    public void setAddCartItem(String addCartItem) {
        AddCartItem = addCartItem;
    }

    private  String AddCartItem;

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }
}
