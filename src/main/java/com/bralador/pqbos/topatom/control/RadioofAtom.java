package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bralador.pqbos.topatom.Radio;

/**
 * Radio button of a Radio atom, labelled with its display string. Radio views of one group under
 * the same parent (one scroll row, the input-row dialog) exclude each other, and each answers the
 * group's value: the display string of the checked one, "" when none is checked.
 */
public class RadioofAtom extends RadioButton
{
	private Radio		m_objAtom;

	public RadioofAtom(Context context, Radio _objAtom)
	{
		super(context);
		this.m_objAtom = _objAtom;
		setText(m_objAtom.getDisplay());
	}

	public String getStrValue()
	{
		return m_objAtom.getDisplay();
	}

	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);

		// 같은 그룹의 다른 라디오는 해제한다.
		if (checked && null != m_objAtom && getParent() instanceof ViewGroup)
		{
			ViewGroup objParent = (ViewGroup) getParent();
			for (int i = 0; i < objParent.getChildCount(); i++)
			{
				View objChild = objParent.getChildAt(i);
				if (objChild != this && isSameGroup(objChild) && ((RadioofAtom) objChild).isChecked())
					((RadioofAtom) objChild).setChecked(false);
			}
		}
	}

	public String getValue()
	{
		if (isChecked())
			return getStrValue();

		if (getParent() instanceof ViewGroup)
		{
			ViewGroup objParent = (ViewGroup) getParent();
			for (int i = 0; i < objParent.getChildCount(); i++)
			{
				View objChild = objParent.getChildAt(i);
				if (isSameGroup(objChild) && ((RadioofAtom) objChild).isChecked())
					return ((RadioofAtom) objChild).getStrValue();
			}
		}
		return "";
	}

	private boolean isSameGroup(View objView)
	{
		return objView instanceof RadioofAtom && m_objAtom.getGroupName().equals(((RadioofAtom) objView).m_objAtom.getGroupName());
	}
}
