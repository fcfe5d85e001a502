package com.dalrivio.deluxe.multitrack.model.bean;

/**
 * Text found by speech recognition in the project's sound.
 */
public class FindText {

    /**
     * One recognised sentence and when it is spoken (seconds on the timeline).
     */
    public static class TextInfo {
        /**
         * Values are fixed once built, and start is not checked against end.
         */
        private final String mText;
        private final float mStart;
        private final float mEnd;

        public TextInfo(String text, float start, float end) {
            mText = text;
            mStart = start;
            mEnd = end;
        }

        public String getText() {
            return mText;
        }

        public float getStart() {
            return mStart;
        }

        public float getEnd() {
            return mEnd;
        }
    }
}
