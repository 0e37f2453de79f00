package epd.base;

/**
 * One step of an asynchronous chain is done; the next one goes on.
 */
public interface EfunBaseAsynCallback {
    void callback();
}
