/*
 * Holds one draft's upload state: the draft, an optional message and one of the status codes
 * defined below.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;

public class DraftUpload {
    //上传
    public static final int UPLOAD = 1;
    //等待
    public static final int WAIT = 0;
    //上传成功
    public static final int SUCCESS = 2;
    //上传失败
    public static final int FAIL = 3;
    //上传失败(过期)
    public static final int FAIL_AGAIN = 4;
    //已经上传过，直接成功
    public static final int LATEST = 5;

    private ShortVideoInfoImp info;
    private String msg;
    private int statue;

    /**
     * The status stays at WAIT (0) unless the draft is backed up but not uploaded, in which case
     * it starts as LATEST.
     */
    public DraftUpload(ShortVideoInfoImp info) {
        this.info = info;
        if (info != null && info.isBackup() && !info.isUpload()) {
            statue = LATEST;
        }
    }

    public ShortVideoInfoImp getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatue() {
        return statue;
    }

    /**
     * Only FAIL counts as a failure here; FAIL_AGAIN does not.
     */
    public boolean isFail() {
        return statue == FAIL;
    }

    /**
     * LATEST counts as success alongside SUCCESS.
     */
    public boolean isSuccess() {
        return statue == SUCCESS || statue == LATEST;
    }

    public void setInfo(ShortVideoInfoImp info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
