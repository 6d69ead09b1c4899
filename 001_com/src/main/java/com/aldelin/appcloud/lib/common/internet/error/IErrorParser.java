/*
 * Builds the message for an error; implementers need an ErrorCode annotation and a public
 * no-argument constructor.
 */
package com.aldelin.appcloud.lib.common.internet.error;

public interface IErrorParser {

    public String doErrorParser(ErrorResponse errorMsg);
}
