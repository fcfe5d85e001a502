/*
 * Builds an AnimInfo for one of seven built-in subtitle entry or exit animations, chosen by a
 * one-based index and a direction flag. getOld2Anim picks either the entry tables or the exit
 * tables. It creates the AnimInfo from the name, cover and download address at that position and
 * tags it with the category and resource ids. It then works out the local cache path from the
 * download address and marks the animation downloaded if that file already exists. All data comes
 * from private constant tables that nothing in the class writes to, so calls share no changing
 * state.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

public class AnimUtils {
    private static final String inCategoryId = "16112384";//旧版字幕入场分类id
    private static final String outCategoryId = "77465977";//旧版字幕出场分类id
    /**
     * inName, inResourceId, inCover and inFile are parallel tables: element i of each describes
     * the same entry animation. Adding, removing or reordering one entry needs the same change in
     * all four tables, at the same position.
     */
    private static final String[] inName = new String[]{"向左滑动", "向右滑动", "向上滑动",
            "向下滑动", "放大", "向右擦除", "渐显",};
    private static final String[] inResourceId = new String[]{"1012181", "1012179",
            "1012175", "1012177", "1012185",
            "1012178", "1012188",};
    private static final String[] inCover = new String[]{
            "http://files.example" +
                    "/filemanage/YOUR_APP_ID/ani_subtitle/16288534176078/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID" +
                    "/ani_subtitle/16288534172476/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID" +
                    "/ani_subtitle/16288534179996/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID" +
                    "/ani_subtitle/16288534173530/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID" +
                    "/ani_subtitle/16288534181105/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID" +
                    "/ani_subtitle/16288534171729/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID" +
                    "/ani_subtitle/16288534187987/cover.gif",};

    /**
     * Each download address carries a fid parameter equal to the inResourceId value at the same
     * position; the first entry has fid=1012181, matching "1012181". Keep the two tables in step
     * when editing either one.
     */
    private static final String[] inFile = new String[]{
            "http://download.example/filemanage/file/getDownloadCount?fid=1012181" +
                    "&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=33407581" +
                    "&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534176078/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012179&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=52939173&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534172476/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012175&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=10175951&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534179996/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012177&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=38164275&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534173530/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012185&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=72819341&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534181105/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012178&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=34628563&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534171729/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012188&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=96292701&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534187987/file.zip",
    };
    /**
     * The exit tables outName, outResourceId, outCover and outFile follow the same parallel rule.
     * getOld2Anim bounds the index only by inCover.length, so each exit table must be at least as
     * long as the entry tables; all eight tables currently hold seven entries.
     */
    private static final String[] outName = new String[]{"向左滑动", "向右滑动", "向上滑动", "向下滑动",
            "缩小", "向右擦除", "渐隐",};
    private static final String[] outResourceId = new String[]{"1012199", "1012197", "1012193",
            "1012195", "1012206", "1012196",
            "1012205",};

    private static final String[] outCover = new String[]{
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534196531/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534195796/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534186960/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534191527/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534207733/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534196896/cover.gif",
            "http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534207873/cover.gif",};

    private static final String[] outFile = new String[]{
            "http://download.example/filemanage/file/getDownloadCount?fid=1012199&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=84843836&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534196531/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012197&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=97872560&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534195796/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012193&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=64594698&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534186960/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012195&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=51259860&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534191527/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012206&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=68732853&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534207733/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012196&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=15484572&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534196896/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012205&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=99772304&file=http://files.example/filemanage/YOUR_APP_ID/ani_subtitle/16288534207873/file.zip",};

    /**
     * The index is one-based: 1 selects element 0 and 7 selects element 6. A value of 0, any
     * negative value or any value above inCover.length (7) returns null instead of throwing.
     * in=true reads the entry tables and false reads the exit tables. Each call returns a new
     * AnimInfo.
     */
    public static AnimInfo getOld2Anim(int index, boolean in) {
        if (index <= 0 || index > inCover.length) return null;
        // Turns the one-based index into an array offset; the guard above has already kept it in
        // range 1..7, so the offset is 0..6.
        index--;
        AnimInfo animInfo;
        if (in) {
            animInfo = new AnimInfo(inName[index], inCover[index], 1, inFile[index]);
            animInfo.setNetworkId(inCategoryId, inResourceId[index]);
        } else {
            animInfo = new AnimInfo(outName[index], outCover[index], 1, outFile[index]);
            animInfo.setNetworkId(outCategoryId, outResourceId[index]);
        }
        // The local path comes from the address the AnimInfo stores rather than straight from the
        // table, so it follows whatever the constructor kept as the internet file.
        String animPath = PathUtils.getAnimPath(
                animInfo.getInternetFile());
        animInfo.setLocalFilePath(animPath);
        // The downloaded flag only records whether the file existed when this method ran; this
        // class never updates it later.
        animInfo.setDownloaded(FileUtils.isExist(animPath));
        return animInfo;
    }
}
