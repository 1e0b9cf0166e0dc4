/*
 * Stand-in for the one-key sign-in SDK's auth page config and its builder b_2 (not served). The
 * builder keeps what the page needs: the custom view, the privacy box's state and listener and
 * the login-click listener. The styling calls are taken and let go.
 */
package com.cmic.gen.sdk.view;

import android.view.View;

public class c_2 {
    public final View customView;
    public final boolean privacyChecked;
    public final f_2 privacyListener;
    public final g_2 loginClickListener;

    c_2(b_2 builder) {
        customView = builder.customView;
        privacyChecked = builder.privacyChecked;
        privacyListener = builder.privacyListener;
        loginClickListener = builder.loginClickListener;
    }

    public static class b_2 {
        private View customView;
        private boolean privacyChecked;
        private f_2 privacyListener;
        private g_2 loginClickListener;

        public c_2 a() {
            return new c_2(this);
        }

        public b_2 a(View view) {
            customView = view;
            return this;
        }

        public b_2 c(boolean checked) {
            privacyChecked = checked;
            return this;
        }

        public b_2 a(f_2 listener) {
            privacyListener = listener;
            return this;
        }

        public b_2 a(g_2 listener) {
            loginClickListener = listener;
            return this;
        }

        // Styling: colours, sizes, offsets, texts and images of the page.
        public b_2 a(String s) { return this; }
        public b_2 a(int i) { return this; }
        public b_2 a(boolean z) { return this; }
        public b_2 a(int i, int j) { return this; }
        public b_2 a(int i, boolean z) { return this; }
        public b_2 a(String s, int i, int j, boolean z) { return this; }
        public b_2 a(String s, String t, int i, int j) { return this; }
        public b_2 a(int i, int j, int k, boolean y, boolean z) { return this; }
        public b_2 a(String s1, String s2, String s3, String s4, String s5, String s6, String s7,
                String s8, String s9) { return this; }
        public b_2 b(int i) { return this; }
        public b_2 b(String s) { return this; }
        public b_2 b(boolean z) { return this; }
        public b_2 b(int i, int j) { return this; }
        public b_2 b(int i, boolean z) { return this; }
        public b_2 c(int i) { return this; }
        public b_2 c(String s) { return this; }
        public b_2 c(int i, int j) { return this; }
        public b_2 d(int i) { return this; }
        public b_2 d(String s) { return this; }
        public b_2 d(boolean z) { return this; }
        public b_2 d(int i, int j) { return this; }
        public b_2 e(int i) { return this; }
        public b_2 e(String s) { return this; }
        public b_2 e(int i, int j) { return this; }
        public b_2 f(int i) { return this; }
        public b_2 g(int i) { return this; }
        public b_2 h(int i) { return this; }
        public b_2 i(int i) { return this; }
        public b_2 j(int i) { return this; }
        public b_2 k(int i) { return this; }
        public b_2 l(int i) { return this; }
    }
}
