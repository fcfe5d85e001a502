package com.dalrivio.deluxe.multitrack.model.template.bean;

public class TemplateWordExt {
}
