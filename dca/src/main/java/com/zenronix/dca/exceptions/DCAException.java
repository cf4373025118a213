/*
 * Unchecked exception for DCA failures whose error code is 0 unless built from a DCAErrorCode or
 * an explicit code.
 */
package com.zenronix.dca.exceptions;

/**
 * DCACLient 连接异常
 */
public class DCAException extends RuntimeException {

    private int errCode;

    public DCAException (String errMsg) {
        super(errMsg);
    }

    /**
     * Wraps a cause; the message is the cause's toString() and errCode stays 0.
     */
    public DCAException (Throwable e) {
        super(e);
    }

    public DCAException (DCAErrorCode dcaErrorCode) {
        super(dcaErrorCode.getErrMsg());
        this.errCode = dcaErrorCode.getErrCode();
    }

    public DCAException (int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
