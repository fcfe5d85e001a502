package com.dalrivio.deluxe.multitrack.model.template;

// 可替换媒体类型
public enum ReplaceType {
    /**
     * ReplaceMedia stores this by ordinal in a Parcel, so the order of constants must not change.
     */
    TypeTitle,//片头
    TypeScene,//通用场景
    TypePip,//画中画
    TypeWord,//可替换文字
    TypeWater,//水印
    TypeEnding,//尾部
    TypeCover,//封面图
}
