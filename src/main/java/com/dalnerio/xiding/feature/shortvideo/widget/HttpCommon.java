/*
 * An abstract Runnable that holds shared network settings: read and socket buffer sizes, timeouts
 * for each network type, and a UTF-8 default encoding that subclasses can change.
 */
package com.dalnerio.xiding.feature.shortvideo.widget;

public abstract class HttpCommon implements Runnable
{
	protected static final int BUFFERED_READER_SIZE = 8192;
	protected static final int SOCKET_BUFFER_SIZE = 2048;
	public static final int TIMEOUT = 30000;
	public static final int TIMEOUT_3G = 10000;
	public static final int TIMEOUT_2G = 30000;
	public static final int TIMEOUT_WIFI_4G = 8000;
	public static final int TIMEOUT_SHORT=10000;
	protected String mEncoding = "UTF-8";

	public HttpCommon(){

	}
}
