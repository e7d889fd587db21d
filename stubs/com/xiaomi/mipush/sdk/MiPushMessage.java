// Stand-in for the Xiaomi MiPush SDK and its push service: see README.md.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {}
