package com.dalrivio.deluxe.multitrack.model.template.group;

public class GroupInfo {
}
