/*
 * Builds AudioFilter settings from reverb parameters, media objects or Music descriptions and
 * attaches them to audio or video objects. The custom filter type gets room size, converted reverb
 * and extra options, pitch and equalizer arrays, while other types get only pitch and equalizer.
 * Equalizer band and gain arrays are padded to 31 entries before they reach a filter.
 * createAudioObject turns a Music into an AudioObject, converting its second-based times with
 * MiscUtils.s2ms and serializing its mix points into bytes.
 */
package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.internal.MusicReverbParams;
import com.alvaza.utils.MiscUtils;

import java.util.List;

public class MusicAudioUtils {
    /**
     * The equalizer arrays come from params itself, and in both branches the dry level fills the
     * filter's pitch slot.
     */
    public static AudioObject.AudioFilter createFilter(MusicReverbParams params) {
        if (params.getFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            return createFilter(params.getRoomSize(), params.getReverbOptions(), params.getExtraOptions(), params.getDryLevel(), params.getEqBands(), params.getEqGains());
        } else {
            return createFilter(params.getDryLevel(), params.getEqBands(), params.getEqGains());
        }
    }

    /**
     * Same dispatch as the single-argument overload, but the caller's equalizer arrays replace
     * those stored in params.
     */
    public static AudioObject.AudioFilter createFilter(MusicReverbParams params, int[] eqBands, float[] eqGains) {
        if (params.getFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            return createFilter(params.getRoomSize(), params.getReverbOptions(), params.getExtraOptions(), params.getDryLevel(), eqBands, eqGains);
        } else {
            return createFilter(params.getDryLevel(), eqBands, eqGains);
        }
    }

    public static AudioObject.AudioFilter createFilter(float roomSize, MusicFilterType.MusicReverbOption[] reverbOptions, MusicFilterType.MusicReverbOption[] extraOptions, float pitch, int[] eqBands, float[] eqGains) {
        AudioObject.AudioFilter filter = new AudioObject.AudioFilter();
        // Room size goes through a fixed linear map: a roomSize of 0 yields just the offset, and
        // each unit adds the slope.
        filter.setRoomSize((double)(0.28981614F * roomSize + 0.8655366F));
        MusicFilterType.MusicReverbOption option;
        AudioObject.AudioFilter.ReverbOption[] converted;
        int length;
        AudioObject.AudioFilter.ReverbOption[] array;
        // A null option array leaves the filter's options null rather than empty; otherwise each
        // element is converted with toReverOption, keeping its order.
        if (reverbOptions != null) {
            length = reverbOptions.length;
            array = new AudioObject.AudioFilter.ReverbOption[length];

            for(int i = 0; i < length; ++i) {
                option = reverbOptions[i];
                array[i] = option.toReverOption();
            }

            converted = array;
        } else {
            converted = null;
        }

        filter.setReverbOptions(converted);
        if (extraOptions != null) {
            length = extraOptions.length;
            array = new AudioObject.AudioFilter.ReverbOption[length];

            for(int i = 0; i < length; ++i) {
                option = extraOptions[i];
                array[i] = option.toReverOption();
            }

            converted = array;
        } else {
            converted = null;
        }

        filter.setExtraOptions(converted);
        filter.setPitch(pitch);
        // Equalizer values are set only when both arrays are non-null; if either is missing,
        // neither is set.
        if (eqBands != null && eqGains != null) {
            filter.setEqBands(padEqBands(eqBands));
            filter.setEqGains(padEqGains(eqGains));
        }

        return filter;
    }

    /**
     * Same steps as the six-argument overload, without the equalizer step.
     */
    public static AudioObject.AudioFilter createFilter(float roomSize, MusicFilterType.MusicReverbOption[] reverbOptions, MusicFilterType.MusicReverbOption[] extraOptions, float pitch) {
        AudioObject.AudioFilter filter = new AudioObject.AudioFilter();
        filter.setRoomSize((double)(0.28981614F * roomSize + 0.8655366F));
        MusicFilterType.MusicReverbOption option;
        AudioObject.AudioFilter.ReverbOption[] converted;
        int length;
        AudioObject.AudioFilter.ReverbOption[] array;
        if (reverbOptions != null) {
            length = reverbOptions.length;
            array = new AudioObject.AudioFilter.ReverbOption[length];

            for(int i = 0; i < length; ++i) {
                option = reverbOptions[i];
                array[i] = option.toReverOption();
            }

            converted = array;
        } else {
            converted = null;
        }

        filter.setReverbOptions(converted);
        if (extraOptions != null) {
            length = extraOptions.length;
            array = new AudioObject.AudioFilter.ReverbOption[length];

            for(int i = 0; i < length; ++i) {
                option = extraOptions[i];
                array[i] = option.toReverOption();
            }

            converted = array;
        } else {
            converted = null;
        }

        filter.setExtraOptions(converted);
        filter.setPitch(pitch);
        return filter;
    }

    /**
     * Builds a filter for non-custom types: pitch, plus the padded equalizer when both arrays are
     * given.
     */
    public static AudioObject.AudioFilter createFilter(float pitch, int[] eqBands, float[] eqGains) {
        AudioObject.AudioFilter filter = new AudioObject.AudioFilter();
        filter.setPitch(pitch);
        if (eqBands != null && eqGains != null) {
            filter.setEqBands(padEqBands(eqBands));
            filter.setEqGains(padEqGains(eqGains));
        }

        return filter;
    }

    public static AudioObject.AudioFilter createFilter(float pitch) {
        AudioObject.AudioFilter filter = new AudioObject.AudioFilter();
        filter.setPitch(pitch);
        return filter;
    }

    /**
     * A filter type on the media wins. Otherwise the type in params is used with the media's
     * equalizer arrays. With neither, the filter goes to index 0, built from the apulsator value
     * and the equalizer. Elsewhere, the index passed to setFilter is the type's ordinal.
     */
    public static void applyFilter(AudioObject target, MediaObject media, MusicReverbParams params) {
        MusicFilterType filterType = media.getMusicFilterType();
        if (filterType == null) {
            if (params != null && params.getFilterType() != null) {
                target.setFilter(params.getFilterType().ordinal(), createFilter(params, media.getSampleEQ(), media.getGainEQ()));
            } else {
                filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
                target.setFilter(0, createFilter(media.getApulsatorDB(), media.getSampleEQ(), media.getGainEQ()));
            }
        } else {
            // For the custom type, the media's values fill the six-argument overload by position:
            // pitch as room size, the echo and reverb parameters as the two option arrays, and the
            // apulsator value as pitch.
            target.setFilter(filterType.ordinal(), filterType == MusicFilterType.MUSIC_FILTER_CUSTOM ? createFilter(media.getPitch(), media.getEchoParam(), media.getReverbParam(), media.getApulsatorDB(), media.getSampleEQ(), media.getGainEQ()) : createFilter(media.getApulsatorDB(), media.getSampleEQ(), media.getGainEQ()));
        }

    }

    /**
     * Same selection as the AudioObject overload, applied to a VideoObject.
     */
    public static void applyFilter(VideoObject target, MediaObject media, MusicReverbParams params) {
        MusicFilterType filterType = media.getMusicFilterType();
        if (filterType == null) {
            if (params != null && params.getFilterType() != null) {
                target.setFilter(params.getFilterType().ordinal(), createFilter(params, media.getSampleEQ(), media.getGainEQ()));
            } else {
                filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
                target.setFilter(0, createFilter(media.getApulsatorDB(), media.getSampleEQ(), media.getGainEQ()));
            }
        } else {
            target.setFilter(filterType.ordinal(), filterType == MusicFilterType.MUSIC_FILTER_CUSTOM ? createFilter(media.getPitch(), media.getEchoParam(), media.getReverbParam(), media.getApulsatorDB(), media.getSampleEQ(), media.getGainEQ()) : createFilter(media.getApulsatorDB(), media.getSampleEQ(), media.getGainEQ()));
        }

    }

    public static AudioObject createAudioObject(Music music) throws InvalidArgumentException {
        // The path must open as an AudioObject; any other media kind raises
        // InvalidArgumentException.
        M created = EnhanceVideoEditor.createMediaObject(null, music.getMusicPath(), true);
        if (!(created instanceof AudioObject)) {
            throw new InvalidArgumentException("Add invalid music..");
        } else {
            AudioObject audio = (AudioObject)created;
            audio.setTrimRange(MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(music.getTrimEnd()));
            audio.setTimelineRange(MiscUtils.s2ms(music.getTimelineStart()), MiscUtils.s2ms(music.getTimelineEnd()));
            // Rejects the clip when trim start is not before trim end, except when both are 0. A
            // 0..0 trim is kept, while 500..500 or 800..300 releases the object and returns null.
            // The values are read back from the object after setTrimRange.
            if (audio.getTrimStart() >= audio.getTrimEnd() && (audio.getTrimEnd() != audio.getTrimStart() || audio.getTrimStart() != 0)) {
                audio.release();
                return null;
            } else {
                audio.setMixFactor(music.getMixFactor());
                audio.setMixFactorPoints(serializeMixFactorPoints(music.getMixFactorPoints()));
                audio.setSpeed(music.getSpeed(), music.getSpeedHoldPitch());
                audio.setSpeedCurvePoints(music.getSpeedCurvePoints());
                audio.setFadeTime(MiscUtils.s2ms(music.getFadeInTime()), MiscUtils.s2ms(music.getFadeOutTime()));
                audio.setChannelSelected(music.getChannelSelected());
                audio.setChannelPlacement(music.getChannelPlacement());
                // The Ns level is cast to byte, so only its low eight bits are kept.
                audio.setNsLevel((byte)music.getMusicNsLevel());
                audio.setRepeatEnabled(music.isRepeatEnabled());
                // Without a music filter, no filter is set; otherwise the choice between the
                // custom and plain overloads mirrors applyFilter.
                if (music.getMusicFilter() != null) {
                    AudioObject.AudioFilter filter;
                    if (music.getMusicFilter() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                        filter = createFilter(music.getPitch(), music.getEchoParam(), music.getReverbParam(), music.getApulsatorDB(), music.getSampleEQ(), music.getGainEQ());
                    } else {
                        filter = createFilter(music.getApulsatorDB(), music.getSampleEQ(), music.getGainEQ());
                    }
                    audio.setFilter(music.getMusicFilter().ordinal(), filter);
                }

                return audio;
            }
        }
    }

    public static byte[] serializeMixFactorPoints(List<Music.MixFactorPoint> points) {
        // The writer from getInstance is recycled on every path: in the finally block when points
        // are given, including the empty-list return, and directly when points is null.
        ByteWriter writer = ByteWriter.getInstance();
        byte[] data;
        if (points != null) {
            try {
                if (points.size() == 0) {
                    return null;
                }

                // The layout is the point count, followed by time then factor for each point in
                // list order; an empty list yields null instead of a zero count.
                writer.write(points.size());
                for (Music.MixFactorPoint point : points) {
                    writer.write(point.time);
                    writer.write(point.factor);
                }

                data = writer.toByteArray();
            } finally {
                writer.recycle();
            }

            return data;
        } else {
            writer.recycle();
            return null;
        }
    }

    // Pads the array with zeros up to 31 entries
    public static int[] padEqBands(int[] bands) {
        // Arrays of 31 or more entries come back as the same object, neither copied nor truncated.
        // A shorter one, say 10 bands, is copied into a new array whose entries 10 to 30 stay 0.
        if (bands != null) {
            if (bands.length >= 31) {
                return bands;
            } else {
                int[] padded = new int[31];
                System.arraycopy(bands, 0, padded, 0, bands.length);
                return padded;
            }
        } else {
            return null;
        }
    }

    // Pads the array with zeros up to 31 entries
    public static float[] padEqGains(float[] gains) {
        // Gains follow the same rule: a length of 5 gives a new 31-entry array with 0f from index
        // 5 on.
        if (gains != null) {
            if (gains.length >= 31) {
                return gains;
            } else {
                float[] padded = new float[31];
                System.arraycopy(gains, 0, padded, 0, gains.length);
                return padded;
            }
        } else {
            return null;
        }
    }
}
