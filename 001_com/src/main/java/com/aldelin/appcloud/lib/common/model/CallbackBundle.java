package com.aldelin.appcloud.lib.common.model;

import android.os.Bundle;

public interface CallbackBundle {
    /**
     * The Bundle carries the result data for the callback.
     */
    void callback(Bundle bundle);
}
