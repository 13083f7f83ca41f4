/*
 * Holds the outcome of an OTP step as three strings: a status, a status code and a User_OTPId.
 * They are set and read only through the accessors, with no checks.
 */
package com.sellanex.gladiolus.dlogic;

public class OTP_Transaction {
    private String Status;
    private String User_OTPId;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUser_OTPId() {
        return User_OTPId;
    }

    public void setUser_OTPId(String user_OTPId) {
        User_OTPId = user_OTPId;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    private String StatusCode;
}
