/*
 * Callbacks for an upload run: file upload by path and id, failure and success per postion, the
 * draft list, and progress.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;

import java.util.ArrayList;

public interface OnUploadListener {
    void onUploadFile(String path, String id);

    void onUploadFail(int code, int postion, String errInfo);

    void onUploadList(ArrayList<IShortVideoInfo> data);

    void onUploadSuccess(int postion, String substring);

    void onProgress(float current);
}
