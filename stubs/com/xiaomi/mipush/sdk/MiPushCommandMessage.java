// Stand-in for the Xiaomi MiPush SDK and its push service: see README.md.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
  private final List<String> mCommandArguments;

  MiPushCommandMessage(List<String> commandArguments) {
    mCommandArguments = commandArguments;
  }

  public List<String> getCommandArguments() {
    return mCommandArguments;
  }
}
