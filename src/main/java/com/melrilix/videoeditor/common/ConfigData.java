package com.melrilix.videoeditor.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host app's settings for the editing kits: which modules and camera functions are shown,
 * recording limits, export watermark and the resource server. It is saved as a parcel under
 * "CONFIG_DATA" and handed to the kits' configuration builders.
 */
public class ConfigData implements Parcelable {
    /**
     * The resource server; the "app.resource.server" system property points it elsewhere (tests
     * and runs point it at this machine).
     */
    public static final String SERVER_URL = System.getProperty("app.resource.server", "http://127.0.0.1:8090/");
    public static final String cloudTypeUrl = SERVER_URL + "music/type";
    public static final String cloudDataUrl = SERVER_URL + "music/data";
    public static final String aeUrl = SERVER_URL + "ae";

    /**
     * Adding, removing or reordering a field means changing the Parcel constructor and
     * writeToParcel at the same position. A Parcel holds no field names, only the sequence of
     * values.
     */
    public boolean enableCollage = true;
    public boolean enableCover = true;
    public boolean enableGraffiti = true;
    public boolean enableSoundEffect = true;
    public boolean enableDewatermark = true;
    public boolean enableDraft = true;
    public boolean enableAlbumCamera = true;
    public boolean enableAlbum = true;
    public boolean enableFaceu = true;
    public boolean enablePlayMusic = true;
    public boolean enableBeauty = true;
    public boolean enableCameraFilter = true;
    public boolean enableLocalMusic = true;
    public boolean enableMultiMerge = true;
    public boolean showSoundtrack = true;
    public boolean showDubbing = true;
    public boolean showSound = true;
    public boolean showMusicMany = true;
    public boolean showFilter = true;
    public boolean showTitling = true;
    public boolean showSpecialEffects = true;
    public boolean showEffects = true;
    public boolean showClipEditing = true;
    public boolean showImageDuration = true;
    public boolean showEdit = true;
    public boolean showTrim = true;
    public boolean showSpeed = true;
    public boolean showSplit = true;
    public boolean showCopy = true;
    public boolean showProportion = true;
    public boolean showSort = true;
    public boolean showReverse = true;
    public boolean showRotate = true;
    public boolean showFlipVertical = true;
    public boolean showFlipHorizontal = true;
    public boolean showVolume = true;
    public boolean showText = true;
    public boolean enableWatermark = true;
    public boolean enableWizard = false;
    public boolean enableAutoRepeat = false;
    public boolean useMultiShoot = false;
    public boolean multiRecordSaveToAlbum = false;
    public boolean singleCameraSaveToAlbum = false;
    public boolean defaultRearCamera = false;
    public boolean hideMV = false;
    public boolean hidePhoto = false;
    public boolean hideRec = false;
    public boolean enableFrontMirror = false;
    public boolean enableNewMV = false;
    public boolean enableTitlingAndSpecialEffectOuter = false;
    public boolean enableTextWatermark = false;
    public boolean collageMode = false;
    public int voiceLayoutType = 0;
    public int albumSupportFormat = 0;
    public int mediaCountLimit = 0;
    public int videoMinTime = 3;
    public int videoMaxTime = 15;
    public int cameraMVMinTime = 3;
    public int cameraMVMaxTime = 15;
    public int orientation = 0;
    public int watermarkGravity = 85;
    public int editMode = 0;
    public int workflow = 0;
    public int albumType = 0;
    public int mediaType = 0;
    public int videoRatio = 0;
    public int previewRatio = 0;
    public float videoProportion = 0f;
    public String resourceUrl;
    public String trailerPath;

    /**
     * Every field starts at its declared default, and resourceUrl starts at SERVER_URL. The
     * context is not read.
     */
    public ConfigData(Context context) {
        this.resourceUrl = SERVER_URL;
    }

    /**
     * Reads must follow writeToParcel exactly in order and type: 52 booleans as bytes, 15 ints,
     * one float, then two strings. Any mismatch shifts every later value. A parcel saved under
     * "CONFIG_DATA" by a different field layout is read shifted the same way.
     */
    protected ConfigData(Parcel in) {
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        enableCollage = in.readByte() != 0;
        enableCover = in.readByte() != 0;
        enableGraffiti = in.readByte() != 0;
        enableSoundEffect = in.readByte() != 0;
        enableDewatermark = in.readByte() != 0;
        enableDraft = in.readByte() != 0;
        enableAlbumCamera = in.readByte() != 0;
        enableAlbum = in.readByte() != 0;
        enableFaceu = in.readByte() != 0;
        enablePlayMusic = in.readByte() != 0;
        enableBeauty = in.readByte() != 0;
        enableCameraFilter = in.readByte() != 0;
        enableLocalMusic = in.readByte() != 0;
        enableMultiMerge = in.readByte() != 0;
        showSoundtrack = in.readByte() != 0;
        showDubbing = in.readByte() != 0;
        showSound = in.readByte() != 0;
        showMusicMany = in.readByte() != 0;
        showFilter = in.readByte() != 0;
        showTitling = in.readByte() != 0;
        showSpecialEffects = in.readByte() != 0;
        showEffects = in.readByte() != 0;
        showClipEditing = in.readByte() != 0;
        showImageDuration = in.readByte() != 0;
        showEdit = in.readByte() != 0;
        showTrim = in.readByte() != 0;
        showSpeed = in.readByte() != 0;
        showSplit = in.readByte() != 0;
        showCopy = in.readByte() != 0;
        showProportion = in.readByte() != 0;
        showSort = in.readByte() != 0;
        showReverse = in.readByte() != 0;
        showRotate = in.readByte() != 0;
        showFlipVertical = in.readByte() != 0;
        showFlipHorizontal = in.readByte() != 0;
        showVolume = in.readByte() != 0;
        showText = in.readByte() != 0;
        enableWatermark = in.readByte() != 0;
        enableWizard = in.readByte() != 0;
        enableAutoRepeat = in.readByte() != 0;
        useMultiShoot = in.readByte() != 0;
        multiRecordSaveToAlbum = in.readByte() != 0;
        singleCameraSaveToAlbum = in.readByte() != 0;
        defaultRearCamera = in.readByte() != 0;
        hideMV = in.readByte() != 0;
        hidePhoto = in.readByte() != 0;
        hideRec = in.readByte() != 0;
        enableFrontMirror = in.readByte() != 0;
        enableNewMV = in.readByte() != 0;
        enableTitlingAndSpecialEffectOuter = in.readByte() != 0;
        enableTextWatermark = in.readByte() != 0;
        collageMode = in.readByte() != 0;
        // The first int comes straight after the last boolean byte. Inserting a boolean after this
        // point breaks both the order and the types.
        voiceLayoutType = in.readInt();
        albumSupportFormat = in.readInt();
        mediaCountLimit = in.readInt();
        videoMinTime = in.readInt();
        videoMaxTime = in.readInt();
        cameraMVMinTime = in.readInt();
        cameraMVMaxTime = in.readInt();
        orientation = in.readInt();
        watermarkGravity = in.readInt();
        editMode = in.readInt();
        workflow = in.readInt();
        albumType = in.readInt();
        mediaType = in.readInt();
        videoRatio = in.readInt();
        previewRatio = in.readInt();
        videoProportion = in.readFloat();
        // The strings may be null. writeString and readString carry null through, so trailerPath
        // stays null when it was never set.
        resourceUrl = in.readString();
        trailerPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, value for value.
        dest.writeByte((byte) (enableCollage ? 1 : 0));
        dest.writeByte((byte) (enableCover ? 1 : 0));
        dest.writeByte((byte) (enableGraffiti ? 1 : 0));
        dest.writeByte((byte) (enableSoundEffect ? 1 : 0));
        dest.writeByte((byte) (enableDewatermark ? 1 : 0));
        dest.writeByte((byte) (enableDraft ? 1 : 0));
        dest.writeByte((byte) (enableAlbumCamera ? 1 : 0));
        dest.writeByte((byte) (enableAlbum ? 1 : 0));
        dest.writeByte((byte) (enableFaceu ? 1 : 0));
        dest.writeByte((byte) (enablePlayMusic ? 1 : 0));
        dest.writeByte((byte) (enableBeauty ? 1 : 0));
        dest.writeByte((byte) (enableCameraFilter ? 1 : 0));
        dest.writeByte((byte) (enableLocalMusic ? 1 : 0));
        dest.writeByte((byte) (enableMultiMerge ? 1 : 0));
        dest.writeByte((byte) (showSoundtrack ? 1 : 0));
        dest.writeByte((byte) (showDubbing ? 1 : 0));
        dest.writeByte((byte) (showSound ? 1 : 0));
        dest.writeByte((byte) (showMusicMany ? 1 : 0));
        dest.writeByte((byte) (showFilter ? 1 : 0));
        dest.writeByte((byte) (showTitling ? 1 : 0));
        dest.writeByte((byte) (showSpecialEffects ? 1 : 0));
        dest.writeByte((byte) (showEffects ? 1 : 0));
        dest.writeByte((byte) (showClipEditing ? 1 : 0));
        dest.writeByte((byte) (showImageDuration ? 1 : 0));
        dest.writeByte((byte) (showEdit ? 1 : 0));
        dest.writeByte((byte) (showTrim ? 1 : 0));
        dest.writeByte((byte) (showSpeed ? 1 : 0));
        dest.writeByte((byte) (showSplit ? 1 : 0));
        dest.writeByte((byte) (showCopy ? 1 : 0));
        dest.writeByte((byte) (showProportion ? 1 : 0));
        dest.writeByte((byte) (showSort ? 1 : 0));
        dest.writeByte((byte) (showReverse ? 1 : 0));
        dest.writeByte((byte) (showRotate ? 1 : 0));
        dest.writeByte((byte) (showFlipVertical ? 1 : 0));
        dest.writeByte((byte) (showFlipHorizontal ? 1 : 0));
        dest.writeByte((byte) (showVolume ? 1 : 0));
        dest.writeByte((byte) (showText ? 1 : 0));
        dest.writeByte((byte) (enableWatermark ? 1 : 0));
        dest.writeByte((byte) (enableWizard ? 1 : 0));
        dest.writeByte((byte) (enableAutoRepeat ? 1 : 0));
        dest.writeByte((byte) (useMultiShoot ? 1 : 0));
        dest.writeByte((byte) (multiRecordSaveToAlbum ? 1 : 0));
        dest.writeByte((byte) (singleCameraSaveToAlbum ? 1 : 0));
        dest.writeByte((byte) (defaultRearCamera ? 1 : 0));
        dest.writeByte((byte) (hideMV ? 1 : 0));
        dest.writeByte((byte) (hidePhoto ? 1 : 0));
        dest.writeByte((byte) (hideRec ? 1 : 0));
        dest.writeByte((byte) (enableFrontMirror ? 1 : 0));
        dest.writeByte((byte) (enableNewMV ? 1 : 0));
        dest.writeByte((byte) (enableTitlingAndSpecialEffectOuter ? 1 : 0));
        dest.writeByte((byte) (enableTextWatermark ? 1 : 0));
        dest.writeByte((byte) (collageMode ? 1 : 0));
        dest.writeInt(voiceLayoutType);
        dest.writeInt(albumSupportFormat);
        dest.writeInt(mediaCountLimit);
        dest.writeInt(videoMinTime);
        dest.writeInt(videoMaxTime);
        dest.writeInt(cameraMVMinTime);
        dest.writeInt(cameraMVMaxTime);
        dest.writeInt(orientation);
        dest.writeInt(watermarkGravity);
        dest.writeInt(editMode);
        dest.writeInt(workflow);
        dest.writeInt(albumType);
        dest.writeInt(mediaType);
        dest.writeInt(videoRatio);
        dest.writeInt(previewRatio);
        dest.writeFloat(videoProportion);
        dest.writeString(resourceUrl);
        dest.writeString(trailerPath);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds the creator by the field name CREATOR, so the name must not change.
     */
    public static final Creator<ConfigData> CREATOR = new Creator<ConfigData>() {
        @Override
        public ConfigData createFromParcel(Parcel in) {
            return new ConfigData(in);
        }

        @Override
        public ConfigData[] newArray(int size) {
            return new ConfigData[size];
        }
    };
}
