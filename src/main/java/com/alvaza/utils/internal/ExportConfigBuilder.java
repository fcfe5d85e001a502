package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import java.util.List;

public class ExportConfigBuilder {
    public static MediaObject getCopyableMedia(float p0, Object p1, int p2, boolean p3, List<Music> p4, WatermarkBuilder p5, Trailer p6, List<Scene> p7, int p8, List<CaptionLiteObject> p9, List<CaptionLiteObject> p10, List<CaptionObject> p11, List<DewatermarkObject> p12, List<BlendEffectObject> p13, List<AnimationEffects> p14, List<EffectResourceImpl> p15, List<AEFragmentTimeline> p16, List<CustomDrawObject> p17, List<EffectResourceImpl> p18) {
        return null;
    }
}
