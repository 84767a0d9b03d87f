// Stand-in for DSBridge (wendu.dsbridge): receives what a JavaScript handler called with
// DWebView.callHandler returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
