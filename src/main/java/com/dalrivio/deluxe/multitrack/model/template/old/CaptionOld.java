package com.dalrivio.deluxe.multitrack.model.template.old;

public class CaptionOld {
}
