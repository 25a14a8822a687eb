package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Scan;

/**
 * Image of a Scan atom: keeps the image bytes it is given and shows them decoded inside a thin grey
 * frame (the frame alone when there is no image).
 */
public class ScanofAtom extends ImageView implements BoundsStatusControl
{
	private byte[]		m_btImage;
	private boolean		m_bInputRowDialog	= false;

	public ScanofAtom(Context context, Scan _objAtom)
	{
		super(context);
		setScaleType(ImageView.ScaleType.FIT_CENTER);

		GradientDrawable objFrame = new GradientDrawable();
		objFrame.setStroke(Math.max(1, (int) GraphicLib.s_fScale), 0xFFBDBDBD);
		setBackground(objFrame);
		int nPad = Math.max(1, (int) GraphicLib.s_fScale);
		setPadding(nPad, nPad, nPad, nPad);
	}

	/**
	 * Marks this view as the copy shown in the input-row dialog.
	 */
	public void setIsInputRowDialog(boolean bInputRowDialog)
	{
		m_bInputRowDialog = bInputRowDialog;
	}

	public void setImage(byte[] btImage)
	{
		m_btImage = btImage;

		if (null == btImage || 0 == btImage.length)
			setImageDrawable(null);
		else
			setImageBitmap(BitmapFactory.decodeByteArray(btImage, 0, btImage.length));
	}

	public byte[] getImage()
	{
		return m_btImage;
	}
}
