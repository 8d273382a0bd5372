// Stand-in for the Xiaomi Push SDK, which can't be had here: a log sink.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
