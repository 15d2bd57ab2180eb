package biz.belrerio.fractal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Variables within a single user session
 */
class SessionVars {
    /**
     * Shared inertia index counter.
     */
    protected static AtomicInteger inertiaIdx = new AtomicInteger(0);
}
