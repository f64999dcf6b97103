package com.zaltavia.frame.api.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS settings of the API client: the platform's own trust (no context of its own, so OkHttp keeps
 * the system default) and standard host name checking.
 */
public class SSLContextUtil {
    public static final HostnameVerifier HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;

    public static SSLContext getDefaultSSLContext() {
        return null;
    }
}
