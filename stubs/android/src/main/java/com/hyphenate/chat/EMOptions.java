// Stand-in for the Hyphenate chat SDK's EMOptions (served, but it cannot load on the JVM): the
// start options given to EMClient.init. The in-memory stand-in has no server settings to take.
package com.hyphenate.chat;

public class EMOptions {
}
