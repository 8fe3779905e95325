/*
 * Keeps, per key, the bounding box of every x/y position passed to foundImage, and writeStatistics
 * prints each box to standard output. Both do nothing unless the static useStatistics flag is set,
 * and cleanStatistics empties the shared map.
 */
package ktm.lordui.data.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FindImageStatistics
{
	private static boolean useStatistics = false;

	private static Map<String, FindImageStatistics> statistics = new HashMap<String, FindImageStatistics>();

	/**
	 * The bounds start at opposite extremes so the first point sets all four, e.g. a single hit at
	 * (5, 7) prints x 5-5 and y 7-7.
	 */
	private int minX = Integer.MAX_VALUE;
	private int minY = Integer.MAX_VALUE;
	private int maxX = Integer.MIN_VALUE;
	private int maxY = Integer.MIN_VALUE;

	public static String currentImage = null;

	public FindImageStatistics()
	{
		currentImage = null;
	}

	public static void foundImage(String key, int x, int y)
	{
		if (!useStatistics)
			return;
		FindImageStatistics stats = statistics.get(key);
		if (stats == null)
		{
			stats = new FindImageStatistics();
			statistics.put(key, stats);
		}
		stats.minX = Math.min(x, stats.minX);
		stats.minY = Math.min(y, stats.minY);
		stats.maxX = Math.max(x, stats.maxX);
		stats.maxY = Math.max(y, stats.maxY);
	}

	public static void writeStatistics()
	{
		if (!useStatistics)
			return;
		Set<String> keys = statistics.keySet();
		for (String key : keys)
		{
			FindImageStatistics stats = statistics.get(key);
			System.out.println(key + " (" + stats.minX + "-" + stats.maxX + "; " + stats.minY + "-" + stats.maxY + ")");
		}
	}

	public static void cleanStatistics()
	{
		statistics.clear();
	}
}
