/*
 * Plain holder for one item's metadata, with every attribute, numeric ones included, stored as a
 * String. The constructor takes the values in field order. toString builds a readable dump through
 * GeneralHelpers, passing each field together with a quote character and the label that opens the
 * next field.
 */
package app.media.common;

import app.util.helpers.GeneralHelpers;

public class CommonData {
    public String id;
    public String ufid;
    public String name;
    public String file;
    public String cover;
    public String updateTime;
    public String height;
    public String width;
    public String video;
    public String sort;
    public String version;


    /**
     * All eleven parameters are Strings, so passing height and width, or any other pair, in the
     * wrong order compiles and silently swaps the values. Height comes before width here, the
     * reverse of VideoAeData.
     */
    public CommonData(String id, String ufid, String name, String file,
                      String cover, String updateTime, String height,
                      String width, String video, String sort, String version) {
        this.id = id;
        this.ufid = ufid;
        this.name = name;
        this.file = file;
        this.cover = cover;
        this.updateTime = updateTime;
        this.height = height;
        this.width = width;
        this.video = video;
        this.sort = sort;
        this.version = version;
    }

    @Override
    public String toString() {
        final StringBuilder sb = GeneralHelpers.newBuilderWithString("CommonData{"+
                "id='");
        GeneralHelpers.appendStringCharString(sb, id, '\'', ", ufid='");
        GeneralHelpers.appendStringCharString(sb, ufid, '\'', ", name='");
        GeneralHelpers.appendStringCharString(sb, name, '\'', ", file='");
        GeneralHelpers.appendStringCharString(sb, file, '\'', ", cover='");
        // The printed label is lowercase updatetime, not the field name updateTime.
        GeneralHelpers.appendStringCharString(sb, cover, '\'', ", updatetime='");
        GeneralHelpers.appendStringCharString(sb, updateTime, '\'', ", height='");
        GeneralHelpers.appendStringCharString(sb, height, '\'', ", width='");
        GeneralHelpers.appendStringCharString(sb, width, '\'', ", video='");
        GeneralHelpers.appendStringCharString(sb, video, '\'', ", sort='");
        GeneralHelpers.appendStringCharString(sb, sort, '\'', ", version='");
        // The last field is closed with a quote and the closing brace instead of another label.
        return GeneralHelpers.appendStringTwoChars(sb, version, '\'', '}' );
    }
}
