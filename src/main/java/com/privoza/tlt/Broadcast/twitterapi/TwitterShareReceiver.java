/*
 * Inherits all its behaviour from UMTwitterReceiver and adds only a no-argument constructor.
 */
package com.privoza.tlt.Broadcast.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

public class TwitterShareReceiver extends UMTwitterReceiver {
    public TwitterShareReceiver() {
        super();
    }
}
