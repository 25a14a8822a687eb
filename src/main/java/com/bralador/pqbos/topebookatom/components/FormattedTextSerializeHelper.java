package com.bralador.pqbos.topebookatom.components;

import com.bralador.lib.library.FileLib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Loads the formatted documents of an e-book text. Each is stored in the archive as one string
 * (the document text); it is written to "<properVar>.rtf" / "<properVar>.xaml" in the app's files
 * folder (FileLib.s_strBaseDir, set when the document opens) and the file path is returned
 * ("" when the stored text is empty, no file written).
 */
public class FormattedTextSerializeHelper
{
	public static String SerializeLoadRTF(CArchiveX arX, String strProperVar) throws PQSerializeException
	{
		return loadDocument(arX, strProperVar + ".rtf");
	}

	public static String SerializeLoadXaml(CArchiveX arX, String strProperVar) throws PQSerializeException
	{
		return loadDocument(arX, strProperVar + ".xaml");
	}

	private static String loadDocument(CArchiveX arX, String strFileName) throws PQSerializeException
	{
		String strText = arX.toStringX();
		if (strText.isEmpty()) {
			return "";
		}
		File file = new File(FileLib.s_strBaseDir, strFileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(strText.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new PQSerializeException("cannot write " + file, e);
		}
		return file.getPath();
	}
}
