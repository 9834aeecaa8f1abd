/*
 * Sizes pools once at class load from the processor count; 4 processors give core 5 and max 9.
 */
package app.executor;

public final class ThreadPoolConfig {
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = (availableProcessors * 2) + 1;
    }
}
