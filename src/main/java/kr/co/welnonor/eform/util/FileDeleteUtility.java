/*
 * Deletes regular files in a single directory, without entering subdirectories, whose
 * last-modified time is at or before 23:59:59 local time of a chosen day, and returns how many
 * deletions succeeded. Each public method chooses that day differently, formats it as an
 * end-of-day string, parses it back to milliseconds and hands the cutoff to deleteFiles, which
 * applies the optional name filter from isTargetExtension. If parsing fails, the method returns 0
 * and deletes nothing.
 */
package kr.co.welnonor.eform.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FileDeleteUtility {

	private String directoryPathString = "";
	/**
	 * Left empty by the one-argument constructor, in which case every file counts as a target.
	 */
	private ArrayList<String> targetExtension = new ArrayList<String>();

	public FileDeleteUtility(String directoryPathString) {
		this.directoryPathString = directoryPathString;
	}

	public FileDeleteUtility(String directoryPathString, ArrayList<String> targetExtension) {
		this.directoryPathString = directoryPathString;
		this.targetExtension = targetExtension;
	}

	/**
	 * Returns 0 when listFiles yields null, which happens when the path is not a readable
	 * directory. Files whose delete fails are skipped and not counted.
	 */
	private int deleteFiles(long time) {

		int deleteFileCount = 0;
		File[] fileArray = new File(directoryPathString).listFiles();
		if (fileArray == null) {
			return deleteFileCount;
		}
		for (File file : fileArray) {
			boolean isOldFile = file.isFile() && file.lastModified() <= time;
			if (isOldFile == true) {
				boolean isTargetExtension = isTargetExtension(file.getName());
				if (isTargetExtension == true) {
					boolean isDeleteThisFile = file.delete();
					if (isDeleteThisFile == true) {
						deleteFileCount++;
					}
				}
			}
		}

		return deleteFileCount;
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so month index 2 and
	 * day 5 give "-3-5", which the yyyy-MM-dd pattern used by the callers still parses.
	 */
	private String getLastDateTimeStringOfThisDate(Calendar calendar) {
		return String.format("%d-%d-%d 23:59:59", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	private boolean isTargetExtension(String fileName) {
		if (targetExtension.size() == 0) {
			return true;
		}

		for (String tempExtension : targetExtension) {
			// A plain substring test anywhere in the name, so ".log" also matches "a.log.gz" and
			// "x.logfile".
			if (fileName.contains(tempExtension)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * With days 7 the cutoff is the end of the day seven days ago; with days 0 it is the end of
	 * today, which covers every file modified up to now.
	 */
	public int deleteFilesForDaysFromToday(int days) {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, days * -1);

		String lastTimeString = String.format("%d-%d-%d 23:59:59", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

		try {
			Date lastTimeDate = simpleDateFormat.parse(lastTimeString);
			calendar.setTime(lastTimeDate);
		} catch (ParseException e) {
			return 0;
		}

		long lastTimeMillisecond = calendar.getTime().getTime();

		return deleteFiles(lastTimeMillisecond);

	}

	/**
	 * With months 1, one month is subtracted and the day is then set to that month's last day, so
	 * the cutoff is the end of the previous month. Calendar.add may clamp a 31st to a 30th first,
	 * but the following set overrides the day anyway.
	 */
	public int deleteFilesForMonthFromThisMonth(int months) {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, months * -1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		String lastDateTimeString = getLastDateTimeStringOfThisDate(calendar);

		try {
			Date lastTimeDate = simpleDateFormat.parse(lastDateTimeString);
			calendar.setTime(lastTimeDate);
		} catch (ParseException e) {
			return 0;
		}

		long lastTimeMillisecond = calendar.getTime().getTime();

		return deleteFiles(lastTimeMillisecond);

	}

	/**
	 * With years 1, a year is subtracted, the month is set to getActualMaximum(MONTH), which is
	 * index 11 on the Gregorian calendar, and the day is set to that month's last day. The cutoff
	 * is therefore the end of the previous year.
	 */
	public int deleteFilesForYearFromThisYear(int years) {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		calendar.setTime(new Date());
		calendar.add(Calendar.YEAR, years * -1);
		calendar.set(Calendar.MONTH, calendar.getActualMaximum(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		String lastDateTimeString = getLastDateTimeStringOfThisDate(calendar);

		try {
			Date lastTimeDate = simpleDateFormat.parse(lastDateTimeString);
			calendar.setTime(lastTimeDate);
		} catch (ParseException e) {
			return 0;
		}

		long lastTimeMillisecond = calendar.getTime().getTime();

		return deleteFiles(lastTimeMillisecond);

	}

	/**
	 * The time of day in date is discarded and the cutoff is the end of that date's day, so files
	 * modified later on that same day are deleted too.
	 */
	public int deleteFilesFromDate(Date date) {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		calendar.setTime(date);
		String lastDateTimeString = getLastDateTimeStringOfThisDate(calendar);
		try {
			Date lastTimeDate = simpleDateFormat.parse(lastDateTimeString);
			calendar.setTime(lastTimeDate);
		} catch (ParseException e) {
			return 0;
		}

		long lastTimeMillisecond = calendar.getTime().getTime();

		return deleteFiles(lastTimeMillisecond);
	}
}
