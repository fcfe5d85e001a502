/*
 * Builds the fixed list of nine speaker entries, each with a name, a localized style label read
 * from string resources, and a font_name identifier. Each call builds a new list from the given
 * Context, so the labels follow that Context's current locale.
 */
package com.dalrivio.publik.tts;

import android.content.Context;

import com.dalrivio.publik.R;

import java.util.ArrayList;

public class SpeakerData {
    public static ArrayList<SpeakerModel> getData(Context context){
        ArrayList<SpeakerModel> models = new ArrayList<>();
        // Entries keep this order, so each list position maps to one speaker; the third value is
        // the font_name that SpeakerAdapter reports on a click.
        models.add(new SpeakerModel("思佳",context.getString(R.string.normal_woman_voic),"Sijia"));
        models.add(new SpeakerModel("艾达",context.getString(R.string.normal_man_voic),"Aida"));
        models.add(new SpeakerModel("思彤",context.getString(R.string.girl_voic),"Sitong"));
        models.add(new SpeakerModel("小北",context.getString(R.string.loli_voic),"Xiaobei"));
        models.add(new SpeakerModel("艾琪",context.getString(R.string.gentle_woman_voic),"Aiqi"));
        models.add(new SpeakerModel("翠姐",context.getString(R.string.north_woman_voic),"Cuijie"));
        models.add(new SpeakerModel("青青",context.getString(R.string.taiwan_woman_voic),"Qingqing"));
        models.add(new SpeakerModel("珊珊",context.getString(R.string.yueyu_woman_voic),"Shanshan"));
        models.add(new SpeakerModel("小玥",context.getString(R.string.sichaun_woman_voic),"Xiaoyue"));
        return models;
    }
}
