package com.dalrivio.deluxe.multitrack.utils.helper;

public class TemplateSegmentRestoreHelper {
}
