// Stand-in for the com.mdx.framework framework (not served by any registry): framework configuration at start.
package com.mdx.framework.config;

public class InitConfig {

    /** The stand-in has no configuration file of its own: nothing to read. */
    public static void initConfig() {
    }
}
