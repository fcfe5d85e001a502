package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (bytedance openadsdk) SDK: what an ad request asks for. */
public class AdSlot {
    final String codeId;

    AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public static class Builder {
        String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * Ignored; one ad here, Pangle up to count.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder isExpressAd(boolean express) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
