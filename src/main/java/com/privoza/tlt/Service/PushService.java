/*
 * Subclasses the JPush JCommonService unchanged, giving the app its own service type.
 */
package com.privoza.tlt.Service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
