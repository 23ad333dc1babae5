/*
 * Callback from the slider dialog: either a passed check with its encrypted word and key, or a
 * request to close.
 */
package com.talberel.slider;

public interface SliderCallbackListener {
    void onCheckListener(String encryptedWord, String secretKey);

    void closeView();
}
