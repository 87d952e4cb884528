/*
 * Tells a leading URI scheme apart from a host followed by a port number.
 */
package app.util;

import java.util.regex.Pattern;

public class StringUtils
{

    /** A scheme followed by "://", or a scheme-only form such as "mailto:" or "about:"; "host:8080" is a port. */
    private static final Pattern SCHEME = Pattern
		    .compile("^[a-zA-Z][a-zA-Z0-9+.-]*:(//|(?!\\d+([/?#]|$)))");

    /**
     * Whether the url starts with a scheme. "host:8080" and "host:8080/path" have none (the part
     * after the colon is a port).
     */
    public static boolean hasScheme(String url)
    {
	// Trims first, so leading spaces cannot hide a scheme. Example: "urn:isbn:1" matches because
	// "isbn" is not digits, while "ftp:21" does not.
	return url != null && SCHEME.matcher(url.trim()).find();
    }

}
