package com.talberel.jump.update;

/**
 * Callbacks through which a download reports its outcome and its progress percentage.
 */
public interface DownloadListener {
    void onSuccess();

    void onFailed(String msg);

   void onProgress(int progress);

}
