package com.lorbevex.vp_log;

/**
 * Receives each FILE log line that VPLogApi formats.
 */
public interface VPLogListener {
    void fileLogListener(String msg);
}
