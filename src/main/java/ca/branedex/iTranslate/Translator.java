/*
 * Wraps the translation client. Both overloads call Translate.execute and drop one leading space
 * from the result.
 */
package ca.branedex.iTranslate;

import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

public class Translator
{

	public String translate(String m, Language l, String replace) throws Exception
	{
		// replace is a regular expression, and every match is removed before translating.
		m = m.replaceAll(replace, "");
		String message = Translate.execute(m, l);
		if (message.startsWith(" "))
		{
			message = message.substring(1);
		}
		return message;
	}

	public String translate(String m, Language l) throws Exception
	{

		String message = Translate.execute(m, l);
		if (message.startsWith(" "))
		{
			message = message.substring(1);
		}
		return message;

	}

}
