package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.model.CollageInfo;

public interface OnEditMenuListener {

    void onCancel();

    void onCancelFour();

    void onCancelThree();

    void onBeauty();

    void onFilter();

    void onPictureDuration();

    void onCopy();

    void onCutout();

    void onMixedMode();

    void onAlpha();

    void onLevel();

    void onMask();

    void onAdjust();

    void onKadian();

    void onAnim();

    void onGroupAnim();

    void onMorph();

    void onSplit();

    void onReplace();

    void onCrop();

    void onDelete();

    void onDeleteWatermark();

    void onMirrorV();

    void onMirrorH();

    void onRotate();

    void onSegmentPerson();

    void onSegmentReverse();

    void onAddWatermark();

    void onMosaic();

    void onWatermark();

    CollageInfo getCurrentCollage();

    void onWatermarkReplace();

    void onWatermarkPosition();

    void onCanvasStyle();

    void onCanvasColor();

    void onCanvasBlurry();

    void onUpsideDown();

    void onTransition();

    void onSubtitleTemplate();

    void onInAnim();

    void onOutAnim();

    void onSpeedConventional();

    void onSpeedCurve();

    void onRole();

    void onFreeze();

    void onMusicMany();

    void onExtractMusic();

    void onIdentifySubtitles();

    void onIdentifyLyrics();

    void onVoiceChanger();

    void onVolume();

    void onAudioDilute();

    void onSoundEffects();

    void onMute();

    void onSwitchPIP();

    void onSwitchSpindle();

    void onAudio();

    void onEqualizer();

    void onNoise();

    void onNewSticker();

    void onNewAdjust();

    void onNewText();

    void onNewDoodle();

    void onNewPIP();

    void onNewFilter();

    void onNewEffect();

    void onProportion(float proportion);

    void onText();

    void onEdit();

    void onTextStyle();

    void onTextAlign();

    void onTextAnim(boolean isEditCaption);

    void onTextColor();

    void onTextFlower();

    void onTextToSpeech();

    void onTemplateTextToSpeech();
}
