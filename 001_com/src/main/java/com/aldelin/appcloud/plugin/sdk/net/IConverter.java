/*
 * Turns an F into a T; reading may throw IOException.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.io.IOException;

public interface IConverter<F, T> {
    T convert(F value) throws IOException;
}
