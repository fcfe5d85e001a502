package com.dalrivio.publik.utils;

import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;

import java.util.ArrayList;

/**
 * The short video's edit data that the kits' restore (DataHelper) reads besides what it is handed.
 */
public interface IShortParamData {
    /** The doodles, each drawn as its caption lite object. */
    ArrayList<GraffitiInfo> getGraffitiList();
}
