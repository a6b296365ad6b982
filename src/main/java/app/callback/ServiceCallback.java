/*
 * Callback that receives a request's result with its tag, or a failure message.
 */
package app.callback;

public interface ServiceCallback
{
    void onFailure(String message);

    void onResult(String result, String tag);
}
