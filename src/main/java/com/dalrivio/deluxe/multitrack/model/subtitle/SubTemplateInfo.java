package com.dalrivio.deluxe.multitrack.model.subtitle;



public class SubTemplateInfo {


}
