/*
 * Pairs each DCA error kind with a numeric code from 10001 to 10007 and a message, which
 * DCAException copies when built from a constant.
 */
package com.zenronix.dca.exceptions;

public enum DCAErrorCode {
    ERR_INVALID_ARGUMENT(10001, "error illegal argument!"),
    ERR_INVALID_CONF(10002, "error invalid argument!"),
    ERR_DCA_CONNECT_ERROR(10003, "error dca connect error!"),
    ERR_DCA_REPLY_NULL(10004, "error dca reply null!"),
    ERR_DCA_REPLY_ERROR(10005, "error dca reply error!"),
    ERR_DCA_REPLY_TYPE(10006, "error dca reply type!"),
    ERR_DCA_REPLY_NIL(10007, "error dca reply nil!");

    private String errMsg;
    private int errCode;

    /**
     * Parameters come code first, message second, matching the constant lists above.
     */
    DCAErrorCode(int errCode, String errMsg) {
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrCode() {
        return errCode;
    }
}
