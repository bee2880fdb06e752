/*
 * Adds nothing to JPush's JCommonService; it only supplies a subclass for the app to register.
 */
package com.fennovel.app.modules.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService  extends JCommonService {
}
