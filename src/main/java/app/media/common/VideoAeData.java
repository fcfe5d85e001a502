/*
 * Holds one entry's metadata as Strings: the attributes of CommonData plus three need values for
 * text, picture and video. The constructor copies the fourteen values in declaration order.
 * toString chains GeneralHelpers calls, each given one field, a quote character and the label of
 * the following field, and ends with a quote and a closing brace.
 */
package app.media.common;

import app.util.helpers.GeneralHelpers;

public class VideoAeData {
    public String id;
    public String ufid;
    public String name;
    public String file;
    public String cover;
    public String width;
    public String height;
    public String updateTime;
    public String video;
    public String sort;
    public String version;
    public String textNeed;
    public String pictureNeed;
    public String videoNeed;

    /**
     * All fourteen parameters are Strings, with width before height, unlike CommonData. A call
     * with swapped arguments still compiles and stores the values in the wrong fields.
     */
    public VideoAeData(String id, String ufid, String name, String file,
                       String cover, String width, String height,
                       String updateTime, String video, String sort,
                       String version, String textNeed, String pictureNeed,
                       String videoNeed) {
        this.id = id;
        this.ufid = ufid;
        this.name = name;
        this.file = file;
        this.cover = cover;
        this.width = width;
        this.height = height;
        this.updateTime = updateTime;
        this.video = video;
        this.sort = sort;
        this.version = version;
        this.textNeed = textNeed;
        this.pictureNeed = pictureNeed;
        this.videoNeed = videoNeed;
    }

    @Override
    public String toString() {
        // The printed prefix is VideoAE, not the class name VideoAeData.
        final StringBuilder sb = GeneralHelpers.newBuilderWithString("VideoAE{" +
                "id='");
        GeneralHelpers.appendStringCharString(sb, id, '\'', ", ufid='");
        GeneralHelpers.appendStringCharString(sb, ufid, '\'', ", name='");
        GeneralHelpers.appendStringCharString(sb, name, '\'', ", file='");
        GeneralHelpers.appendStringCharString(sb, file, '\'', ", cover='");
        GeneralHelpers.appendStringCharString(sb, cover, '\'', ", width='");
        GeneralHelpers.appendStringCharString(sb, width, '\'', ", height='");
        // Labels switch from the field names here: updateTime prints as updatetime, and the need
        // fields print as text_need, picture_need and video_need.
        GeneralHelpers.appendStringCharString(sb, height, '\'', ", updatetime='");
        GeneralHelpers.appendStringCharString(sb, updateTime, '\'', ", video='");
        GeneralHelpers.appendStringCharString(sb, video, '\'', ", sort='");
        GeneralHelpers.appendStringCharString(sb, sort, '\'', ", version='");
        GeneralHelpers.appendStringCharString(sb, version, '\'', ", text_need='");
        GeneralHelpers.appendStringCharString(sb, textNeed, '\'', ", picture_need='");
        GeneralHelpers.appendStringCharString(sb, pictureNeed, '\'', ", video_need='");
        // The final field closes with a quote and the brace instead of another label, so videoNeed
        // ends the string.
        return GeneralHelpers.appendStringTwoChars(sb, videoNeed, '\'', '}');
    }
}
