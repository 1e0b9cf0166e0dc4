/*
 * Stand-in for the one-key sign-in SDK's token listener (not served).
 */
package b.a.a.a.c;

import org.json.JSONObject;

public interface b_2 {
    void a(int requestCode, JSONObject jsonObject);
}
