/*
 * Subclasses JPush's JCommonService and adds only an empty no-argument constructor.
 */
package com.privoza.tlt.push.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

    public JPushService() {
    }

}
