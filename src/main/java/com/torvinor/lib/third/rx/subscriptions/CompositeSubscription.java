package com.torvinor.lib.third.rx.subscriptions;

import com.torvinor.lib.third.rx.Subscription;
import com.torvinor.lib.third.rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds child subscriptions and unsubscribes them together; once unsubscribed it stays so, and
 * anything added later is unsubscribed at once.
 */
public final class CompositeSubscription implements Subscription {

    private Set<Subscription> subscriptions;
    /**
     * Volatile so the unlocked fast-path checks see a true written under the lock; it is only ever
     * set from false to true.
     */
    private volatile boolean unsubscribed;

    public CompositeSubscription() {

    }

    public CompositeSubscription(Subscription... subscriptions) {
        this.subscriptions = new HashSet<Subscription>(Arrays.asList(subscriptions));
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void add(final Subscription s) {
        if (s.isUnsubscribed()) {
            return;
        }
        // Checked again inside the lock because another thread may unsubscribe between this read
        // and acquiring the monitor.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // Reached only when this composite is already unsubscribed, so the newcomer is
        // unsubscribed instead of being held.
        s.unsubscribe();
    }

    public void addAll(final Subscription... subscriptionCollection) {
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(subscriptionCollection.length);
                    }
                    for (Subscription s : subscriptionCollection) {
                        // Already-unsubscribed entries are skipped, but if the composite itself is
                        // unsubscribed every entry is unsubscribed below, including those.
                        if (!s.isUnsubscribed()) {
                            subscriptions.add(s);
                        }
                    }
                    return;
                }
            }
        }

        for (Subscription s : subscriptionCollection) {
            s.unsubscribe();
        }
    }

    public void remove(final Subscription s) {
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // The child is unsubscribed only if it was actually held, and that call runs
                // outside the lock.
                unsubscribe = subscriptions.remove(s);
            }
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

    /**
     * Unsubscribes and drops all children but leaves this composite usable, so later adds are
     * kept.
     */
    public void clear() {
        if (!unsubscribed) {
            Set<Subscription> subscriptions;
            synchronized (this) {
                if (unsubscribed || this.subscriptions == null) {
                    return;
                } else {
                    subscriptions = this.subscriptions;
                    // The set is detached under the lock so children can be unsubscribed without
                    // holding it, and concurrent adds go into a fresh set.
                    this.subscriptions = null;
                }
            }
            unsubscribeFromAll(subscriptions);
        }
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> subscriptions;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                subscriptions = this.subscriptions;
                this.subscriptions = null;
            }
            unsubscribeFromAll(subscriptions);
        }


    }

    /**
     * Every child is unsubscribed even if some throw; the collected errors are rethrown together
     * only after the loop.
     */
    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }

        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }

    public boolean hasSubscriptions() {
        if (!unsubscribed) {
            synchronized (this) {
                return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
            }
        }
        return false;
    }


}
