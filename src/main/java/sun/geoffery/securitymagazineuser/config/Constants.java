/*
 * Shared numbers: the splash delay and the page size for loading lists.
 */
package sun.geoffery.securitymagazineuser.config;

public class Constants {
    public static final long SPLASH_DELAY_MILLIS = 10000;

    public static final int SIZE = 20;//加载更多数量
}
