/*
 * Builds debug text for Bundle and Map contents, recursing into nested Bundles so they appear
 * inline.
 */
package app.util;

import android.os.Bundle;

import java.util.Map;

public class BundleUtils
{
    public static final String bundleToString(Bundle bundle)
    {
	if (null == bundle)
	{
	    return null;
	}
	StringBuilder sb = new StringBuilder().append("Bundle(")
			.append(bundle.hashCode()).append("): ");
	// Each entry becomes " [key(Type) = value] ". A null value drops the type part, for example "
	// [a = null] ".
	for (String key : bundle.keySet())
	{
	    Object value = bundle.get(key);

	    sb.append(" [").append(key);
	    if (value != null)
	    {
		sb.append("(").append(value.getClass().getSimpleName())
				.append(")");
	    }
	    sb.append(" = ");
	    if (value instanceof Bundle)
	    {
		sb.append(bundleToString((Bundle) value)).append("] ");
	    }
	    else{
		sb.append(value).append("] ");
	    }
	    
	}
	return sb.toString();
    }

    public static final String mapToString(Map<?,?> map)
    {
	// Unlike bundleToString, an empty map also returns null.
	if (null == map || map.isEmpty())
	{
	    return null;
	}
	StringBuilder sb = new StringBuilder();
	for(Object key : map.keySet()){
	    sb.append(" [").append(key).append(":").append(map.get(key)).append("] ");
	}
	return sb.toString();
    }
}
