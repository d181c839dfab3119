/*
 * Receives an outcome object through onSuccess or onFailure.
 */
package http;

public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Object result);
}
