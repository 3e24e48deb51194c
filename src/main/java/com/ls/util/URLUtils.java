package com.ls.util;

import java.net.URL;
import java.net.URLEncoder;

public class URLUtils {

	/**
	 * Percent-encodes each path segment of url (spaces as %20), keeping protocol, host and query.
	 */
	public static String changeURLEncode(String url) throws Exception {
		URL u = new URL(url);
		String[] segments = u.getPath().split("/", -1);
		StringBuilder path = new StringBuilder();
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				path.append('/');
			}
			path.append(URLEncoder.encode(segments[i], "UTF-8").replaceAll("\\+", "%20"));
		}
		return u.getProtocol() + "://" + u.getAuthority() + path + (u.getQuery() == null ? "" : "?" + u.getQuery());
	}
}
