// Stand-in for DSBridge (wendu.dsbridge): hands the result of an asynchronous Java API back to the
// JavaScript caller.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Sends the result and ends the call. */
    void complete(T retValue);

    /** Ends the call without a result. */
    void complete();

    /** Sends an intermediate result; the call stays open. */
    void setProgressData(T value);
}
