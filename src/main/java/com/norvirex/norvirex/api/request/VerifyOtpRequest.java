package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the code that VerificationActivity checks, with the number or e-mail it went to. */
public class VerifyOtpRequest {
    public Object mobile;
    public Object countryCode;
    public Object email;
    public Object otp;

    public VerifyOtpRequest(Object mobile, Object countryCode, Object email, Object otp) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.email = email;
        this.otp = otp;
    }
}
