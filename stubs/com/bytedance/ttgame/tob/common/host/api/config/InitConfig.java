// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.common.host.api.config;

public final class InitConfig {
    public final String packageChannel;

    private InitConfig(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public static final class Builder {
        private String packageChannel;

        public Builder packageChannel(String channel) {
            this.packageChannel = channel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(packageChannel);
        }
    }
}
