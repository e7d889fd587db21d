// Stand-in for the Huawei HMS Push SDK and its push service: see README.md.
package com.huawei.hms.push;

public class RemoteMessage {}
