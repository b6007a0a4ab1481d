/*
 * Writes and reads a fixed marker string, stored as its chars plus a '\0', at an offset held in a
 * one-element array so each call can move the caller's position past it.
 */
package app.symbol;

/**@brief 符号数据标记的读写					*/
public class TagCodec
{
 public static final String g_szTag = "emgis";

 public static int tagLength() //标记长度（含结尾'\0'）
	{
		return g_szTag.length()+1;
	}

 public static boolean readTag(char[] pBuffer,int[] offset)
	{
		if(pBuffer==null)return false;
		int i_size_tag = tagLength();
		// trim() drops the '\0'; on a mismatch offset[0] is left unchanged.
		String sz_Tag = new String(pBuffer,offset[0],i_size_tag).trim();

    if(g_szTag.equals(sz_Tag))
			{
			offset[0]+=i_size_tag;
			return true;
			}

		return false;
	}
 public static void writeTag(char[] pBuffer,int[] offset)
	{
	if(pBuffer==null)return;
	g_szTag.getChars(0,g_szTag.length(),pBuffer,offset[0]);
	pBuffer[offset[0]+g_szTag.length()] = '\0';
	offset[0]+=tagLength();
	}
}
