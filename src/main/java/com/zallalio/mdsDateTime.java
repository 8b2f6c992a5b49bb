package com.zallalio;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time text for the other helpers.
 */
public class mdsDateTime
{
	/** The time in milliseconds as text in the given SimpleDateFormat pattern. */
	public static String getDateTime(String formatLayout, long time)
	{
		return new SimpleDateFormat(formatLayout).format(new Date(time));
	}
}
