package com.dalrivio.deluxe.multitrack.model.template;

public class TemplateStartComparator {
}
