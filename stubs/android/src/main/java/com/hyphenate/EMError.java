// Stand-in for the Hyphenate chat SDK's EMError (served, but it cannot load on the JVM): the error
// codes the app reads and the stand-in answers with.
package com.hyphenate;

public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
