/*
 * Immutable settings for Elekto.init, built through Builder. The constructor fixes the context,
 * then the supervisor and reporter may be registered in either order before build. The fields are
 * package-private so Elekto reads them directly.
 */
package com.landaren.hotfix.runtime;

import android.content.Context;

import com.landaren.hotfix.runtime.event.EventTracker;
import com.landaren.hotfix.runtime.patch.IPatchSupervisor;

/**
 * What Elekto is initialised with: the context, the host's patch supervisor and the reporter of
 * its events.
 */
public final class ElektoConfig {

    final Context context;
    final IPatchSupervisor supervisor;
    final EventTracker.IReporter reporter;

    private ElektoConfig(Builder builder) {
        context = builder.context;
        supervisor = builder.supervisor;
        reporter = builder.reporter;
    }

    public static final class Builder {
        private final Context context;
        private IPatchSupervisor supervisor;
        private EventTracker.IReporter reporter;

        public Builder(Context context) {
            // The application context is kept when there is one, so the runtime holds no Activity;
            // otherwise the given context is kept.
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder registerPatchSupervisor(IPatchSupervisor supervisor) {
            this.supervisor = supervisor;
            return this;
        }

        public Builder registerReporter(EventTracker.IReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public ElektoConfig build() {
            // Only the supervisor is required, since Elekto.init calls it at once. A missing
            // reporter is allowed, and events are then only logged.
            if (supervisor == null) {
                throw new IllegalStateException("a patch supervisor must be registered.");
            }
            return new ElektoConfig(this);
        }
    }
}
