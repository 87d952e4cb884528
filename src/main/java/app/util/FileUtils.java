/*
 * Helps with files, hashes and simple HTML: creating a file with its parent directories, writing a
 * file only if it is new, SHA-1 hex digests, and building and parsing HTML text. writeNewFile
 * relies on ensureFile to create the file and its parents before opening it for append.
 */
package app.util;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class FileUtils
{

    /**
     * 文件不存在时创建文件及其父目录
     * 
     * @param filePath
     *            文件路径
     * @return null:失败
     */
    public static File ensureFile(String filePath)
    {
	if (!TextUtils.isEmpty(filePath))
	{
	    File file = new File(filePath);
	    if (file.exists())
	    {
		return file;
	    } else
	    {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
		{
		    // If the directories cannot be made, createNewFile throws and the method returns null.
		    parent.mkdirs();
		}
		try
		{
		    file.createNewFile();
		    return file;
		} catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	}
	return null;
    }

    public static final String toColorHtml(String content, int color)
    {
	// The color is written as a decimal int, so 0xFF0000 gives color="16711680".
	return "<font color=\"" + color + "\">" + content + "</font>";
    }

    /**
     * @return null while exception
     */
    public static String sha1Hex(byte[] data)
    {
	String digest = null;
	try
	{
	    // Null or empty data skips hashing and returns null.
	    if (data != null && data.length != 0)
	    {
		MessageDigest md = MessageDigest.getInstance("SHA1");
		md.update(data);
		digest = HexUtils.toHex(md.digest());
	    }
	} catch (Exception ignored)
	{
	}
	return digest;
    }

    /**
     * @return 是否写入成功
     */
    public static boolean writeNewFile(File file, String content)
    {
	// Writes only when the file does not yet exist. An existing file returns false and is left
	// unchanged.
	if (null != file && !file.exists())
	{
	    try
	    {
		FileUtils.ensureFile(file.getAbsolutePath());
		try (FileOutputStream stream = new FileOutputStream(file, true))
		{
		    // getBytes without a charset uses the platform default encoding.
		    stream.write(content.getBytes());
		}
		return true;
	    } catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
	return false;
    }

    public static CharSequence toHtmlText(String html)
    {
	// From API 24 the legacy flag keeps the same parsing behaviour as the older one-argument call.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
	{
	    return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
	} else
	{
	    return Html.fromHtml(html);
	}
    }

}
