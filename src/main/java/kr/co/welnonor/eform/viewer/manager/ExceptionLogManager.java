/*
 * Accumulates error messages into one numbered string and holds the chosen exception log option,
 * which defaults to LogAll.
 */
package kr.co.welnonor.eform.viewer.manager;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ExceptionLogOption;

public class ExceptionLogManager implements IRelease
{
	/**
	 * Null or empty messages are ignored. Each accepted message is numbered and separated from the
	 * previous one by a blank line; adding a then b gives 1. a, a blank line, then 2. b.
	 */
	public void addErrorMessage(String errorMessage)
	{
		if(errorMessage == null || errorMessage.equals(""))
			return;
		
		++errorCount;
		errorMessage = errorCount + ". " + errorMessage;
		
		if(this.errorMessage.equals(""))
			this.errorMessage += errorMessage;
		else
			this.errorMessage += "\n\n" + errorMessage;
	}
	
	public String getErrorMessage()
	{
		return errorMessage;
	}

	public ExceptionLogOption getExceptionLogOption()
	{
		return exceptionLogOption;
	}

	public boolean hasExceptionOccurred()
	{
		return (errorMessage.equals("") ? false : true);
	}

	@Override
	public void release()
	{
		errorMessage = null;
		exceptionLogOption = null;
	}

	public void resetLog()
	{
		errorCount = 0;
		errorMessage = "";
	}
	
	/**
	 * Replaces the whole log and sets the count to 1, so the next addErrorMessage is numbered 2.
	 */
	public void setErrorMessage(String errorMessage)
	{
		this.errorCount = 1;
		this.errorMessage = errorMessage;
	}

	public void setExceptionLogOption(ExceptionLogOption exceptionLogOption)
	{
		this.exceptionLogOption = exceptionLogOption;
	}

	private String errorMessage = "";
	private int errorCount = 0;
	private ExceptionLogOption exceptionLogOption = ExceptionLogOption.LogAll;
}
