/*
 * Asks a SIP server for usable media addresses by publishing a media-ip-filter event with the body
 * network=<type>. The reply becomes either an address array or an error code for a single
 * listener.
 */
package com.beltanex.sdk.call;

import android.text.TextUtils;

import com.beltanex.core.PublishState;
import com.beltanex.sdk.FyLog;

class MediaFilter extends Publisher {

    private FilterListener listener;

    MediaFilter(FilterListener listener) {
        this.listener = listener;
    }

    void startFilter(String sipServer, String sipUser, String network) {
        String body = "network="+network;

        // The timeout comes from Config2.filterTimeout, 1000 ms by default, and must be set before
        // publish.
        setTimeoutMillis(Config2.filterTimeout);
        publish(sipServer, sipUser, "media-ip-filter", body);
    }

    @Override
    void onPublishState(PublishState state, String ipList) {
        if(state == PublishState.Ok){
            if(TextUtils.isEmpty(ipList)) {
                notifyError(-3);
            }else{
                FyLog.infoRemote("MediaFilter, get ip list:"+ipList);

                // The payload must begin with ip=. For example, ip=a,b yields the array {a, b},
                // while any other prefix reports -4.
                if(ipList.startsWith("ip=")){
                    ipList = ipList.substring(3);
                    notifyIpList(ipList.split(","));
                }else{
                    notifyError(-4);
                }
            }
        }else if (state == PublishState.Error) {
            // Publish states other than Ok and Error are ignored here.
            notifyError(-1);
        }
    }

    @Override
    void onTimeout() {
        notifyError(-2);
    }

    private void notifyIpList(String[] ipArr) {
        if(null != listener) listener.onIpList(ipArr);
    }

    /**
     * When there is no listener, results are dropped silently.
     */
    private void notifyError(int state) {
        if(null != listener) listener.onError(state);
    }

    interface FilterListener {

        /**
         * @param state -1=error, -2=timeout, -3=no data, -4=data error
         */
        void onError(int state);

        void onIpList(String[] ipArr);
    }
}
