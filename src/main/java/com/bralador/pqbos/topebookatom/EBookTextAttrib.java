/*
 * Holds the attributes of an e-book text atom: edit flag, guide text, auto height, vertical
 * alignment, rich-text paths, and paragraph, voice, masking, dictionary and bounds data. serialize
 * fills them from a CArchiveX on load. It reads fields in a fixed order, gated by the "__CAttrib"
 * and "__CEBookAttrib" version numbers, and writes nothing of its own when storing. The voice type
 * from the voice info holds two values: its low bit is the voice style, and its half selects a
 * language code.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.topebookatom.components.EBookDictionaryInfo;
import com.bralador.pqbos.topebookatom.components.EBookMaskingInfo;
import com.bralador.pqbos.topebookatom.components.EBookParagraphInfo;
import com.bralador.pqbos.topebookatom.components.EBookVoiceInfo;
import com.bralador.pqbos.topebookatom.components.FormattedTextSerializeHelper;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.Arrays;

public class EBookTextAttrib extends EBookAtomExAttCore
{
	private boolean		m_bIsEditted = false;
	private boolean		m_bAutoHeight = false;
	private int			m_nVerticalAlign; 
	
	private String		m_strGuideText	= "";
	private	String 		strRTFpath 		= "";		
	private	String 		strRTFXMLpath 		= ""; 		
	private int			m_nVoiceStyle		= 0;

	/**
	 * Index 0 is "ja" or "ko-KR", depending on the locale at construction, and index 1 is "en-US";
	 * getLanguageCode picks one by voice type divided by 2.
	 */
	private final ArrayList<String> m_strLanguageCode = new ArrayList<>(
		Arrays.asList(LocaleManager.getInstance().isJapaness() ? "ja" : "ko-KR", "en-US"));

	private EBookParagraphInfo m_ParagraphInfo	= new EBookParagraphInfo();
	private EBookVoiceInfo		m_VoiceInfo		= new EBookVoiceInfo();
	private EBookMaskingInfo	m_MaskingInfo	= new EBookMaskingInfo();
	private EBookDictionaryInfo	m_DictionaryInfo	= new EBookDictionaryInfo();
	
	
	protected CObArray m_oaBoundsStatus = new CObArray();
	
	public String getRTFpath()
	{
		return strRTFpath;
	}
	public String getRTFXMLpath()
	{
		return strRTFXMLpath;
	}
	@Override
	public void serialize(CArchiveX arX) throws PQSerializeException
	{
		super.serialize(arX);
		
		int nCommonVersion = arX.getVersion("__CAttrib");
		int nEBookVersion = arX.getVersion("__CEBookAttrib");
		
		// Fields must be read in exactly this order, matching the archive layout, or every later
		// read is misaligned.
		if (!arX.isStored())
		{
			m_bIsEditted = arX.toBoolean();	
			m_strGuideText = arX.toStringX();
			m_bAutoHeight = arX.toBoolean();
			
			// Common version 137 or later adds vertical alignment and the RTF path. The XAML path
			// is nested here, so it needs both common version 137 or later and e-book version 103
			// or later.
			if( 137 <= nCommonVersion)
			{
				m_nVerticalAlign = arX.toUInt();
								
				strRTFpath = FormattedTextSerializeHelper.SerializeLoadRTF(arX, getProperVar());
				if( 103 <= nEBookVersion)
				{
					strRTFXMLpath = FormattedTextSerializeHelper.SerializeLoadXaml(arX, getProperVar());
				}
				
			}
			
			// From e-book version 104 on, the four info blocks follow in this order.
			if( 104 <= nEBookVersion )
			{
				m_ParagraphInfo.serialize(arX);				
				m_VoiceInfo.serialize(arX);				
				m_MaskingInfo.serialize(arX);				
				m_DictionaryInfo.serialize(arX);				
			}
			
			// Strictly greater than 108, so bounds status is read from version 109 on.
			if( 108 < nEBookVersion )
			{
				m_oaBoundsStatus.serialize(arX);
			}
		}
		
	}

	public EBookVoiceInfo getEBookVoiceInfo() {
		return m_VoiceInfo;
	}

	public EBookMaskingInfo getEBookMaskingInfo() { return m_MaskingInfo; }

	public void setVoiceStyle(int nVoiceStyle) {
		m_nVoiceStyle = nVoiceStyle;
	}
	
	public int getVoiceStyle() 
	{
		// The low bit of the voice type: type 3 gives 1, type 2 gives 0.
		return m_VoiceInfo.getVoiceType()%2;
	}

	public String getLanguageCode()
	{
		// Types 0 and 1 give index 0, and types 2 and 3 give index 1; type 4 or more goes past the
		// two-entry list and throws IndexOutOfBoundsException.
		return m_strLanguageCode.get( m_VoiceInfo.getVoiceType()/2 );
	}
	
	public int getboundInfo()
	{
		int boundsStatus = 0;
		// Returns 0 when there is no paragraph info.
		if( m_ParagraphInfo != null )
		{
			boundsStatus = m_ParagraphInfo.getBoundsStyle();
		}

		return boundsStatus;
	}
	
	@Override
	public CObArray getBoundsStatus()
	{
		return m_oaBoundsStatus;
	}
	
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}
}
