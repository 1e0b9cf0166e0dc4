/*
 * Stand-in for the one-key sign-in SDK's privacy box listener (not served).
 */
package com.cmic.gen.sdk.view;

public interface f_2 {
    void a(boolean isChecked);
}
