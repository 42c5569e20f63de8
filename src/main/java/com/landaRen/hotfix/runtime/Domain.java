package com.landaren.hotfix.runtime;

/**
 * The patch server environment: dev, pre, release (default) or sandbox, as an index into the
 * patch client's server list.
 */
public final class Domain {

    private static volatile int sEnvIndex = 2;

    private Domain() {
    }

    public static void setBaseEnv(String env) {
        if ("dev".equals(env)) {
            sEnvIndex = 0;
        } else if ("pre".equals(env)) {
            sEnvIndex = 1;
        } else if ("sandbox".equals(env)) {
            sEnvIndex = 3;
        } else {
            sEnvIndex = 2;
        }
    }

    public static int getEnvIndex() {
        return sEnvIndex;
    }
}
