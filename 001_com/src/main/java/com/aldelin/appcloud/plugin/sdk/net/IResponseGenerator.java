/*
 * Produces a Response; newInstance returns a fresh equivalent generator.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.io.IOException;

public interface IResponseGenerator<T> extends Cloneable{
    Response<T> generate() throws IOException;

    IResponseGenerator<T> newInstance();

}
