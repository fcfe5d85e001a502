/*
 * String constants that form the only allowed values of the source-retained @Effect annotation,
 * which lets tools flag other strings passed where @Effect is declared; @Keep keeps the class and
 * annotation through code shrinking.
 */
package com.dalrivio.deluxe.multitrack.model.type;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class EffectType {
    @StringDef(
            {
                    TIME,
                    FENPING,
                    DINGGE,
                    DONGGAN,
                    ZHUANCHANG,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface Effect {
    }

    public static final String TIME = "\u65f6\u95f4";
    public static final String FENPING = "\u5206\u5c4f";
    public static final String DINGGE = "\u5b9a\u683c";
    public static final String DONGGAN = "\u52a8\u611f";
    public static final String ZHUANCHANG = "\u8f6c\u573a";
}
