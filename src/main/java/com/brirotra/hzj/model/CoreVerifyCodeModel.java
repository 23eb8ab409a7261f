package com.brirotra.hzj.model;

/**
 * The image captcha: code is the encrypted captcha text.
 */
public class CoreVerifyCodeModel extends CoreBase {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
