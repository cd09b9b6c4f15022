/*
 * Receives a real-name result: FcmDataInfo on success, or onFail with no data.
 */
package com.obmenia;

import com.obmenia.sdk.model.FcmData;

public interface AuthenticationCallback {
    void onSuccess(FcmData.FcmDataInfo fcmData);

    void onFail();
}
