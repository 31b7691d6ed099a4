/*
 * Stand-in for the CSJ ad SDK (a service that cannot be had here): only the members the app calls.
 * Every load answers "no ad" through its error callback, later, on the main thread.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {
        /**
         * These setters drop their values; the CSJ SDK's slot keeps them for the load.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
