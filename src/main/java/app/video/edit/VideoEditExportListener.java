/*
 * Export callback that, when an export ends, records the reported name on the video edit activity.
 * It then passes the state code, sub-code and output path to the activity's onExportEndImp.
 */
package app.video.edit;

import com.dalrivio.pro.VideoEditActivity;
import com.dalrivio.pro.utils.VExportListener;

public final class VideoEditExportListener implements VExportListener.ExportCallBack {

    public final VideoEditActivity.ExportTask activity;

    public VideoEditExportListener(VideoEditActivity.ExportTask activity) {
        this.activity = activity;
    }

    @Override
    public void onExportEnd(int iState, int subCode, String outputPath, String apiName) {
        // apiName is stored in mStrSaveMp4FileName before onExportEndImp runs, so that method sees
        // this export's value.
        activity.activity.mStrSaveMp4FileName = apiName;
        activity.activity.onExportEndImp(iState, subCode, outputPath);
    }

}
